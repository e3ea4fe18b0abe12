package app.places.factory

import app.accessibility.AccessibilityStateSource
import app.accessibility.AccessibilityDataSource
import account.AccountSource
import app.arrays.ArrayUtils
import app.Logger2
import app.common.util.SharedUtils
import app.contacts.data.ContactDataSource
import app.contactdata.ContactRepository
import app.contacts.save.ContactSaveDataSource
import app.contacts6.ContactDataReader
import app.contacts6.RawContactDetailDataSource
import app.contacts6.ResolverHolder
import app.contacts6.ResolverWrapper
import app.contacts7.ContactPhotoReader
import app.coroutine.CoroutineUtils
import app.csc.CscDataSource
import app.device2.DeviceCapabilityModel
import decorator.Decorator
import app.dialer.util.ColorUtils
import app.brivarex.BrivaRexModel
import app.flags.FeatureFlags
import app.contacts.list2.ContactsComponents.ProviderStatusModel as ProviderStatusFlags
import app.messages.MessageDataSource
import app.observer.ContentObserverDataSource
import app.places.ContentResolverHolder
import app.profile6.ProfileModel
import app.profile3.ProfileDataSource
import permissionlist.ProfileSource
import profilecard.ProfileCardContactStore
import app.profilecard2.ProfileCardDataSource
import app.contacts.status.ProviderStatusDataSource as ProviderStatusSource
import app.reflect.DialerHelper
import app.resolver.Resolvers
import app.roaming.RoamingAutoDialerModel
import app.feature.SettingsProvider
import app.phone.AppServices
import device.DeviceModeHelper
import dialer.FenmeVanConfig
import roamingdata.RoamingScoreSource
import app.dispatch.Schedulers
import app.store.SettingsStore
import app.util3.AppUtils
import com.samsung.android.dialtacts.model.dialersetting.DialerSettingDependencies
import com.samsung.android.dialtacts.model.ims.epdg.EpdgModelFactory
import java.util.Collections
import java.util.function.Supplier
import app.factory3.CommonUtils

