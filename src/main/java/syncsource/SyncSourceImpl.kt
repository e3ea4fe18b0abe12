package syncsource

import app.lifecycle.Disposable

/** The sync source AppComponents keeps (ServiceFactory slot 4) and disposes. */
// Only user AppComponents casts and disposes it; nothing else is called.
interface SyncSourceImpl : Disposable
