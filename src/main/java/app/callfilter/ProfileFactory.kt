/*
 * Maps an integer type code to one shared object: a profile card data source over the app content
 * resolver, one of the RxJava 3 schedulers, a resolver model, an image loader, the search engine
 * instance or the non-terrestrial model. A caller holds a ProfileFactory with a fixed type and
 * calls get() through the Supplier interface. Each call runs the matching branch again, because
 * nothing is cached here.
 */
package app.callfilter

import telephony.satellite.NonTerrestrialModelFactory
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelFactory
import app.factory3.CommonUtils
import app.Logger2 as AppLog
import decorator.Decorator
import app.di.factory.DependencyFactory
import app.datasource.settings.SettingsDataSource as FeatureSource
import java.util.function.Supplier
import profile.ProfileResolver as ObserverModel
import app.image.ImageLoader
import app.profilecard2.ProfileCardDataSource as ProviderModel
import app.search.ContactSearchEngine

// Provides the model selected by type.
class ProfileFactory(@JvmField val type: Int) : Supplier<Any> {
    /**
     * A code without a branch, such as 11, throws UnsupportedOperationException on every call
     * rather than returning null.
     */
    override fun get(): Any {
        when (this.type) {
            // Types 0-9, 11, 12, 20-23, 26, 28 and the old else type (constructed by nothing here) moved to
            // ProfileFactoryLegacyKinds.kt; they fall to else.
            10 -> {
                val contentResolver2 = AppLog.context().getContentResolver()
                return ProviderModel(contentResolver2)
            }
            13 -> return io.reactivex.rxjava3.schedulers.Schedulers.computation()
            14 -> return io.reactivex.rxjava3.schedulers.Schedulers.io()
            15 -> return io.reactivex.rxjava3.schedulers.Schedulers.newThread()
            16 -> {
                val scheduler = io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()
                if (scheduler == null) {
                    // A null main-thread scheduler fails here with this message instead of being
                    // handed to the caller.
                    throw NullPointerException("scheduler == null")
                }
                return scheduler
            }
            17 -> return io.reactivex.rxjava3.schedulers.Schedulers.single()
            18 -> return io.reactivex.rxjava3.schedulers.Schedulers.trampoline()
            19 -> return ObserverModel()

            // The settings source comes from DependencyFactory type 18 passed through
            // Decorator.decorate. The cast throws ClassCastException if the decorated object is
            // not a SettingsDataSource.
            24 -> return ImageLoader(Decorator.decorate(DependencyFactory(18)) as FeatureSource)
            25 -> return ContactSearchEngine.getInstance()

            // Kind 27's caller (satellite.ntn.NtnModelFactory) casts to SatelliteCheckerBase: the satellite model that
            // LazyProvider kind 2 also builds. Its CallingModel body: ProfileFactoryLegacyKinds.kt.
            27 -> return NonTerrestrialModelFactory.create()
            else -> throw UnsupportedOperationException("ProfileFactory type $type is constructed by nothing here")
        }
    }
}
