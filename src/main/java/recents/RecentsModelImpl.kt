package recents

import app.lifecycle.Disposable

/** The recents model AppComponents builds (ComponentSupplier slot 26) and disposes. */
// AppComponents reads it as RecentsModel and disposes it through this type, so it is that model plus dispose.
class RecentsModelImpl : RecentsModel(), Disposable
