/*
 * Builds one object per integer kind: the primary constructor takes the kind, and get() switches
 * on it to construct a new instance on every call, with nothing cached between calls. Most
 * dependencies come from static helpers or from Decorator.decorate applied to another factory of a
 * given kind. Each decorated result is cast to the type the constructor expects, so a mismatch
 * throws ClassCastException when get() runs. Kind 24 chooses between two call log models at call
 * time, and a kind not listed throws IllegalStateException.
 */
package tv

import app.factory3.CommonUtils
import dialer.contacts.AndroidUtils
import app.util.AppUtils
import app.phone.AppServices
import app.blocklist.BlockListDataSource
import cache.CacheSource
import app.calllog6.CallHistoryModel
import app.calllog3.FenvoTiaSource
import calllog3.CallLogStore
import calllog4.CallLogsCommonModel
import calllog4.CallLogsModel
import calllog4.LiveDemoCallLogModel
import app.contacts5.ChannelRegistry
import channels.ContactStore
import com.bumptech.glide.e_2
import com.google.protobuf.b2_2
import com.samsung.android.scloud.lib.setting.k_2
import componentfactory.ComponentFactory
import app.bootstrap.AppComponents
import contacts.storage.ContactDataUtils
import app.yellowpage.YellowPageDataSource as ContactCache
import app.crypto.CryptoStreams
import app.datasource2.AppLogger
import app.datasource2.BatteryDataSource
import app.datasource2.ContextHolder
import datasource.ContextLoggerDataSource
import app.datasource2.DeviceProperties
import app.datasource2.FloatingFeatureDataSource
import app.datasource2.CscFeatureDataSource as LoggingDataSource
import app.datasource2.PackageManagerDataSource
import app.datasource2.UserHelper
import app.datasource2.UserManagerUtils
import app.common.util.DataUsageUtils
import decorator.Decorator
import app.dispatch.DependencyFactory
import device.DeviceCapabilityModel
import app.haptic.FeatureFlagHolder
import app.factory4.DecorationFlags
import app.settings.HandlerFactory
import app.lazy.LazyHolder
import java.util.function.Supplier
import app.knox.KnoxPolicyProvider
import livedemo.LiveDemoFilesSupplier
import app.resolver.ResolverHolder
import media.MediaDataSource
import messages.MessageSource
import app.factory4.DecorationSources as NodeUtils
import notifications.NotificationFactory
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
import securefolder.SecureFolderSource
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
import tasks.TaskQueue
import telecom.TelecomDataSource
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.common.FloatingFeatureUtil
import app.LogHolder
import app.Logger2
import coverscreen.CoverScreenWidgetUtils


// The tv.ProviderFactory kinds constructed by nothing here (0, 5 with its two-argument constructor,
// 7, 21, 23, 25 and 26): moved out of ProviderFactory unchanged; this file stays out of the
// build.
internal class ProviderFactoryUnconstructedKinds(val type: Int) : Supplier<Any> {

    /**
     * Sets the kind to 5, so get() on an instance made this way returns a new SecureFolderSource.
     */
    constructor(simModel: SimModel, taskQueue: TaskQueue) : this(5)

