package cache

import app.lifeservice.YellowPageManager
import blocker.BlockerHolder

/**
 * The yellow page model tv.ProviderFactory kind 2 builds around the yellow page manager
 * (app.factory.ServiceFactory kind 11). AppComponents keeps it as its block-list holder slot and
 * disposes it with the rest; the call-log list registers its yellow page listener on [repository],
 * and the scam tip checks [isAvailable] first.
 */
class CacheSource(@JvmField val repository: YellowPageManager) : BlockerHolder {

    /** Whether the yellow page service is switched on (read from its provider on each call). */
    fun isAvailable(): Boolean = repository.isYellowPageEnabled()

    /** Drops the cached number details, so a later lookup asks the provider again. */
    override fun dispose() {
        synchronized(repository.ypDetailCache) {
            repository.ypDetailCache.clear()
        }
    }
}
