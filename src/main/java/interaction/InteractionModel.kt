package interaction

import app.lifecycle.Disposable

/** The interaction model AppComponents keeps (ComponentSupplier slot 28) and disposes. */
// Only user AppComponents builds it through ComponentSupplier and disposes it; it holds nothing else.
class InteractionModel : Disposable