    /**
     * The kinds are distinct constants, so the order of the branches does not change which branch
     * runs. For example, ProviderFactoryUnconstructedKinds(3).get() reaches else and throws with
     * the message "ProviderFactory kind 3".
     */
    override fun get(): Any = when (type) {
        21 -> {
            // Kind 21 logs the floating feature source's category before it builds the data
            // source.
            val context = Logger2.getContext()
            // The cast throws ClassCastException if FloatingFeatureUtil.floatingSource holds any
            // other type, so the logging and the construction below never run in that case.
            val floatingSource = FloatingFeatureUtil.floatingSource as FloatingFeatureDataSource
            // The message is the literal "getSepCategory= " followed by the category as appended.
            // It is written at debug level under the tag "FloatingFeatureDataSource" through the
            // source's own logger.
            val sb = StringBuilder("getSepCategory= ")
            sb.append(floatingSource.sepCategory)
            (floatingSource.logger as AppLogger).debugSec("FloatingFeatureDataSource", sb.toString())

            // A block's last expression is its value, so this data source is what get() returns
            // for kind 21. The lines above only log.
            PackageManagerDataSource(context, LogHolder.logger)
        }
        23 -> { // CallLogsCommonModel
            // Fourteen arguments in constructor order. Three sources, kinds 11 of ServiceFactory,
            // 8 of ServiceProvider and 3 of NotificationFactory, are decorated and cast to their
            // expected interfaces.
            CallLogsCommonModel(
                e_2.g(),
                DataUsageUtils.createDecoratedKz(),
                CommonUtils.createDecoratedFs(),
                e_2.i(),
                Decorator.decorate(ServiceFactory(11)) as ContactCache,
                b2_2.l(),
                HandlerFactory.createHandler(),
                AppServices.getApiListener(),
                NodeUtils.createSearchDataSource(),
                Decorator.decorate(ServiceProvider(8)) as GalsaLioSource,
                AppUtils.createManagedSource(),
                Decorator.decorate(NotificationFactory(3)) as StoreSource,
                NodeUtils.createSearchProvider(),
                Decorator.decorate(ComponentFactory(24)) as NumberLocationModel
            )
        }
        25 -> { // DeviceCapabilityModel
            // Four arguments. The feature flag holder comes from decorating DependencyFactory kind
            // 18.
            DeviceCapabilityModel(
                ContactDataUtils.getDecoratedHelper(),
                Decorator.decorate(DependencyFactory(18)) as FeatureFlagHolder,
                HandlerFactory.createHandler(),
                ContactDataUtils.getDecoratedRepository()
            )
        }
        26 -> {
            // The resolver belongs to the context Logger2.getContext() returns at the moment get()
            // runs.
            ProfileCacheDataSource(
                Logger2.getContext().getContentResolver()
            )
        }
        // Kinds 5, 7 and 0 need no arguments.
        5 -> SecureFolderSource()
        7 -> KnoxPolicyProvider()
        0 -> CallLogManager()

        // Kind 10: constructed by nothing here (ServiceLazyInit's 10 is ContactQueryProviderFactory's).
        10 -> SimPair(
            Decorator.decorate(ComponentFactory(22)) as RingtoneSource,
            Decorator.decorate(DecorationFlags(10)) as LazyHolder
        )

        // Kind 24's older body: ProviderFactory kind 24 now hands on to app.providers.ServiceSupplier(17).
        24 -> {
            // The feature check runs on every get(), so each call follows the flag as it stands at
            // that moment.
            if (CscFeatureUtil.isSupportUnpack()) {
                // Sixteen arguments. They extend the regular model's list with a settings store
                // (ServiceProvider 24), a call log store (DependencyFactory 26) and live demo
                // files (ProviderFactory 27).
                LiveDemoCallLogModel(
                    ParcelWriter.getCallLogCache(),
                    e_2.g(),
                    Decorator.decorate(DependencyFactory(28)) as FenvoTiaSource,
                    AndroidUtils.getInstance(),
                    HandlerFactory.createHandler(),
                    DataUsageUtils.createDecoratedKz(),
                    CommonUtils.createDecoratedFs(),
                    NodeUtils.createSearchDataSource(),
                    CoverScreenWidgetUtils.getTaskRunner(),
                    AppUtils.createDecoratedImpl(),
                    Decorator.decorate(ServiceProvider(24)) as SettingsStore,
                    AppUtils.createManagedSource(),
                    Decorator.decorate(DependencyFactory(26)) as CallLogStore,
                    Decorator.decorate(ProviderFactory(27)) as LiveDemoFilesSupplier,
                    AppComponents.createDeviceCapability(),
                    b2_2.l()
                )
            } else {
                // Thirteen arguments. The first ten are the same calls in the same order as the
                // live demo branch, followed by the managed source, the device capability and
                // b2_2.l().
                CallLogsModel(
                    ParcelWriter.getCallLogCache(),
                    e_2.g(),
                    Decorator.decorate(DependencyFactory(28)) as FenvoTiaSource,
                    AndroidUtils.getInstance(),
                    HandlerFactory.createHandler(),
                    DataUsageUtils.createDecoratedKz(),
                    CommonUtils.createDecoratedFs(),
                    NodeUtils.createSearchDataSource(),
                    CoverScreenWidgetUtils.getTaskRunner(),
                    AppUtils.createDecoratedImpl(),
                    AppUtils.createManagedSource(),
                    AppComponents.createDeviceCapability(),
                    b2_2.l()
                )
            }
        }

        else -> throw IllegalStateException("ProviderFactory kind $type")
    }
}
