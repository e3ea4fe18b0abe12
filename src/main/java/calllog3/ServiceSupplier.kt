package calllog3

import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.clipboard.ClipboardModel
import app.common.util.DataUsageUtils
import app.contacts2.PersonModel
import app.datasource2.UserManagerUtils
import app.dispatch.DependencyFactory
import app.dispatch.SimDependencyFactory
import app.factory.ServiceFactory
import app.factory2.ServiceProvider
import app.factory4.DecorationFlags
import app.location.NumberLocationModel
import app.lookup.LocationModelFactory
import carrierconfig.CarrierFeatures
import component.DialerComponent
import contactlink.ContactLinkDisposable
import contacts.storage.ContactLabels
import coverscreen.CoverScreenWidgetUtils
import dateformat.CallDateFormatter
import decoration.DecorationModel
import decorator.Decorator
import features.FeatureService
import flags.FeatureFlags
import injection.AppComponents
import tv.ProviderFactory
import app.phone.AppServices
import kotlin.Function0 as Supplier2
import telephony.satellite.NonTerrestrialModelFactory
import timezone.TimeZoneModel
import app.dialer.support2.UxProviders
import java.util.TreeSet

/**
 * Each invoke re-runs the branch for id, so nothing is cached here. The type of the result depends
 * entirely on id.
 */
class ServiceSupplier(@JvmField val id: Int) : Supplier2<Any?> {
    override fun invoke(): Any {
        // Ids 0 to 28 are mapped, and ids 5 and 25 make the same call. Any other id takes the else
        // branch instead of failing.
        return when (id) {
            // Returns a Boolean. WhoWhoCallLogFormatter casts the value supplied for id 0 straight
            // to Boolean.
            0 -> {
                "whowho" == CscFeatureUtil.getFirstCscFeature()
            }
            1 -> {
                Logger2.getAppContext()
            }
            2 -> {
                CoverScreenWidgetUtils.getWidgetState()
            }
            3 -> {
                AppServices.defaultService()
            }
            4 -> {
                CallDateFormatter.getDefaultFormatter()
            }
            5 -> {
                com.bumptech.glide.d_2.u()
            }
            6 -> {
                com.google.protobuf.b2_2.m()
            }
            7 -> {
                val simModel = AppServices.getSimModel()
                // Each of these casts throws ClassCastException if decorate returns a different
                // type.
                Decorator.decorate(SimDependencyFactory(4, simModel)) as PersonModel
            }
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
            12 -> {
                Decorator.decorate(DependencyFactory(14)) as ClipboardModel
            }
            13 -> {
                Decorator.decorate(DecorationFlags(15)) as DecorationModel
            }
            14 -> {
                Decorator.decorate(ServiceFactory(26)) as FeatureService
            }
            15 -> {
                NonTerrestrialModelFactory.create()
            }
            16 -> {
                FeatureFlags.getCurrent()
            }
            17 -> {
                ContactLabels.getDecoratedInstance()
            }
            18 -> {
                AppServices.secondaryService()
            }
            19 -> {
                val isSupportRallaTor = CscFeatureUtil.isSupportRallaTor()
                // The CSC feature is compared only when smart call is supported. The result is
                // true only when it is supported and the feature is not "callprotect".
                val isCallProtect = if (isSupportRallaTor) "callprotect".equals(CscFeatureUtil.getFirstCscFeature(), ignoreCase = true) else false
                isSupportRallaTor && !isCallProtect
            }
            20 -> {
                // A new empty set is built on every call, so callers never share one.
                TreeSet<Any>()
            }
            21 -> {
                Decorator.decorate(ProviderFactory(22)) as UserManagerUtils
            }
            22 -> {
                // The cast result is discarded. It only throws if the component has another type,
                // before the carrier features are returned.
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
}
