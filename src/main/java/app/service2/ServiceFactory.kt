package app.service2

import android.net.ConnectivityManager
import app.accounts.PhoneAccountSource
import app.blocked.BlockedCallsModule
import app.callerid.CallerIdSource
import app.callfilter.ProfileFactory
import app.calllog.CallLogRepository
import app.contacts.data.ContactDataSource
import app.contacts.detail.ContactDetailSource
import app.contacts.legacy.LegacyContactDataSource
import app.contacts.repo.ContactRepository
import app.contacts.source.ContactListDataSource
import app.contacts6.ImageCacheHelper
import app.contacts6.ResolverWrapper
import decorator.Decorator
import app.di.factory.DependencyFactory
import app.dialer.data.BackupPreferenceModel
import app.dialer.data.VeldeNorLogs
import app.dialer.data.DialerPreferenceModel
import app.dialer.data.PreferenceModel
import app.dialer.util.ColorUtils
import app.peldevan.widget.FlagsFactory
import app.feature.FeatureConstants
import app.feature.SettingsProvider
import app.location.NumberLocationModel as Geocoder2
import app.image.ImageModel
import app.photo.ImageDataSource
import app.Logger2
import app.lookup.LookupFactory
import app.network.NetworkStatus
import app.datasource.notification.NotificationDataSource as NotificationHolder
import lookup.LookupService as NumberLocationSource
import app.number.NumberLocationSourceFactory
import app.zenrero.ZenreRoModel
import contacts.source.PhoneAccountModel
import app.photo.PhotoCacheStore
import app.photo2.PhotoModelImpl
import app.places.ItemStrategy
import app.places.LocalStorageDataSource
import app.places.LogDataSource
import app.places.PlacesGoogleGeocodeDataSource
import app.places.PlacesPhotoDataSource
import app.places.factory.ServiceSupplier
import app.ringtone.RingtoneDataSource
import app.samsung.ElsaNorSource
import app.search.recent.RecentSearchDataSource
import app.sync.SyncManager
import app.tracking.EventTracker
import app.util.ConstantNames
import app.util3.AppUtils
import app.util5.ParcelUtils
import app.work.ContactLookup
import com.google.gson.Gson
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.function.Supplier
import model2.PackageModel
import res.ResourcesHolder

/**
 * Each type code selects one branch; any code outside 0 to 28 falls through to ItemStrategy.
 */
