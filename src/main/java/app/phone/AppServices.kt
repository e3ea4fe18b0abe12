package app.phone

import app.account.AccountSettings
import app.api.ApiListener
import resource.BlockedCallsModule
import app.call.block.BlockNumberModel
import app.carrier.CarrierConfig
import app.carrier2.CarrierFeatureProvider
import app.connectivity.ConnectivityApi
import app.connectivity.ConnectivityModel
import app.contact.ContactEventListener
import app.contact.update.CallModelUiManager
import app.zenrero.ZenreRoModel
import app.contacts.flow.UsageReportModel
import app.contacts.flow.UsageReporter
import app.contactdata.ContactListDataSource
import app.contacts.prefs.PreferenceWrapper
import app.calllog7.CallLogGroupModel
import app.clipboard.ClipboardModel
import app.softphone.model.SoftPhoneApi
import app.providers.ServiceSupplier as CallLogServiceSupplier
import app.contract.ServiceContract
import markers.MarkerFactories
import app.coroutine.CoroutineUtils
import decorator.Decorator
import app.delegate.DelegatingFactory
import device.config.DeviceConfigurationModel
import device.config.ThemeProvider
import app.device2.DeviceCapabilityApi
import app.device2.DeviceCapabilityModel
import app.dialer.data.DialerPreferenceModel
import app.dialer.util.ColorUtils
import app.brivarex.BrivaRexModel
import app.dialpad.model.DialpadModel
import app.peldevan.widget.ThemeProviderFactory
import app.di.factory.DependencyFactory
import app.feature.FeatureLifecycle
import app.settings.SettingModel as SettingModelImpl
import app.feature.SettingsProvider
import app.factory2.ServiceFactory as FactoryServiceFactory
import app.geomodel.BlockedCallRepository
import app.ims.ImsUiManager as CallHost
import app.location.NumberLocationModel
import app.calls.PhoneUtils
import query.QueryFactory
import tags.TagRepository
import app.places.factory.ServiceSupplier
import app.places2.ListDataLoader
import app.places2.PlacesManagerModel
import app.photo2.PhotoModel
import app.photo2.PhotoModelImpl
import app.ringtone.RingtonePlayer
import app.recording.RecordingFileResolver
import app.roaming.RoamingAutoDialerApi
import app.roaming.RoamingAutoDialerModel
import app.rtt.RttModel
import app.rtt.RttModelContract
import app.service2.ActiveNotificationChecker
import app.service2.ServiceFactory
import app.sim.ServiceFactory as SimServiceFactory
import app.sim2.FeatureProvider
import app.sim2.SimModel
import app.braravio.RallaTorDataSource
import app.spam.CarrierInfoHolder
import model.spam.GalsaLioModel
import app.accessibility.AccessibilityDataSource
import speeddial.SpeedDialModel
import app.telephony.CallStateObserver
import app.telephony.TelephonyModel
import app.util4.DialpadToneModel
import app.voicemail.VoicemailIntentFactory
import app.vvm.VvmDataSource as DefaultDialerSource
import dialer.FenmeVanConfig
import managers.ManagerFactories
import calllog.datasource.ContactsRepository
import calls.CallModels
import carrier.match.CarrierMatchChecker
import contacts.source.ContactListSource
import core.lifecycle.Disposable
import model2.PackageModel
import satellite.ntn.NtnModelFactory
import satellite.ntn.NonTerrestrialModel as SatelliteChecker
import satellite.ntn.SatelliteCheckerBase
import app.search.ContactSearchRepository
import app.util5.ParcelUtils
import app.factory3.CommonUtils

class AppServices : Disposable {

    @JvmField
    var settingsStore: BlockedCallRepository? = null
    /**
     * If the factory returns null, the field stays null and the next call tries again.
     */
    fun getSettingsStore(): BlockedCallRepository? {
        if(settingsStore == null) {
            settingsStore = CommonUtils.createDecoratedFs()
        }
        return settingsStore
    }

