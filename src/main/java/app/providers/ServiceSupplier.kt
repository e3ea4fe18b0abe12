package app.providers

import device.DeviceModeHelper
import app.binding.DependencyHolder
import dialer.contacts.AndroidUtils
import app.callfilter.ProfileFactory
import app.calllogsupply.CallLogSupplier
import calllog4.BelraRelRestorer
import app.calllog5.CallHistoryModel
import app.calllog7.CallLogGroupModel
import calllog4.CallLogsCommonModel
import calllog4.LiveDemoCallLogModel
import app.Logger2
import managers.ManagerFactories
import app.contacts10.ContactsSource
import app.coroutine.CoroutineUtils
import decorator.Decorator
import app.delegate.DelegatingFactory
import app.di.factory.DependencyFactory
import app.dialer.util.ColorUtils
import dialpad.tone.DataSourceFactory
import holders.DisposableHolder
import app.factory2.ServiceFactory as FactoryServiceFactory
import app.factory2.ServiceProvider as FactoryServiceProvider
import app.settings.SettingModel as SettingModelImpl
import app.feature.SettingsProvider
import app.settings.SettingsRepository as SettingsUriResolver
import app.group.data.GroupDataSource
import app.lifecycle.ResourceHolder
import app.listener2.CallLogObserverRegistrar
import app.pair.PairHolder
import app.contacts.speeddial.SpeedDialDataSource
import app.places.factory.ServiceSupplier as PlacesServiceSupplier
import app.contacts7.ContactPhotoReader as PlacesDataSource
import permissionlist.ProfileSource
import app.provider2.ServiceFactory as ProviderServiceFactory
import app.datasource2.DataSource as ProviderDataSource
import app.yellowpage.SettingsProvider as ProviderListSource
import app.reflect.DialerHelper
import app.util.ConstantNames
import app.store.SettingsStore
import shortcut.ShortcutModel
import shortcut.photo.ShortcutDataSource
import app.sim.ServiceFactory as SimServiceFactory
import app.sim2.SimModel
import app.sim3.SimCapacityPolicy
import app.sim3.SimContactLimits
import app.sim3.SimContactModel
import sim2.SimInfoDataSource as SimRecordSource
import app.sim.ServiceFactory as SimStorageFactory
import app.sim.SimAccountSource as SimStorageSource
import app.sync.SyncAttributeReader
import app.sync.xml.SyncXmlResolver
import telecom.TelecomDataSource
import dialpad.tone.ToneDataSource
import app.factory3.CommonUtils
import app.dispatch.SchedulerSetup
import app.util3.AppUtils
import app.arrays.ArrayUtils
import app.util5.ParcelUtils
import com.bumptech.glide.c_2
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.settings.SuspendMarker
import app.telephony.TelephonyListener
import java.util.function.Supplier

