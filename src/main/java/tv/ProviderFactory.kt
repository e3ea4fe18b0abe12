/*
 * Builds one data source or model per get() call, choosing it by the integer kind fixed at
 * construction. Most kinds construct a fresh object from the application context, the shared
 * LogHolder logger, or other suppliers passed through Decorator.decorate and cast to the type the
 * constructor needs. Kind 17 instead reuses one object stored in DeviceSpec.carrierSource, and
 * kind 24 delegates to ServiceSupplier(17). Any kind with no branch, such as 0, 5, 7, 10, 21, 23,
 * 25, 26, or above 28, yields a new TelecomDataSource.
 */
package tv

import app.factory3.CommonUtils
import dialer.contacts.AndroidUtils
import app.util.AppUtils
import app.phone.AppServices
import app.blocklist.BlockListDataSource
import cache.CacheSource
import app.calllog6.CallHistoryModel
import app.calllog.FenvoTiaSource
import calllog3.CallLogStore
import calllog4.CallLogsCommonModel
import app.calllog7.CallLogGroupModel
import calllog4.LiveDemoCallLogModel
import app.contacts5.PrimaryRepository
import app.di.message.MessageDependencyFactory
import com.bumptech.glide.e_2
import com.google.protobuf.b2_2
import com.samsung.android.scloud.lib.setting.k_2
import app.message.MessageModel
import contacts.storage.ContactDataUtils
import app.lifeservice.YellowPageManager as ContactCache
import app.crypto.CryptoStreams
import app.datasource2.AppLogger
import app.datasource2.BatteryDataSource
import app.datasource2.ContextHolder
import app.datasource2.KnoxDataSource as ContextLoggerDataSource
import app.datasource2.DeviceProperties
import app.datasource2.FloatingFeatureDataSource
import app.datasource2.CscFeatureDataSource as LoggingDataSource
import app.datasource2.PackageManagerDataSource
import app.datasource2.UserHelper
import app.datasource2.UserManagerUtils
import app.common.util.DataUsageUtils
import decorator.Decorator
import app.dispatch.DependencyFactory
import app.device2.DeviceCapabilityModel
import app.factory4.DecorationFlags
import app.settings.HandlerFactory
import app.lazy.LazyHolder
import java.util.function.Supplier
import app.knox.KnoxPolicyProvider
import livedemo.LiveDemoFilesSupplier
import app.resolver.ResolverHolder
import media.MediaDataSource
import welnetix.search.WelnetixSearchDataSource
import app.factory4.DecorationSources as NodeUtils
import app.location.NumberLocationModel
import observers.ObserverRegistry
import parcelio.ParcelWriter
import app.dialer.support2.EmptyProfileModel
import app.dialer.support2.MobileServiceModel
import profile.cache.ProfileCacheDataSource
import recentsearch2.RecentSearchDataSource
import recording.RecordingFileResolver
import app.content.holder.ContentResolverHolder
import app.ringtone.RingtoneSource
import sectrash.SecTrashSource
import app.factory2.ServiceProvider
import app.factory.ServiceEvents
import app.factory.ServiceFactory
import app.store.SettingsStore
import accounttype.model.SimModel
import sim.pair.SimPair
import app.prefs.SmsPreferenceKeys
import app.spam.data.GalsaLioSource
import app.store.StoreSource
import app.tag2.TagDataSource
import telecom.TelecomDataSource
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.DeviceSpec
import app.common.FloatingFeatureUtil
import app.LogHolder
import app.Logger2
import app.util3.AppUtils as AccountTypeUtils

/**
 * Each cast after Decorator.decorate throws ClassCastException if the decorated supplier returns
 * another type.
 */
class ProviderFactory(val type: Int) : Supplier<Any> {