    @JvmField
    var networkClient: BlockNumberModel? = null
    fun getNetworkClient(): BlockNumberModel? {
        if(networkClient == null) {
            networkClient = models.ModelFactories.createBlockNumberModel()
        }
        return networkClient
    }

    @JvmField
    var imageLoader: ContactListSource? = null
    fun getImageLoader(): ContactListSource? {
        if(imageLoader == null) {
            // The phone account model over the telecom source and the SEM phone accounts source
            // (ServiceProvider 16's VoicemailNotifier, which lists the SEM phone accounts).
            imageLoader = contacts.source.PhoneAccountModel(telecom.TelecomDataSource(), app.voicemail.VoicemailNotifier.create())
        }
        return imageLoader
    }

    @JvmField
    var threadScheduler: DialpadModel? = null
    fun getThreadScheduler(): DialpadModel? {
        if(threadScheduler == null) {
            // The nullable cast keeps a null result from decorate. Compare getAnalyticsLogger,
            // getClipboardHelper and getDialpadRouter, whose non-null casts throw on null.
            threadScheduler = Decorator.decorate(SimServiceFactory(9)) as DialpadModel?
        }
        return threadScheduler
    }

    @JvmField
    var cursorFactory: ZenreRoModel? = null
    fun getCursorFactory(): ZenreRoModel? {
        if(cursorFactory == null) {
            cursorFactory = Decorator.decorate(ServiceFactory(6)) as ZenreRoModel?
        }
        return cursorFactory
    }

    @JvmField
    var analyticsLogger: DialpadToneModel? = null
    fun getAnalyticsLogger(): DialpadToneModel? {
        if(analyticsLogger == null) {
            analyticsLogger = Decorator.decorate(SimServiceFactory(15)) as DialpadToneModel
        }
        return analyticsLogger
    }

    @JvmField
    var permissionChecker: RoamingAutoDialerApi? = null
    fun getPermissionChecker(): RoamingAutoDialerApi? {
        if (permissionChecker == null) {
            permissionChecker = Decorator.decorate(ServiceSupplier(26)) as RoamingAutoDialerApi
        }
        return permissionChecker
    }

    @JvmField
    var notificationManager: CarrierMatchChecker? = null
    fun getNotificationManager(): CarrierMatchChecker? {
        if (notificationManager == null) {
            notificationManager = Decorator.decorate(FactoryServiceFactory(11)) as CarrierMatchChecker?
        }
        return notificationManager
    }

    @JvmField
    var vibrationController: VoicemailIntentFactory? = null
    fun getVibrationController(): VoicemailIntentFactory? {
        if (vibrationController == null) {
            // Built from its two sources: the default-dialer source (kind 17) and the telephony
            // config (kind 1, TelephonyDataSource) of app.factory2.ServiceFactory.
            vibrationController = VoicemailIntentFactory(
                Decorator.decorate(FactoryServiceFactory(17)) as DefaultDialerSource,
                Decorator.decorate(FactoryServiceFactory(1)) as FenmeVanConfig
            )
        }
        return vibrationController
    }

    /** Created on first use at startup (StartupSequence, app.factory2.ServiceFactory kind 10). */
    @JvmField
    var softPhoneModel: SoftPhoneApi? = null

    /** Created on first use by the copy actions; it holds the clipboard they copy numbers into. */
    @JvmField
    var clipboardModel: ClipboardModel? = null

    @JvmField
    var clipboardHelper: BrivaRexModel? = null
    fun getClipboardHelper(): BrivaRexModel? {
        if (clipboardHelper == null) {
            clipboardHelper = Decorator.decorate(ServiceSupplier(28)) as BrivaRexModel
        }
        return clipboardHelper
    }

    @JvmField
    var searchIndex: SpeedDialModel? = null
    fun getSearchIndex(): SpeedDialModel? {
        if (searchIndex == null) {
            searchIndex = Decorator.decorate(FactoryServiceFactory(23)) as SpeedDialModel?
        }
        return searchIndex
    }

    @JvmField
    var dialerPreferences: AccessibilityDataSource? = null
    fun getDialerPreferences(): AccessibilityDataSource? {
        if (dialerPreferences == null) {
            dialerPreferences = prefs.PreferenceModels.createAccessibilityDataSource()
        }
        return dialerPreferences
    }

