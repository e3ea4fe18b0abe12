package app.storage

import app.actionbar.ActionBarController
import app.coroutine.CoroutineUtils
import app.datastore.DataStoreModel
import decorator.Decorator
import app.models.DecoratedModel
import app.registry.ModelRegistry
import app.servicemodels.ServiceModel
import app.provider2.ServiceFactory
import app.shared.SharedProviders
import app.datasource.DataSourceSupplier
import app.suppliers.ModelSupplier

// ServiceProvider's kinds whose values fill StorageFragment.dependencies lazies that nothing reads
// (mainHandler, subscriberRegistry, aidlHandler, cloudBackupProvider, connectionMonitor, autoSyncActivator, reconnectHandler,
// appNotifManager, permChecker, controller, chnManager, removeManager): their factories exist under no name,
// so the branches are moved here unchanged. Constructed by nothing. Out of the build.
internal class ServiceProviderUnreadKinds(val kind: Int) {
    fun invoke(): Any? {
        return when (kind) {
            0 -> ModelRegistry.primary()
            1 -> ServiceFactory.create()
            3 -> ModelRegistry.secondary()
            4 -> ModelRegistry.tertiary()
            5 -> CoroutineUtils.create()
            6 -> Decorator.decorate(ModelSupplier(6)) as DecoratedModel
            7 -> Decorator.decorate(ModelSupplier(13)) as ServiceModel
            9 -> ActionBarController.getInstance()
            11 -> SharedProviders.primary()
            12 -> SharedProviders.secondary()
            13 -> com.bumptech.glide.c_2.m()
            else -> Decorator.decorate(DataSourceSupplier(6)) as DataStoreModel
        }
    }
}
