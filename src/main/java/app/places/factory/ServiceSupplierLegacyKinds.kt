package app.places.factory

import app.coroutine.CoroutineUtils
import app.contacts7.PhotoReaderTask
import app.contacts.columns.ContactColumnsSource
import app.cache.CacheDataSource
import app.cache.CacheWarmUp
import app.factory.CommonFactory
import app.profilecard.ProfileCardModel
import app.datasource.DataSourceSupplier
import app.profilecard.source.ProfileCardSource
import app.contacts6.ResolverSource
import app.proximity.ProximitySensorProvider
import app.sensor.ProximitySource
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelFactory
import app.util5.ParcelUtils
import app.resolver.Resolvers
import decorator.Decorator
import app.callstate.CallStateDataSource

// ServiceSupplier kinds 4, 5, 7, 9, 13 and 22, moved here unchanged: these kinds are constructed by nothing here.
// Kind 29 (the old default, moved unchanged): only ParcelUtils.getServiceFacade (no callers) names it.
internal class ServiceSupplierLegacyKinds(val index: Int) {
    fun get(): Any? = when (index) {
        4 -> ContactColumnsSource(Resolvers.getContentResolver("getContentResolver(...)"))

        5 -> {
            val cacheDataSource = CacheDataSource()
            // The warm-up is handed to CommonFactory only after the data source is constructed.
            // The source is returned once that call has completed.
            CommonFactory.execute(CacheWarmUp.INSTANCE)
            cacheDataSource
        }

        7 -> ProfileCardModel(
            Decorator.decorate(DataSourceSupplier(11)) as ProfileCardSource,
            ParcelUtils.getPhotoLoader(),
        )

        9 -> FenmeVanModelFactory.createFenmeVanModelProvider()

        13 -> {
            // Reading the companion makes sure the class is initialised first.
            val companion = ResolverSource.Companion
            val resolver = Resolvers.getContentResolver("getContentResolver(...)")
            ResolverSource(resolver)
        }

        22 -> ProximitySensorProvider(Decorator.decorate(DataSourceSupplier(29)) as ProximitySource)

        29 -> CallStateDataSource()

        // Kind 25's photo-reader launch, moved unchanged: PhotoReaderTask and CoroutineUtils.launch exist nowhere here.
        25 -> {
            // The task is launched only after the reader's resolver has been set.
            CoroutineUtils.launch(PhotoReaderTask(0))
        }

        else -> null
    }
}