    @JvmField
    var speedDialStore: RallaTorDataSource? = null
    fun getSpeedDialStore(): RallaTorDataSource? {
        if (speedDialStore == null) {
            speedDialStore = ParcelUtils.createRallaTorDataSource()
        }
        return speedDialStore
    }

    /**
     * Fields without a getter are never created here and must be assigned from outside. dispose
     * releases reportBuilder, voicemailStore, ringtonePlayer is not among them; see dispose for
     * which ones are released.
     */
    @JvmField
    var reportBuilder: UsageReporter? = null

    @JvmField
    var phoneBookSync: GalsaLioModel? = null

    /**
     * The China spam model (PhoneCommonModelSet's getSpamChnModel): the GalsaLioModel held as
     * phoneBookSync (it logs as "SpamChnModel"), created here when the call log tab has not made it yet.
     */
    fun getSpamChnModel(): GalsaLioModel {
        if (phoneBookSync == null) {
            app.Logger2.debug("PhoneCommonModelSet", "create model getSpamChnModel")
            phoneBookSync = GalsaLioModel()
        }
        return phoneBookSync!!
    }

    @JvmField
    var preferenceWrapper: PreferenceWrapper? = null

    @JvmField
    var simCardInfo: DialerPreferenceModel? = null
    fun getSimCardInfo(): DialerPreferenceModel? {
        if (simCardInfo == null) {
            simCardInfo = Decorator.decorate(ServiceFactory(21)) as DialerPreferenceModel?
        }
        return simCardInfo
    }

    @JvmField
    var voicemailStore: PhotoModel? = null
    @JvmField
    var ringtonePlayer: RingtonePlayer? = null

    @JvmField
    var blockListStore: AccountSettings? = null

    @JvmField
    var callLogStore: RecordingFileResolver? = null

    /**
     * The call recording resolver (PhoneCommonModelSet's getMediaStoreModel), held as callLogStore (disposed in
     * dispose()); built from the same source CallHistoryModelSet.mediaStoreModel uses.
     */
    fun getMediaStoreModel(): RecordingFileResolver {
        if (callLogStore == null) {
            callLogStore = Decorator.decorate(app.supplier.ServiceSupplier(12)) as RecordingFileResolver
        }
        return callLogStore!!
    }

    @get:JvmName("mediaStoreModelProperty")
    val mediaStoreModel: RecordingFileResolver
        get() = getMediaStoreModel()

    @JvmField
    var carrierConfig: CarrierConfig? = null

    @JvmField
    var fileCache: ConnectivityApi? = null

    @JvmField
    var logStore: CarrierFeatureProvider? = null
    fun getLogStore(): CarrierFeatureProvider? {
        if (logStore == null) {
            logStore = Decorator.decorate(FactoryServiceFactory(7)) as CarrierFeatureProvider?
        }
        return logStore
    }

    @JvmField
    var dialpadRouter: ActiveNotificationChecker? = null
    fun getDialpadRouter(): ActiveNotificationChecker? {
        if (dialpadRouter == null) {
            // Three ServiceFactory classes are imported under aliases. Using the wrong one changes
            // which factory builds the object.
            dialpadRouter = Decorator.decorate(ServiceFactory(0)) as ActiveNotificationChecker
        }
        return dialpadRouter
    }

    @JvmField
    var keypadCache: CarrierInfoHolder? = null
    fun getKeypadCache(): CarrierInfoHolder? {
        if (keypadCache == null) {
            keypadCache = ColorUtils.createCarrierInfoHolder()
        }
        return keypadCache
    }

    @JvmField
    var vibrator: ContactsRepository? = null

    @JvmField
    var contactCache: SatelliteCheckerBase? = null
    fun getContactCache(): SatelliteCheckerBase? {
        if (contactCache == null) {
            // The per-slot satellite model (telephony.satellite), which the keypad, lists and menus
            // cast the model set's non-terrestrial model to.
            contactCache = telephony.satellite.NonTerrestrialModelFactory.create()
        }
        return contactCache
    }