/** Creates the dependency registered under [type]. */
class ServiceSupplier(private val type: Int) : Supplier<Any> {
    /**
     * Every call runs the matching branch again and builds a new object; this class keeps no
     * cache. Any type not listed, negative ones included, throws (the kinds nothing constructs and
     * the old BelraRelRestorer default are in ServiceSupplierLegacyKinds). Some branches resolve other types of this same class through
     * Decorator.decorate, so renumbering a branch must update those nested ServiceSupplier(n)
     * references too.
     */
    override fun get(): Any = when (type) {
        2 -> SpeedDialDataSource(Logger2.appContext().contentResolver)
        8 -> SyncXmlResolver()
        10 -> SettingsUriResolver(
            SettingsStore(),
            ArrayUtils.createContentObserverSource()
        )
        11 -> SettingModelImpl(Decorator.decorate(PlacesServiceSupplier(21)) as SettingsStore)
        12 -> CallHistoryModel(
            ColorUtils.createPaFacade(),
            CommonUtils.createDecoratedIbService(),
            // The contact repository and (below) the call settings: CallHistoryModel stores them and reads neither, and
            // no class exists under their names (ImageCacheHelper, SyncDataSource): null.
            null,
            Decorator.decorate(ProviderServiceFactory(5)) as ProviderDataSource,
            app.resolver.ContentResolverHolder(Logger2.appContext().contentResolver),
            Decorator.decorate(PlacesServiceSupplier(21)) as SettingsStore,
            ColorUtils.createZbFacade(),
            SettingsProvider.createSettingModel(),
            ParcelUtils.createZdInstance(),
            // The spam source: GalsaLioDataSource, the one SpamDataSource (built as CallHistoryModelSet builds it).
            spam.GalsaLioDataSource(Logger2.appContext().contentResolver),
            null,
            CommonUtils.createDecoratedFs(),
            AppUtils.decorateBaseMarker()
        )
        // The GroupDataSource comes from type 18 of this class.
        13 -> DisposableHolder(Decorator.decorate(ServiceSupplier(18)) as GroupDataSource, AppUtils.decorateBaseMarker())
        15 -> {
            val placesData = Decorator.decorate(PlacesServiceSupplier(25)) as PlacesDataSource
            val settingModel = SettingsProvider.createSettingModel()
            ArrayUtils.createContentObserverSource()
            ColorUtils.createGaFacade()
            val shortcutFacade = ColorUtils.createIaFacade()
            // No factory kind builds the shortcut photo source (factory2 kind 26 is the direct-dial widget
            // database): it is built here on the app's resolver, as kinds 2, 18 and 19 build theirs.
            val shortcutData = ShortcutDataSource().apply { contentResolver = Logger2.appContext().contentResolver }
            ColorUtils.createLaFacade()
            CommonUtils.createDeviceCapabilityApi()
            ShortcutModel(placesData, settingModel, shortcutFacade, shortcutData)
        }
        // The CallLogObserverRegistrar comes from type 19, and the number location model from
        // app.service2.ServiceFactory kind 3 (as query.QueryFactory(24) builds it).
        16 -> CallLogsCommonModel(
            CommonUtils.createDecoratedIbService(),
            c_2.m() as app.telephony.TelephonyModel,
            CommonUtils.createDecoratedFs(),
            ColorUtils.createGaFacade(),
            Decorator.decorate(ProviderServiceFactory(2)) as app.yellowpage.YellowPageDataSource,
            ParcelUtils.createRepository(),
            SettingsProvider.createSettingModel() as SuspendMarker,
            CommonUtils.createDecoratedPeService(),
            ColorUtils.createZbFacade(),
            Decorator.decorate(FactoryServiceProvider(8)) as app.spam.data.GalsaLioSource,
            ColorUtils.createLaFacade(),
            ColorUtils.createCarrierInfoHolder(),
            Decorator.decorate(tv.ProviderFactory(8)) as app.tag2.TagDataSource,
            Decorator.decorate(app.service2.ServiceFactory(3)) as app.location.NumberLocationModel
        )
        // CscFeatureUtil.isLiveDemo() is checked on every get(), so one instance of this supplier
        // can return either model class. Callers see only Any and must not assume which one. The
        // live-demo model takes three more inputs than CallLogGroupModel: a SettingsStore, a
        // CallInfoCache and a ToneDataSource.
        17 -> if (CscFeatureUtil.isLiveDemo()) LiveDemoCallLogModel(
            ColorUtils.createPaFacade(),
            CommonUtils.createDecoratedIbService(),
            Decorator.decorate(app.calllogsupply.CallLogSupplier(6)) as app.calllog.FenvoTiaSource,
            AndroidUtils.getContactListDataSource(),
            SettingsProvider.createSettingModel(),
            c_2.m(),
            CommonUtils.createDecoratedFs(),
            ColorUtils.createZbFacade(),
            ParcelUtils.createZdInstance(),
            ManagerFactories.createPackageModel(),
            Decorator.decorate(PlacesServiceSupplier(21)) as SettingsStore,
            ColorUtils.createLaFacade(),
            // The live-demo model's dataSource is read by nothing (app.contacts.lookup.ContactLookup exists nowhere): null.
            null,
            Decorator.decorate(DataSourceFactory(null, 1)) as app.livedemo.LiveDemoFilesSupplier,
            CommonUtils.createDeviceCapabilityApi()
        ) else CallLogGroupModel(
            ColorUtils.createPaFacade(),
            CommonUtils.createDecoratedIbService(),
            Decorator.decorate(app.calllogsupply.CallLogSupplier(6)) as app.calllog.FenvoTiaSource,
            dialer.contacts.AndroidUtils.getContactListDataSource(),
            SettingsProvider.createSettingModel(),
            c_2.m(),
            CommonUtils.createDecoratedFs(),
            ColorUtils.createZbFacade(),
            ParcelUtils.createZdInstance(),
            managers.ManagerFactories.createPackageModel(),
            ColorUtils.createLaFacade(),
            CommonUtils.createDeviceCapabilityApi()
        )
        // The same resolver expression is also used by types 14, 19 and 23.
        18 -> GroupDataSource(Logger2.appContext().contentResolver)
        19 -> CallLogObserverRegistrar(Logger2.appContext().contentResolver)
        20 -> SimModel(
            ColorUtils.createRdFacade(),
            ParcelUtils.createTelecomDataSource(),
            SettingsProvider.createSettingModel(),
            Decorator.decorate(SimStorageFactory(0)) as SimStorageSource,
            DeviceModeHelper(),
            ColorUtils.createLaFacade()
        )
        23 -> ContactsSource(Logger2.appContext().contentResolver)
        24 -> TelecomDataSource()
        // This needs types 28 and 27. Type 27 itself also resolves 28, so building type 26 reaches
        // type 28 through both paths.
        26 -> SimContactLimits(
            Decorator.decorate(ServiceSupplier(28)) as SimContactModel,
            Decorator.decorate(ServiceSupplier(27)) as SimCapacityPolicy
        )
        27 -> {
            // Kind 27's three thrown-away lookups of types that exist nowhere (and kind 25, which only
            // they asked for) are in ServiceSupplierLegacyKinds.kt.
            CommonUtils.createDecoratedPeService()
            Decorator.decorate(ServiceSupplier(28)) as SimContactModel
            // Only this new instance is returned. The expressions above it are still evaluated, in
            // order, each time type 27 is requested.
            SimCapacityPolicy()
        }
        // The SimRecordSource comes from SimStorageFactory(17), while type 20 uses
        // SimStorageFactory(0) as a SimStorageSource.
        28 -> SimContactModel(
            ColorUtils.createRdFacade(),
            SettingsProvider.createSettingModel(),
            Decorator.decorate(SimStorageFactory(17)) as SimRecordSource,
            CommonUtils.createDecoratedPeService(),
            DialerHelper.createCommonPreferenceModel(),
            CommonUtils.createDeviceCapabilityApi(),
            CommonUtils.createDecoratedTaService()
        )
        // Kinds 0, 1, 3-7, 9, 14, 22 and the old default (BelraRelRestorer), which nothing
        // constructs, are in ServiceSupplierLegacyKinds; an unlisted kind throws.
        else -> throw IllegalArgumentException("ServiceSupplier: unknown type $type")
    }
}

