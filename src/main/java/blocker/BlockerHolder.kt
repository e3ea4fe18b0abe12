package blocker

import app.lifecycle.Disposable

/** The block-list holder AppComponents keeps (ServiceFactory slot 15) and disposes with the rest. */
// Only user AppComponents casts and disposes it; nothing else is called.
interface BlockerHolder : Disposable