    @JvmField
    var shortcutManager: ContactSearchRepository? = null
    @JvmField
    var lifecycleCleaner: CallLogGroupModel? = null
    fun getLifecycleCleaner(): CallLogGroupModel {
        if (lifecycleCleaner == null) {
            lifecycleCleaner = Decorator.decorate(CallLogServiceSupplier(17)) as CallLogGroupModel?
        }
        return lifecycleCleaner!!
    }

    @JvmField
    var pagerStore: FeatureProvider? = null
    fun getPagerStore(): FeatureProvider? {
        if (pagerStore == null) {
            pagerStore = CommonUtils.createFeatureProvider()
        }
        return pagerStore
    }

    @JvmField
    var preferencesHolder: CallModelUiManager? = null
    fun getPreferencesHolder(): CallModelUiManager? {
        if (preferencesHolder == null) {
            preferencesHolder = CallModelUiManager(
                CallModels.createCallModel(), getSimModel(), getHapticFeedback()!!, getDeviceCapabilityModel(),
                getCarrierMatchModel(), getTelephonyModel(), getNonTerrestrialModel()
            )
        }
        return preferencesHolder
    }

    @JvmField
    var eventBus: ContactListDataSource? = null
    fun getEventBus(): ContactListDataSource? {
        if (eventBus == null) {
            eventBus = ColorUtils.createContactListDataSource()
        }
        return eventBus
    }

    @JvmField
    var themeProvider: FeatureLifecycle? = null
    fun getThemeProvider(): FeatureLifecycle? {
        if (themeProvider == null) {
            themeProvider = SettingsProvider.createSettingModel()
        }
        return themeProvider
    }

    @JvmField
    var callWaitingStore: DeviceCapabilityApi? = null
    fun getCallWaitingStore(): DeviceCapabilityApi? {
        if (callWaitingStore == null) {
            callWaitingStore = CommonUtils.createDeviceCapabilityApi()
        }
        return callWaitingStore
    }

    @JvmField
    var dataCache: RttModelContract? = null
    fun getDataCache(): RttModelContract? {
        if (dataCache == null) {
            dataCache = RttModel(getThemeProvider(), getWallpaperStore(), getPagerStore(), getLogStore())
        }
        return dataCache
    }

    @JvmField
    var imageCache: CallStateObserver? = null
    fun getImageCache(): CallStateObserver? {
        if (imageCache == null) {
            imageCache = com.bumptech.glide.c_2.m()
        }
        return imageCache
    }

    @JvmField
    var bitmapPool: CallHost? = null
    fun getBitmapPool(): CallHost? {
        if (bitmapPool == null) {
            bitmapPool = app.ims.ImsUiManagerFactory.instance
        }
        return bitmapPool
    }

    @JvmField
    var hapticFeedback: ContactEventListener? = null
    @JvmField
    var clockProvider: ListDataLoader? = null
    @JvmField
    var ioExecutor: PlacesManagerModel? = null
    @JvmField
    var wallpaperStore: ThemeProvider? = null
    fun getWallpaperStore(): ThemeProvider? {
        if (wallpaperStore == null) {
            wallpaperStore = ThemeProviderFactory.getThemeProvider()
        }
        return wallpaperStore
    }

    @JvmField
    var dataSource: PackageModel? = null
    fun getDataSource(): PackageModel? {
        if (dataSource == null) {
            dataSource = ManagerFactories.createPackageModel()
        }
        return dataSource
    }

    @JvmField
    var historyCache: ServiceContract? = null
    fun getHistoryCache(): ServiceContract? {
        if (historyCache == null) {
            historyCache = MarkerFactories.createServiceContract()
        }
        return historyCache
    }

    @JvmField
    var contactRepository: DelegatingFactory? = null
    @JvmField
    var callRecorder: NumberLocationModel? = null

