package app.storage

import app.actionbar.ActionBarController
import app.coroutine.CoroutineUtils
import app.datastore.DataStoreModel
import decorator.Decorator
import app.feature.SettingsProvider
import app.models.DecoratedModel
import app.registry.ModelRegistry
import app.repository.RepositoryFactory
import app.servicemodels.ServiceModel
import app.provider2.ServiceFactory
import app.shared.SharedProviders
import app.sources.DataSourceSupplier
import app.suppliers.ModelSupplier
import kotlin.jvm.internal.Lambda

/**
 * One class serves as fifteen zero-argument suppliers. kind picks the branch in invoke, and arity
 * is only passed on to Lambda.
 */
class ServiceProvider(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), () -> Any? {

    // Each kind creates a different lazily provided instance
    override fun invoke(): Any? {
        // Nothing is cached here, so each invoke calls its factory again. Any kind outside 0..13,
        // negative ones included, takes the last branch.
        return when (kind) {
            0 -> ModelRegistry.primary()
            1 -> ServiceFactory.create()
            2 -> RepositoryFactory.create()
            3 -> ModelRegistry.secondary()
            4 -> ModelRegistry.tertiary()
            5 -> CoroutineUtils.create()
            6 -> Decorator.decorate(ModelSupplier(6)) as DecoratedModel
            7 -> Decorator.decorate(ModelSupplier(13)) as ServiceModel
            8 -> app.ims.ImsUiManagerFactory.instance
            9 -> ActionBarController.getInstance()
            10 -> SettingsProvider.createSettingModel()
            11 -> SharedProviders.primary()
            12 -> SharedProviders.secondary()
            13 -> com.bumptech.glide.c_2.m()
            else -> Decorator.decorate(DataSourceSupplier(6)) as DataStoreModel
        }
    }

    /**
     * Each field's number equals its kind, so provider14 reaches the else branch.
     */
    companion object {
        @JvmField val provider0 = ServiceProvider(0, 0) // 0
        @JvmField val provider1 = ServiceProvider(0, 1) // 1
        @JvmField val provider2 = ServiceProvider(0, 2) // 2
        @JvmField val provider3 = ServiceProvider(0, 3) // 3
        @JvmField val provider4 = ServiceProvider(0, 4) // 4
        @JvmField val provider5 = ServiceProvider(0, 5) // 5
        @JvmField val provider6 = ServiceProvider(0, 6) // 6
        @JvmField val provider7 = ServiceProvider(0, 7) // 7
        @JvmField val provider8 = ServiceProvider(0, 8) // 8
        @JvmField val provider9 = ServiceProvider(0, 9) // 9
        @JvmField val provider10 = ServiceProvider(0, 10) // 10
        @JvmField val provider11 = ServiceProvider(0, 11) // 11
        @JvmField val provider12 = ServiceProvider(0, 12) // 12
        @JvmField val provider13 = ServiceProvider(0, 13) // 13
        @JvmField val provider14 = ServiceProvider(0, 14) // 14
    }
}