// The factory glue these kinds call, each building the constructor parameter it feeds from the factory kind that
// builds that type (the shared helpers hold no such member yet). A member of the same name on the helper wins.

/** The call log common model (kind 16 of this class): CallHistoryModel's and CallLogGroupModel's first parameter. */
private fun ColorUtils.createPaFacade(): CallLogsCommonModel = Decorator.decorate(ServiceSupplier(16)) as CallLogsCommonModel

/** The number lookup model (DependencyFactory kind 21): CallLogsCommonModel's caller-id source. */
private fun ColorUtils.createGaFacade(): app.data.PhoneLookupModel =
    Decorator.decorate(DependencyFactory(21)) as app.data.PhoneLookupModel

/** The contact search data source (provider2.ServiceFactory kind 4): the call log models' search source. */
private fun ColorUtils.createZbFacade(): welnetix.search.WelnetixSearchDataSource =
    Decorator.decorate(ProviderServiceFactory(4)) as welnetix.search.WelnetixSearchDataSource

/** The contact list data source ShortcutModel reads its contacts from (as AppServices' contact list model). */
private fun ColorUtils.createIaFacade(): app.contactdata.ContactListDataSource = ColorUtils.createContactListDataSource()

/**
 * The content observer source (the app.observer copy) on the app's resolver: the settings repository's
 * backend (kind 10) registers its settings-uri observers through it.
 */
private fun ArrayUtils.createContentObserverSource(): app.observer.ContentObserverDataSource =
    app.observer.ContentObserverDataSource(Logger2.appContext().contentResolver)
