package sync

import app.lifecycle.Disposable

/** The sync controller AppComponents keeps (ServiceFactory slot 2) and disposes. */
// Only user AppComponents casts and disposes it; nothing else is called.
interface SyncControllerImpl : Disposable