    /**
     * The continuity (CMC) model. Callers read it as getHapticFeedback, getCmcSettingManager or
     * getContinuityModel and cast it to CmcSettingManager; SimModel and the call log model are
     * built with the same ColorUtils.createLaFacade() factory.
     */
    fun getHapticFeedback(): ContactEventListener? {
        if (hapticFeedback == null) {
            hapticFeedback = ColorUtils.createLaFacade()
        }
        return hapticFeedback
    }

    /*
     * The same model set is also read under the names of PhoneCommonModelSet (app.calls), whose
     * getters return the created model as non-null. These return the same instances as the
     * getters above; no model is created twice.
     */
    fun getCmcSettingManager(): ContactEventListener = getHapticFeedback()!!
    fun getContinuityModel(): ContactEventListener = getHapticFeedback()!!
    fun getCallLogModel(): CallLogGroupModel = getLifecycleCleaner()!!
    fun getSimModel(): FeatureProvider = getPagerStore()!!
    fun getTelephonyModel(): CallStateObserver = getImageCache()!!
    fun getSettingModel(): FeatureLifecycle = getThemeProvider()!!
    fun getContactListModel(): ContactListDataSource = getEventBus()!!
    /** The keypad's number lookup before dialing: the contact list model's phone lookup. */
    fun numberLookupModel(): app.data.PhoneLookupModel = getContactListModel().simRepo
    fun getDeviceCapabilityModel(): DeviceCapabilityApi = getCallWaitingStore()!!
    fun getRttModel(): RttModelContract = getDataCache()!!
    fun getDeviceConfigurationModel(): ThemeProvider = getWallpaperStore()!!
    fun getPackageModel(): PackageModel = getDataSource()!!
    fun getBlockNumberModel(): BlockNumberModel = getNetworkClient()!!
    fun getRadModel(): RoamingAutoDialerApi = getPermissionChecker()!!
    fun getCarrierMatchModel(): CarrierMatchChecker = getNotificationManager()!!
    fun getCallModelUiManager(): CallModelUiManager = getPreferencesHolder()!!
    fun getSpeedDialModel(): SpeedDialModel = getSearchIndex()!!
    fun getDialpadModel(): DialpadModel = getThreadScheduler()!!
    fun getAccessibilityModel(): AccessibilityDataSource = getDialerPreferences()!!
    fun getNonTerrestrialModel(): SatelliteCheckerBase = getContactCache()!!

    /** The keypad cue row (type 4336) reads the satellite network state through this model. */
    fun suggestionModel(): app.suggest.SuggestionModel = app.suggest.SuggestionModel(getNonTerrestrialModel())

    fun getImsUiManager(): CallHost = getBitmapPool()!!

    /*
     * The same models under property names, for Kotlin callers reading PhoneCommonModelSet's properties
     * (modelSet.rttModel ...). Each getter carries its own JVM name so it does not clash with the get...()
     * function of the same model; the SIM model is the app.sim2.SimModel that app.providers.ServiceSupplier
     * kind 20 builds, handed out under that type.
     */
    @get:JvmName("rttModelProperty")
    val rttModel: RttModelContract
        get() = getRttModel()

    @get:JvmName("simModelProperty")
    val simModel: SimModel
        get() = getSimModel() as SimModel

    @get:JvmName("imsUiManagerProperty")
    val imsUiManager: CallHost
        get() = getImsUiManager()

    @get:JvmName("callModelUiManagerProperty")
    val callModelUiManager: CallModelUiManager
        get() = getCallModelUiManager()

    @get:JvmName("deviceCapabilityModelProperty")
    val deviceCapabilityModel: DeviceCapabilityApi
        get() = getDeviceCapabilityModel()

    @get:JvmName("telephonyModelProperty")
    val telephonyModel: CallStateObserver
        get() = getTelephonyModel()

    @get:JvmName("blockNumberModelProperty")
    val blockNumberModel: BlockNumberModel
        get() = getBlockNumberModel()

    fun getCallHost(): CallHost = getBitmapPool()!!
    fun getPhoneAccountModel(): ContactListSource = getImageLoader()!!
    fun getBrivaRexModel(): BrivaRexModel = getClipboardHelper()!!

