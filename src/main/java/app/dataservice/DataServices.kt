package app.dataservice

import app.di.service.ServiceDependencyFactory
import app.service.sync.SyncService
import decorator.Decorator

/**
 * The data services the factories hand to the models they build: the shared cache service and a
 * new sync service (ServiceDependencyFactory kind 13) on each call.
 */
object DataServices {

    @JvmStatic
    fun createCacheService(): CacheService = CacheService.shared

    @JvmStatic
    fun createSyncService(): SyncService = Decorator.decorate(ServiceDependencyFactory(13)) as SyncService
}
