/*
 * Turns an integer id into one service object. run() switches on id: most branches build a factory
 * with a fixed integer argument, pass it through Decorator.decorate and cast the result to the
 * interface that id stands for. The other branches return what a static accessor gives, and an id
 * with no branch takes the else result.
 */
package calllog3

// Ids of ServiceSupplier that nothing here constructs (the constructed ids are 0, 2-8, 20 and 21); kept apart, out of the build.
import app.lookup.LocationModelFactory
import app.location.NumberLocationModel
import features.CarrierFeatures
import component.DialerComponent
import decoration.DecorationModel
import features.FeatureService
import app.bootstrap.AppComponents
import timezone.TimeZoneModel
import app.dialer.support2.UxProviders
import app.factory4.DecorationFlags
import app.factory.ServiceFactory
import app.factory2.ServiceProvider
import contactlink.ContactLinkDisposable
import app.common.util.DataUsageUtils
import decorator.Decorator
import app.phone.AppServices
import tv.ProviderFactory

internal class ServiceSupplierUnconstructedKinds(val id: Int) {
    /**
     * The result is typed Any, so callers cast it again. Each cast inside a branch throws
     * ClassCastException when the object is not of that type; for id 9, this happens if decorating
     * LocationModelFactory(24) does not give a NumberLocationModel.
     */
    fun run(): Any = when (id) {
            // Id 8: its one constructor is app.factory4.DecorationFlagsLegacyKinds (moved aside).
            8 -> {
                nc.n_2()
            }
            9 -> {
                Decorator.decorate(LocationModelFactory(24)) as NumberLocationModel
            }
            10 -> {
                com.bumptech.glide.e_2.j()
            }
            11 -> {
                Decorator.decorate(ProviderFactory(2)) as TimeZoneModel
            }
            13 -> {
                Decorator.decorate(DecorationFlags(15)) as DecorationModel
            }
            14 -> {
                Decorator.decorate(ServiceFactory(26)) as FeatureService
            }
            18 -> {
                AppServices.secondaryService()
            }
            22 -> {
                // This cast only checks the component's type, and its value is dropped. It throws
                // on a mismatch; otherwise the branch returns the default CarrierFeatures.
                AppComponents.getComponent() as DialerComponent
                CarrierFeatures.defaultFeatures()
            }
            23 -> {
                DataUsageUtils.createDecoratedService()
            }
            24 -> {
                Decorator.decorate(ServiceProvider(25)) as ContactLinkDisposable
            }
            25 -> {
                com.bumptech.glide.d_2.u()
            }
            26 -> {
                AppComponents.getComponent()
            }
            27 -> {
                DataUsageUtils.createDecoratedModel()
            }
            28 -> {
                UxProviders.createUxProvider()
            }
            else -> com.bumptech.glide.d_2.t()
    }
}