    /**
     * The yellow-page model (tv.ProviderFactory type 2, a cache.CacheSource around the yellow-page manager),
     * created on first use as PhoneCommonModelSet created it; the scam tip checks read isAvailable() from it.
     */
    @JvmField
    var yellowPageModel: cache.CacheSource? = null
    fun getYellowPageModel(): cache.CacheSource {
        if (yellowPageModel == null) {
            app.Logger2.debug("PhoneCommonModelSet", "create model getYellowPageModel")
            yellowPageModel = Decorator.decorate(tv.ProviderFactory(2)) as cache.CacheSource
        }
        return yellowPageModel!!
    }
    fun getCarrierFeatureModel(): CarrierFeatureProvider = getLogStore()!!
    fun getDialerPreferenceModel(): DialerPreferenceModel = getSimCardInfo()!!
    fun getRallaTorModel(): RallaTorDataSource = getSpeedDialStore()!!
    fun getNotificationModel(): ActiveNotificationChecker = getDialpadRouter()!!
    fun getDuoModel(): ServiceContract = getHistoryCache()!!
    fun getGeoModel(): BlockedCallRepository = getSettingsStore()!!
    fun getVoiceMailModel(): VoicemailIntentFactory = getVibrationController()!!

    /** PhoneCommonModelSet's name for analyticsLogger (the same DialpadToneModel). */
    var subscriptionModel: DialpadToneModel?
        get() = analyticsLogger
        set(value) {
            analyticsLogger = value
        }

    /** Assigned from outside, as in PhoneCommonModelSet; not released by dispose. */
    @JvmField
    var numberLocationModel: NumberLocationModel? = null

    /** Names under which app.dialer.presenter.DialpadPresenter reads the same models. */
    fun getThemeModel(): ThemeProvider = getWallpaperStore()!!
    fun getPreferenceModel(): DialerPreferenceModel = getSimCardInfo()!!
    fun getCarrierModel(): CarrierFeatureProvider = getLogStore()!!
    fun getCallModel(): CallModelUiManager = getPreferencesHolder()!!

    /** Creates the DialpadToneModel (analyticsLogger, PhoneCommonModelSet's subscriptionModel). */
    fun createToneModel() {
        getAnalyticsLogger()
    }

    @JvmField
    var tagModel: TagRepository? = null

    /** The set-as-default (primary number) model; the call log's multi-number result creates it on first use. */
    @JvmField
    var setAsDefaultModel: app.dravetix.SetAsDefaultModel? = null

    /** The key-string (special code) model; the dialpad keypad creates it on first use. */
    @JvmField
    var keyStringModel: app.keystring.model.KeyStringContract? = null

    /** The USSD session the dialpad holds open with the network (disposed when the dialpad stops). */
    @JvmField
    var ussdSession: app.ussd.UssdSessionImpl? = null

    /** The dialpad's subscription to SIM state changes, kept in the set across the dialpad's stop only when the keypad asks. */
    @JvmField
    var simStateWatcher: io.reactivex.rxjava3.disposables.Disposable? = null
    fun getTagModel(): TagRepository {
        if (tagModel == null) {
            tagModel = createTagModel()
        }
        return tagModel!!
    }

    /**
     * Creates the models the dialer needs up front, in the order PhoneCommonModelSet used:
     * numberLocationModel has no getter, so it is created inline when null, and the geo model
     * last.
     */
    fun preCreateModels() {
        PhoneUtils.beginTrace("preCreateModelSetForDialer")
        getDeviceCapabilityModel()
        getSettingModel()
        getSimModel()
        getRttModel()
        getTelephonyModel()
        getTagModel()
        getAccessibilityModel()
        getDialpadModel()
        getCarrierMatchModel()
        getPhoneAccountModel()
        if (numberLocationModel == null) {
            numberLocationModel = Decorator.decorate(QueryFactory(24)) as NumberLocationModel
        }
        getGeoModel()
        PhoneUtils.endTrace("preCreateModelSetForDialer")
    }

    fun preloadModels() = preCreateModels()