class ServiceFactory (val type: Int) : Supplier<Any> {
    override fun get(): Any = when (type) {
        0 -> ActiveNotificationChecker(manager = Decorator.decorate(DependencyFactory(25)) as NotificationHolder)
        // The cast throws if getSystemService returns null instead of a ConnectivityManager.
        1 -> NetworkStatus(connectivityManager = Logger2.context().getSystemService("connectivity") as ConnectivityManager)
        2 -> CallLogRepository()
        3 -> run {
            val settingModel = SettingsProvider.createSettingModel()
            val packageModel = ContactLookup.packageModel()
            val opStyleCHN = CscFeatureUtil.isOpStyleCHN()
            // The source type stays 1 outside CHN op style. Under CHN it becomes 2 when the
            // package model reports support, else 3.
            var sourceType = 1
            val targetOperatorSource: NumberLocationSource?
            if (opStyleCHN) {
                sourceType = if (packageModel.isTencentPnlSupported()) 2 else 3
                // Only CHN op style gets a target operator source, always from factory code 1.
                // Everywhere else Geocoder2 receives null.
                targetOperatorSource = Decorator.decorate(NumberLocationSourceFactory(1)) as NumberLocationSource
            } else {
                targetOperatorSource = null
            }
            // This must run after sourceType is settled, so CHN with support builds from factory
            // code 2, not 1.
            val numberDetailsSource = Decorator.decorate(NumberLocationSourceFactory(sourceType)) as NumberLocationSource
            // Logs the provider name for the code that was actually chosen.
            Logger2.log(
                "NumberLocationModelFactory", "numberLocationDataSource : " + ConstantNames.providerName(sourceType)
            )
            // NumberLocationModel is Java: its parameters go by position (primary source,
            // fallback source, setting model, package model, SIM configuration).
            Geocoder2(
                numberDetailsSource,
                targetOperatorSource,
                settingModel as app.settings.SuspendMarker,
                packageModel,
                BlockedCallsModule.blockedCallRepository()
            )
        }
        4 -> ContactDataSource()
        5 -> RecentSearchDataSource(resolver = Logger2.context().contentResolver)
        6 -> run {
            // Codes 6 and 24 both take their source from the same a_2.e() call.
            val source = android.support.v4.media.session.a_2.e()
            val config = AppUtils.createConfig()
            ZenreRoModel(source = source, config = config)
        }
        7 -> LegacyContactDataSource(resolver = ConstantNames.contentResolverFor("getContentResolver(...)"))
        // Resources are assigned after construction instead of being passed to the constructor.
        8 -> ResourcesHolder().apply {
            resources = Logger2.context().resources
        }
        9 -> run {
            val telephonyModel = ColorUtils.createTelephonyModel()
            PackageModel().apply {
                this.telephonyModel = telephonyModel
            }
        }
        10 -> ContactRepository(resolver = ConstantNames.contentResolverFor("getContentResolver(...)"))
        11 -> RingtoneDataSource(ConstantNames.contentResolverFor("getContentResolver(...)"))
        12 -> run {
            // Every Decorator.decorate result is cast to the expected type, and a mismatch throws
            // ClassCastException when get() runs.
            val photoCacheStore = Decorator.decorate(LookupFactory(27)) as PhotoCacheStore
            PhotoModelImpl(photoCacheStore)
        }
        13 -> ContactDetailSource(resolver = Logger2.context().contentResolver)
        14 -> run {
            val contentResolver = Logger2.context().contentResolver
            CallerIdSource().apply {
                this.contentResolver = contentResolver
            }
        }

        15 -> ContactListDataSource(resolver = Logger2.context().contentResolver)
        16 -> ElsaNorSource()
        17 -> run {
            val model = ParcelUtils.create()
            val phoneAccountSource = Decorator.decorate(ServiceSupplier(17)) as PhoneAccountSource
            PhoneAccountModel(model, phoneAccountSource)
        }
        18 -> ImageModel(Decorator.decorate(ProfileFactory(5)) as ImageDataSource)
        // Codes 19, 20 and 21 all build on FeatureConstants.defaultInstance.
        19 -> PreferenceModel(FeatureConstants.defaultInstance)
        20 -> run {
            val preference = FeatureConstants.defaultInstance
            val backupModel = BackupPreferenceModel(preference)
            Gson()
            backupModel
        }
        21 -> run {
            val logger = VeldeNorLogs.logger
            val preference = FeatureConstants.defaultInstance
            DialerPreferenceModel(logger, preference)
        }
        // Code 22 yields the Boolean true rather than a service, so callers must not assume every
        // result is an object of one service type.
        22 -> true
        23 -> SyncManager()
        24 -> run {
            val resolverWrapper = Decorator.decorate(ServiceSupplier(14)) as ResolverWrapper
            val cacheHelper = ImageCacheHelper.instance()
            val glide = com.bumptech.glide.c_2.m()
            val featureFlags = FlagsFactory.featureFlags()
            val source = android.support.v4.media.session.a_2.e()
            // The arguments go in EventTracker's constructor order: resolver, cache helper, glide,
            // flags, source.
            EventTracker(resolverWrapper, cacheHelper, glide, featureFlags, source)
        }
        25 -> PlacesGoogleGeocodeDataSource()
        26 -> LocalStorageDataSource()
        27 -> LogDataSource()
        28 -> PlacesPhotoDataSource()
        29 -> app.places.ContentResolverHolder()
        else -> ItemStrategy()
    }
}
