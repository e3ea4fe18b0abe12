package cache

import app.lifecycle.Disposable

/** The cache of AppGraph; disposed with the graph. */
// Only user AppGraph holds it and disposes it; no other member is called on this type.
interface CacheStore : Disposable
