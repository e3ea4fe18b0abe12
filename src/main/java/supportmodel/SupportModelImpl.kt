package supportmodel

import app.lifecycle.Disposable

/** The support model AppComponents keeps (ServiceFactory slot 7) and disposes. */
// Only user AppComponents casts and disposes it; nothing else is called.
interface SupportModelImpl : Disposable