    /**
     * Only fields already set are released, because null ones are skipped by ?. With "as?", an
     * object of another type is silently skipped. With "as X?", it throws ClassCastException, so a
     * new implementation type needs a matching cast here. Fields are not reset to null, so getters
     * called after dispose return the disposed objects. phoneBookSync, resourceProvider,
     * ringtonePlayer, blockListStore, shortcutManager, hapticFeedback, clockProvider,
     * contactRepository, callRecorder and the other getter-backed fields not listed below are left
     * untouched.
     */
    override fun dispose() {
        lifecycleCleaner?.dispose()
        (pagerStore as SimModel?)?.dispose()
        (contactCache as? SatelliteChecker)?.dispose()
        eventBus?.dispose()
        (callWaitingStore as DeviceCapabilityModel?)?.dispose()
        (dataCache as RttModel?)?.dispose()
        (imageCache as TelephonyModel?)?.dispose()
        ioExecutor?.dispose()
        (wallpaperStore as DeviceConfigurationModel?)?.dispose()
        dataSource?.dispose()
        (reportBuilder as UsageReportModel?)?.dispose()
        networkClient?.dispose()
        (cursorFactory as? Disposable)?.dispose()
        analyticsLogger?.dispose()
        (permissionChecker as RoamingAutoDialerModel?)?.dispose()
        notificationManager?.dispose()
        // This one is released through release rather than dispose.
        preferencesHolder?.release()
        searchIndex?.dispose()
        (voicemailStore as PhotoModelImpl?)?.dispose()
        (themeProvider as SettingModelImpl?)?.dispose()
        (fileCache as ConnectivityModel?)?.dispose()
        callLogStore?.dispose()
        carrierConfig?.dispose()
        vibrator?.dispose()
        keyStringModel?.dispose()
    }

    /**
     * The model set the process shares, for the kind suppliers and factories that read a model
     * without holding a set of their own (AppServices.getSimModel()). Created on first use; a set
     * made with AppServices() keeps its own models.
     */
    companion object {
        @JvmStatic
        val shared: AppServices by lazy { AppServices() }

        fun getSimModel(): FeatureProvider = shared.getSimModel()

        @JvmStatic
        fun simModel(): FeatureProvider = shared.getSimModel()

        /** Whether the WhoWho caller-ID app is in use (app.common.CompositeCallback's installed check). */
        @JvmStatic
        fun isWhoWhoEnabled(): Boolean = app.common.CompositeCallback.isWhoWhoEnabled()

        /** The SIM model under the type PhoneCommonModelSet gave it. */
        @JvmStatic
        fun getApiListener(): ApiListener = shared.getSimModel()

        /**
         * One field of a '|'-packed call record (fenmeVan): the literal text "null", in any case,
         * stands for an empty field.
         */
        /**
         * A new tag model on the application's resolver: the tag store (with the memo search store it
         * shares), the call log store, that memo search store, and the country ISO source its number
         * lookups need.
         */
        @JvmStatic
        fun createTagModel(): TagRepository {
            val resolver = app.Logger2.getContext().contentResolver
            val memoSource = welnetix.search.WelnetixSearchDataSource(resolver)
            return TagRepository(
                app.tag2.TagDataSource(resolver, memoSource),
                app.calllog3.CallLogDataSource(resolver),
                memoSource,
                app.factory3.CommonUtils.createDecoratedFs()
            )
        }

        @JvmStatic
        fun trimField(field: String): String = if ("null".equals(field, ignoreCase = true)) "" else field

        /**
         * A new photo model (app.sync.PhotoModel) over the app's content resolver; each caller
         * disposes its own.
         */
        @JvmStatic
        fun getPhotoDataSource(): app.sync.PhotoModel =
            app.sync.PhotoModel(photo.PhotoDataSource(app.Logger2.getAppContext().contentResolver))
    }
}

/** The tag type of a saved spam type (callLog.galsaLio): GalsaLioModel.getRealTagType, -1 for none. */
fun GalsaLioModel.getSpamType(savedSpamType: Int): Int = GalsaLioModel.getRealTagType(savedSpamType)
