/*
 * Builds a new model, repository or holder for the integer type given to the constructor. `get()`
 * switches on that type and constructs the object on every call, so nothing is cached or shared
 * between calls. Dependencies arrive in one of three ways: through `Decorator.decorate` on a
 * supplier or factory built with a kind number and then cast to the needed interface, through
 * static factory helpers, or through the app context's content resolver or a system service looked
 * up by name. Any type with no branch of its own falls to the else branch, which builds a
 * `PowerModel`.
 */
package app.callfilter

import adapters.AdapterSupplier
import android.os.PowerManager
import android.telephony.CarrierConfigManager
import app.util3.AppUtils
import calling.CallingModel
import cards.CardSource
import app.carrier.CarrierConfigHolder
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelFactory
import app.factory3.CommonUtils
import app.coroutine.CoroutineUtils
import app.util.ConstantNames
import app.contactdata.ContactRepository
import contentaccess.ContentAccess
import app.Logger2 as AppLog
import core.DeviceState
import decorator.Decorator
import app.di.factory.DependencyFactory
import details.DetailsFactory
import diff.DiffModel
import directory.DirectoryModel
import features.FeatureSource
import handlers.HandlerSupplier
import helpers.ModelHelpers
import history.HistoryModel
import java.util.function.Supplier
import linking.LinkingModel
import local.LocalModel
import logs.LogRepository
import manager.ManagerModel
import managers.ManagerSupplier
import media.MediaRepository
import network.NetworkModel
import numbers.NumberModel
import numbersource.NumberSource
import profile.ProfileResolver as ObserverModel
import operations.OperationRepository
import options.OptionsModel
import app.util5.ParcelUtils
import phonebook.PhonebookModel
import photo.PhotoRepository
import power.PowerModel
import app.feature.SettingsProvider
import presence.PresenceModel
import profilesync.BasicProfileSync
import profilesync.FullProfileSync
import provider.ProviderModel
import provider.ProviderQuery
import query.QueryService
import quicklink.QuickLinkRepository
import quota.QuotaModel
import registry.ModelRegistry
import remote.RemoteSource
import remote.RemoteSourceImpl
import repositories.RepositorySupplier
import app.resolver2.ResolverHolder
import services.ServiceSupplier

// ProfileFactory's types 0-9, 11, 12, 20-23, 26, 28 and the old else type: constructed by nothing here (types 5, 7, 8 only by
// moved-aside code). This file stays out of the build.
internal class ProfileFactoryLegacyKinds(@JvmField val type: Int) {
    /**
     * The result is typed `Any`, so a caller must cast it to the type its kind builds; a cast that
     * doesn't match throws `ClassCastException` at the call site.
     */
    fun get(): Any {
        when (this.type) {
            // Type 0 builds a bundle of fifteen dependencies in constructor order. Each
            // `decorate(...)` result is cast to the interface that slot expects, so a supplier
            // kind that yields another type fails right here.
            0 -> return ModelBundle(Decorator.decorate(RepositorySupplier(1)) as ContactRepository, CommonUtils.createSettingsModel(), CommonUtils.createQueryModel(), Decorator.decorate(ServiceSupplier(25)) as QueryService, AppUtils.createAccountModel(), Decorator.decorate(ManagerSupplier(1)) as DirectoryModel, Decorator.decorate(ProfileFactory(23)) as PhotoRepository, ParcelUtils.createProfileLookup(), Decorator.decorate(ServiceSupplier(14)) as OptionsModel, ModelRegistry.createTagRepository(), DetailsFactory.createDetailsModel(), Decorator.decorate(DependencyFactory(28)) as HistoryModel, Decorator.decorate(HandlerSupplier(24)) as DiffModel, ParcelUtils.createProfileModel(), Decorator.decorate(ProfileFactory(10)) as ProviderModel)
            1 -> {
                // Type 1 sets the resolver on the holder after construction instead of passing it
                // in. Types 5, 8, 20 and 26 also take the resolver from `AppLog.context()`.
                val contentResolver = AppLog.context().getContentResolver()
                val resolverHolder = ResolverHolder()
                resolverHolder.contentResolver = contentResolver
                return resolverHolder
            }
            2 -> {
                // Types 2, 11 and 23 take their resolver from `ConstantNames.getContentResolver`
                // with a label string, not from `AppLog.context()`.
                return ContentAccess(ConstantNames.getContentResolver("getContentResolver(...)"))
            }
            3 -> return LinkingModel(Decorator.decorate(ProfileFactory(28)) as RemoteSource, ParcelUtils.createQuickModel())
            4 -> return LocalModel()
            5 -> {
                return LogRepository(AppLog.context().getContentResolver())
            }
            6 -> return ManagerModel()
            7 -> {
                val carrierConfigHolder = CarrierConfigHolder()
                // The service is looked up by its name string. The cast is to a nullable type, so
                // a missing service leaves the holder's manager null instead of throwing.
                val systemService = AppLog.context().getSystemService("carrier_config")
                carrierConfigHolder.carrierConfigManager = systemService as CarrierConfigManager?
                return carrierConfigHolder
            }
            8 -> {
                return MediaRepository(AppLog.context().getContentResolver())
            }
            9 -> return NetworkModel()
            11 -> {
                val contentResolver3 = ConstantNames.getContentResolver("getContentResolver(...)")
                return ProviderQuery(contentResolver3)
            }
            12 -> return NumberModel(Decorator.decorate(AdapterSupplier(1)) as NumberSource, CommonUtils.createLookupModel())
            20 -> {
                return OperationRepository(AppLog.context().getContentResolver())
            }

            21 -> {
                val packageName = AppLog.packageName()
                // The full sync is used only when the package name is known, the device isn't
                // restricted, and the package is one of the two listed apps; in every other case
                // the basic sync is built. Both variants take their card source from
                // `DependencyFactory(7)`.
                if (packageName == null || DeviceState.isRestricted() || (packageName != "com.samsung.android.app.contacts" && packageName != "com.samsung.android.dialer")) {
                    return BasicProfileSync(Decorator.decorate(DependencyFactory(7)) as CardSource)
                }
                // The full sync adds record, settings, device and feedback models to the same card
                // source.
                return FullProfileSync(Decorator.decorate(DependencyFactory(7)) as CardSource, ModelRegistry.createRecordModel(), SettingsProvider.getSettings(), ModelHelpers.createDeviceModel(), CoroutineUtils.createFeedbackModel())
            }

            22 -> return PhonebookModel()
            23 -> {
                val contentResolver4 = ConstantNames.getContentResolver("getContentResolver(...)")
                return PhotoRepository(contentResolver4)
            }
            26 -> {
                return QuickLinkRepository(AppLog.context().getContentResolver())
            }

            28 -> return RemoteSourceImpl()
            // Kind 27's first body (moved from ProfileFactory): its CallingModel is not the satellite
            // model its one caller casts to.
            27 -> {
                return CallingModel(ModelRegistry.createRecordModel(), CommonUtils.createTelephonyModel(), ImsModelFactory.create(null, null))
            }
            else -> {
                // Any type without a branch, for example 10, lands here. The cast to non-null
                // `PowerManager` throws if the power service lookup returns null.
                val systemService2 = AppLog.context().getSystemService("power")
                return PowerModel(systemService2 as PowerManager)
            }
        }
    }
}