class ServiceSupplier(val index: Int) : Supplier<Any> {
    /**
     * Entries are referenced by number, including by this class itself at indices 2 and 6, so
     * renumbering breaks callers. Any unlisted index throws (kind 29 is in ServiceSupplierLegacyKinds).
     */
    override fun get(): Any = when (index) {
        0 -> ContentResolverHolder()

        1 -> ContactSaveDataSource()

        2 -> ProfileDataSource(Resolvers.getContentResolver("getContentResolver(...)"))

        3 -> {
            // The user profile model: the provider side (ProfileCpModel over index 2's profile
            // data source), the Samsung account side (ProfileSADataSource over the account's
            // profile provider), the accounts, the backup preferences, the profile cache, the
            // telephony and SIM models, the content observer, the mobile (profile sharing)
            // service, the profile card store (index 6) and the photo model, in ProfileModel's
            // parameter order.
            val resolver = Resolvers.getContentResolver("getContentResolver(...)")
            val profileDataSource = Decorator.decorate(ServiceSupplier(2)) as ProfileDataSource
            val cacheDataSource = profile.cache.ProfileCacheDataSource(resolver)
            val telephonyModel = core.AppStateHandler.createTelephonyModel()
            val mobileService = welnetix.search.getProfileModel()
            val saDataSource = app.callscreening.ProfileSADataSource(
                cacheDataSource,
                SettingsProvider.createSettingModel(),
                mobileService,
                app.profile5.ProfileDataSource(),
                telephonyModel,
            )
            // This resolves index 6 of this same supplier, so that entry must stay a ProfileCardContactStore.
            val clockSource = Decorator.decorate(ServiceSupplier(6)) as ProfileCardContactStore
            ProfileModel(
                cp.ProfileCpModel(profileDataSource),
                saDataSource,
                account.AccountDataSource(resolver),
                prefs.PreferenceModels.createBackupPreferenceModel(),
                cacheDataSource,
                telephonyModel,
                ContentObserverDataSource(resolver),
                AppServices.shared.getSimModel() as app.sim2.SimModel,
                mobileService,
                clockSource,
                models.ModelFactories.createPhotoModel(),
            )
        }

        // Indices 4, 12, 14 and 20 get their resolver from Resolvers. Indices 15, 16 and 25 read
        // it from the app context instead.
        // Kinds 4, 5, 7, 9, 13 and 22, which nothing constructs, are in ServiceSupplierLegacyKinds.
        6 -> {
            val featureFlags = features.FeatureFlags.getFeatureConfig()
            val clockDataSource = ProfileCardDataSource(Logger2.getContext().contentResolver)
            ProfileCardContactStore(featureFlags, clockDataSource)
        }

        8 -> DialerSettingDependencies(
            AppServices.shared.getDialerPreferenceModel(),
            DialerHelper.createCommonPreferenceModel(),
            SettingsProvider.createSettingModel(),
            app.search.recent.RecentSearchDataSource(Resolvers.getContentResolver("getContentResolver(...)")),
        )

        10 -> EpdgModelFactory.create()

        // A new empty list is produced on each request from this index.
        11 -> Collections.emptyList<Any>()

        12 -> ResolverHolder(Resolvers.getContentResolver("getContentResolver(...)"))

        14 -> ResolverWrapper(Resolvers.getContentResolver("getContentResolver(...)"))

        15 -> {
            // The resolver is assigned after construction, so ContactDataReader's constructor
            // cannot see it.
            val contentResolver = Logger2.getContext().contentResolver
            val reader = ContactDataReader()
            reader.resolver = contentResolver
            reader
        }

        16 -> {
            // As with index 15, the resolver is set after the constructor runs. Any
            // construction-time code sees no resolver.
            val contentResolver = Logger2.getContext().contentResolver
            val dataSource = RawContactDetailDataSource()
            dataSource.resolver = contentResolver
            dataSource
        }

        17 -> ContactDataSource()

        18 -> ProviderStatusFlags(Decorator.decorate(contract.ModelFactory(13)) as ProviderStatusSource)

        19 -> FeatureFlags()

        20 -> ContentObserverDataSource(Resolvers.getContentResolver("getContentResolver(...)"))

        21 -> SettingsStore()

        23 -> DeviceCapabilityModel(
            Decorator.decorate(app.factory2.ServiceFactory(1)) as FenmeVanConfig,
            app.haptic.HapticDataSource(),
            SettingsProvider.createSettingModel(),
        )

        24 -> CscDataSource()

        25 -> {
            val reader = ContactPhotoReader()
            reader.contentResolver = Logger2.getContext().contentResolver
            // The photo-reader launch (a task type that exists nowhere here) is in ServiceSupplierLegacyKinds.
            reader
        }

        26 -> {
            // RoamingAutoDialerModel's parameters in order: the telephony config, the settings,
            // the dialer preferences, the device modes, the roaming score source, the call state
            // and the SIM model.
            val fenmeVanConfig = Decorator.decorate(app.factory2.ServiceFactory(1)) as FenmeVanConfig
            val settingModel = SettingsProvider.createSettingModel()
            val dialerPreferenceModel = AppServices.shared.getDialerPreferenceModel()
            val deviceModeHelper = DeviceModeHelper()
            val roamingScoreSource = RoamingScoreSource(Logger2.getContext().contentResolver)
            val callStateObserver = com.bumptech.glide.c_2.m()
            val simModel = AppServices.shared.getSimModel()
            RoamingAutoDialerModel(
                fenmeVanConfig,
                settingModel,
                dialerPreferenceModel,
                deviceModeHelper,
                roamingScoreSource,
                callStateObserver,
                simModel,
            )
        }

        // This depends on app.factory2.ServiceFactory index 16 producing an
        // AccessibilityStateSource. Changing that index breaks the cast.
        27 -> AccessibilityDataSource(Decorator.decorate(app.factory2.ServiceFactory(16)) as AccessibilityStateSource)

        // This pulls ModelSupplier 24, SourceSupplier 16 and BadgeObserverSupplier 0 through the
        // decorator. Each cast ties this entry to the type those indices produce.
        28 -> BrivaRexModel(
            Logger2.getContext().packageManager,
            app.connectivity.ConnectivityModel(app.network.NetworkStatus(Logger2.getContext().getSystemService(android.net.ConnectivityManager::class.java)!!)),
            DialerHelper.createCommonPreferenceModel(),
            AppServices.shared.getDialerPreferenceModel(),
            markers.MarkerFactories.createBaseMarker(),
            app.update.UpdateUrlBuilder(),
            account.AccountDataSource(Logger2.getContext().contentResolver),
            Decorator.decorate(app.factory2.ServiceFactory(1)) as FenmeVanConfig,
            SettingsProvider.createSettingModel(),
            Decorator.decorate(app.provider2.ServiceFactory(0)) as app.provider2.ScreenCallChecker,
            Decorator.decorate(ServiceSupplier(23)) as DeviceCapabilityModel,
            account.AccountDataSource(Logger2.getContext().contentResolver),
        )

        // Kind 29 / the old default (CallStateDataSource) moved to ServiceSupplierLegacyKinds:
        // only ParcelUtils.getServiceFacade asks for it, which nothing calls.
        else -> throw IllegalArgumentException("ServiceSupplier: unknown index $index")
    }
}
