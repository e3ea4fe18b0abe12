package cache

import app.lifecycle.Disposable

/** The cache model AppComponents keeps (ComponentSupplier slot 24) and disposes. */
// Only user AppComponents builds it through ComponentSupplier and disposes it; it holds nothing else.
class CacheModel : Disposable