    override fun get(): Any = when (type) {
        19 -> {
            val context = Logger2.getContext()
            val logger = LogHolder.logger
            // The instance is built empty; its context and logger are assigned as properties
            // before it is returned.
            val contextLoggerDataSource = ContextLoggerDataSource()
            contextLoggerDataSource.context = context
            contextLoggerDataSource.logger = logger
            contextLoggerDataSource
        }

        20 -> UserHelper()

        22 -> {
            val context = Logger2.getContext()
            val logger = LogHolder.logger
            UserManagerUtils(context, logger)
        }

        // The call-log group model (live demo or not), the same one AppServices builds through
        // app.providers.ServiceSupplier kind 17; this kind's older argument list is in
        // ProviderFactoryUnconstructedKinds (its builders exist under no name here).
        24 -> app.providers.ServiceSupplier(17).get()

        // Kind 11 of ServiceFactory is decorated and cast to ContactCache, which is the alias of
        // YellowPageManager here.
        2 -> CacheSource(
            Decorator.decorate(ServiceFactory(11)) as ContactCache
        )

        16 -> DeviceProperties()

        27 -> LiveDemoFilesSupplier()

        // The first call stores a new DeviceProperties; later calls return that same object,
        // whereas kind 16 returns a new DeviceProperties on each call.
        17 -> {
            // Shared instance, created on first use
            if (DeviceSpec.carrierSource == null) {
                DeviceSpec.carrierSource = DeviceProperties()
            }
            DeviceSpec.carrierSource!!
        }

        // Three of the fourteen arguments read the app context's contentResolver themselves.
        // ResolverHolder gets its resolver assigned after construction through apply.
        3 -> CallHistoryModel(
            Decorator.decorate(app.providers.ServiceSupplier(16)) as CallLogsCommonModel,
            e_2.g(),
            PrimaryRepository(Logger2.appContext().contentResolver),
            Decorator.decorate(MessageDependencyFactory(3)) as MessageModel,
            Decorator.decorate(ServiceProvider(7)) as ContentResolverHolder,
            ResolverHolder().apply { resolver = Logger2.appContext().contentResolver },
            WelnetixSearchDataSource(Logger2.appContext().contentResolver),
            HandlerFactory.createHandler(),
            AppServices.shared.getDialerPreferenceModel(),
            Decorator.decorate(ServiceProvider(8)) as GalsaLioSource,
            Decorator.decorate(DependencyFactory(9)) as SmsPreferenceKeys,
            CommonUtils.createDecoratedFs(),
            AccountTypeUtils.createAccountTypeSource(),
            NodeUtils.createSearchProvider()
        )

        4 -> CryptoStreams()

        6 -> BlockListDataSource(
            Logger2.getContext().getContentResolver()
        )

        18 -> {
            FloatingFeatureDataSource(LogHolder.logger)
        }

        8 -> TagDataSource(
            k_2.f("getContentResolver(...)"),
            welnetix.search.WelnetixSearchDataSource(Logger2.getContext().getContentResolver())
        )

        // The full MobileServiceModel is built only when the K05 common-support feature is not
        // disabled and the package is one of the two listed names; otherwise an EmptyProfileModel
        // is returned. Both branches use a decorated ServiceFactory(0) as ServiceEvents.
        9 -> {
            val packageName = Logger2.getContext().getPackageName()
            val isSupport = !FloatingFeatureUtil.isDisableCommonSupportForK05()
            if (isSupport &&
                (packageName == "com.samsung.android.app.contacts" ||
                    packageName == "com.samsung.android.dialer")
            ) {
                MobileServiceModel(
                    Decorator.decorate(ServiceFactory(0)) as ServiceEvents,
                    ContactDataUtils.getDecoratedHelper()!!,
                    HandlerFactory.createHandler(),
                    ObserverRegistry.getPreferenceModel(),
                    CommonUtils.createDeviceCapabilityApi()
                )
            } else {
                EmptyProfileModel(
                    Decorator.decorate(ServiceFactory(0)) as ServiceEvents
                )
            }
        }

        11 -> ContextHolder(Logger2.getContext())

        12 -> BatteryDataSource(
            Logger2.getContext(),
            LogHolder.logger
        )

        // Kinds 13 and 14 build the same type with the same logger, as kinds 15 and 18 do with
        // FloatingFeatureDataSource.
        13 -> LoggingDataSource(LogHolder.logger)

        14 -> LoggingDataSource(LogHolder.logger)

        1 -> {
            // The media source is a MediaStoreAudioDataSource because RecordingTask casts
            // mediaStore to that type; the trash source comes from ServiceProvider(9).
            RecordingFileResolver(
                // The media store source (recordings are read through the media provider).
                media.MediaStoreAudioDataSource(Logger2.getContext().getContentResolver()),
                e_2.g(),
                Decorator.decorate(ServiceProvider(9)) as SecTrashSource
            )
        }

        15 -> FloatingFeatureDataSource(LogHolder.logger)

        28 -> RecentSearchDataSource(
            Logger2.getContext().getContentResolver()
        )

        else -> TelecomDataSource()
    }
}
