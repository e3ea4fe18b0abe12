package proto

import app.lifecycle.Disposable

/** The proto store AppComponents keeps (ServiceFactory slot 1) and disposes. */
// Only user AppComponents casts and disposes it; nothing else is called.
interface ProtoStore : Disposable
