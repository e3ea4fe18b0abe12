package app.callhistory
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Flowable
import app.dispatch.Schedulers as AppSchedulers
import io.reactivex.rxjava3.internal.functions.Functions

import android.provider.Settings
import android.text.BidiFormatter
import app.lifecycle.Disposable as DisposableModel
import app.call.block.BlockNumberModel
import callbacks.CallbackHandler
import java.util.concurrent.Callable
import model.service.CallbackAdapter
import app.providers.ServiceSupplier
import app.calllog.CallLogFilterModel
import app.calllog5.CallHistoryModel
import app.carrier2.CarrierFeatureProvider as CarrierModel
import app.contacts.sync.CmcSetting
import app.factory4.DecorationFlags
import app.Logger2 as AppLog
import app.common.PackageManagerUtil
import app.common.PhoneNumberHelper
import repositories.Repositories
import app.dialer.data.DialerPreferenceModel
import profile.ProfileUtil
import rcs.ChatModel
import rcs.RcsModelImpl
import app.contacts5.ContactsHelper
import app.display.DisplayNameModel
import app.display.DisplayNameModelImpl
import app.enrich.EnrichedCallModel
import app.network.NetworkStatus
import app.settings.SettingModel
import app.settings.SettingModel as SettingModelImpl
import app.feature.SettingsProvider
import app.format.NumberFormatModel
import app.geo.GeoDescriptionModel
import app.location.NumberLocationModel as Geocoder
import app.geomodel.CountryCodeResolver
import app.ims.ImsUiManager as CallHost
import app.ims.ImsUiManagerFactory
import logging.LogHelper as CoreLog
import app.message.MessageModel
import app.connectivity.ConnectivityApi as NetworkModel
import app.connectivity.ConnectivityModel as NetworkModelImpl
import app.photo2.PhotoModel
import app.service2.ServiceFactory as ModelServiceFactory
import app.place.review.CallUtils
import app.presence.PresenceModel
import app.profile6.ProfileModel
import app.provider.FeatureProviderPlaceholder
import app.recent.RecentCallModel
import app.recording.RecordingFileResolver
import app.subscription.SubscriptionModelImpl
import app.rtt.RttModel
import app.rtt.RttModel as RttModelImpl
import app.search.ContactSearchRepository
import app.sim2.SimModel
import app.sim2.SimModel as SimModelImpl
import app.phone.AppServices
import calllog.datasource.ContactsRepository
import calllog.datasource.CallLogCallable
import renlato.RenlaToDataSource
import app.dialer.carrier.CarrierFeatureModel
import spam.GalsaLioDataSource
import app.braravio.RallaTorDataSource
import app.callmessage4.CallMessageUtils
import app.telephony.TelephonyModel
import app.telephony.TelephonyModel as TelephonyModelImpl
import decorator.Decorator
import app.voicemail.VoicemailIntentFactory
import com.samsung.android.dialtacts.util.CscFeatureUtil
import model.spam.GalsaLioModel
import app.spam.GalsaLioModel as KisaSpamModel
import satellite.ntn.NtnModelFactory
import satellite.ntn.SatelliteCheckerBase

/**
 * Holds the models call history needs and releases them in dispose. Seven services are built on
 * first access through lazy instead of at construction.
 */
class CallHistoryModelSet : DisposableModel {

    // The models the dialer already holds come from a model set of this screen's own, so that
    // dispose() below releases this screen's instances only.
    private val services = AppServices()

    // The call log model the call history readers use (app.calllog5), kind 12 of ServiceSupplier.
    val historyModel = Decorator.decorate(ServiceSupplier(12)) as CallHistoryModel

    // The call history presenter of app.calllog.history2 reads the same call log model under this name.
    val callLogModel: CallHistoryModel get() = historyModel

    // The spam report screen (GalsaLioHistoryPresenter, ActionClickListener2) reads it under this name.
    val callHistoryModel: CallHistoryModel get() = historyModel

    // The card generators' phishing lookups (app.calllog.tasks) query the call log model's provider source.
    val callLogDatabase: app.calllog3.CallLogDataSource get() = historyModel.cursorSource
    private val dialerRouter: CallHost = ImsUiManagerFactory.instance

    // The call history presenter reaches the IMS call UI under this name.
    val imsUiManager: CallHost get() = dialerRouter

    // Calls and messages go through the call UI manager the IMS call UI wraps.
    val callUiManager get() = dialerRouter.callModelUiManager
    val settingsSource: SettingModel = services.getSettingModel() as SettingModel
    // The dialer's preference model (tag tip flag and count, detail entry count): the same one the
    // action bar reads through ProfileUtil. preferences.store is its guarded accessors.
    val preferenceModel: DialerPreferenceModel get() = ProfileUtil.getSeDialerPreferenceModel()
    val preferences: DialerPreferenceModel get() = preferenceModel
    // RCS registration and chat (RCS messaging) availability, both read from the IMS model.
    val rcsModel: RcsModelImpl by lazy { RcsModelImpl(dialerRouter.imsManagerDependency.imsModel) }
    val chatModel: ChatModel by lazy { ChatModel(dialerRouter.imsManagerDependency.imsModel) }
    // The contacts repository: the screen follows its contact's changes through it (observeUri).
    val contactModel: ContactsRepository = Repositories.createContactsRepository()
    // The contact detail model the detail lookups (ContactDetailCallable) read the contact of a
    // number through; built on first use.
    private val contactDetailLazy = lazy { app.data.CallLogRepository(AppLog.getContext()) }
    val contactDetailModel: app.data.CallLogRepository get() = contactDetailLazy.value
    val blockNumberModel: BlockNumberModel = services.getBlockNumberModel()
    // The call continuity (CMC) settings, the same model the tree builds under tag 17.
    val cmcModel: CmcSetting = Decorator.decorate(DecorationFlags(17)) as CmcSetting
    val simModel: SimModel = services.getSimModel() as SimModel
    val rttModel: RttModel = services.getRttModel() as RttModel
    val telephonyModel: TelephonyModel = services.getTelephonyModel() as TelephonyModel
    private val photoModel: PhotoModel = Decorator.decorate(ModelServiceFactory(12)) as PhotoModel
    private val presenceModel = PresenceModel()
    private val displayNameModel: DisplayNameModel = DisplayNameModelImpl()
    val countryCodeResolver: CountryCodeResolver = services.getGeoModel() as CountryCodeResolver
    private val recentCallModel: RecentCallModel = RecentCallModel()
    val bidiFormatter: BidiFormatter = BidiFormatter.getInstance()
    private val numberFormatModel: NumberFormatModel = NumberFormatModel()
    private val geoDescriptionModel: GeoDescriptionModel = GeoDescriptionModel()
    private val messageModel: MessageModel = MessageModel()
    private val callLogFilterModel: CallLogFilterModel = CallLogFilterModel()
    private val profileModel: ProfileModel = Decorator.decorate(app.places.factory.ServiceSupplier(3)) as ProfileModel
    private val networkModel: NetworkModel = NetworkModelImpl(Decorator.decorate(ModelServiceFactory(1)) as NetworkStatus)
    private val carrierModel: CarrierModel = services.getCarrierModel()
    private val enrichedCallModel: EnrichedCallModel = EnrichedCallModel()

    /** The clipboard the screen copies a number to; built on first use, as AppServices' is. */
    val clipboardModel: app.clipboard.ClipboardModel by lazy {
        app.clipboard.ClipboardModel(app.clipboard.model.ClipboardDataSourceFactory.create())
    }

    /**
     * The default lazy mode runs the initializer once under a lock. dispose reads several of
     * these, so disposing creates any service never used before.
     */
    val sharedSubscription: Lazy<Geocoder> = lazy { ServiceProvider.GEOCODER.invoke() as Geocoder }

    val numberInfoLookup = lazy(ServiceProvider.SMART_CALL)

    // The RenlaTo model: the firewall's block list (VIP mode) and the number's blocked logs.
    val renlaToModel = lazy { Decorator.decorate(DecorationFlags(4)) as RenlaToDataSource }

    // The spam (GalsaLio) marks of numbers: the offline report level the history screen shows.
    val spamModel: GalsaLioDataSource by lazy { GalsaLioDataSource(AppLog.getContext().contentResolver) }

    // The number info query's owner: the RenlaTo model's blocked logs and carrier features, the
    // firewall's spam marks and this screen's SIM state.
    val numberInfoOwner = lazy {
        val model = renlaToModel.value
        ContactsRepository(
            model.queryHelper,
            model.carrierConfig as CarrierFeatureModel,
            spamModel,
            telephonyModel
        )
    }

    val spamDatabaseLazy: Lazy<FeatureProviderPlaceholder> = lazy { ServiceProvider.FEATURE_PROVIDER.invoke() as FeatureProviderPlaceholder }

    val contactsCacheLazy = lazy(ServiceProvider.CONTACT_SEARCH)

    val belraRelLazy = lazy(ServiceProvider.VOICEMAIL_INTENT)

    val callDataDisposer = lazy(ServiceProvider.SPAM_REPORT)

    val phoneNumberRulesLazy = lazy(ServiceProvider.CALL_STATE)

    // The satellite (non-terrestrial network) state the call actions check, built on first use.
    val satelliteModel: Lazy<SatelliteCheckerBase> = lazy { NtnModelFactory.create() }

    // The KISA spam report model (Korea): isGalsaLioAvailable answers from the country ISO, the
    // SIMs' MCC 450 and the messaging app's KISA report receiver.
    val kisaSpamModel: KisaSpamModel by lazy { KisaSpamModel(deviceCapabilityModel, telephonyModel) }

    // The call recording resolver (media store model): the history screen checks and resolves the
    // call's recording files through it. Built on first use, like the call log list's.
    val mediaStoreModel: RecordingFileResolver by lazy { Decorator.decorate(app.supplier.ServiceSupplier(12)) as RecordingFileResolver }

    /** The recording files source the history list plays call records from. */
    val recordSource: RecordingFileResolver get() = mediaStoreModel

    // The active SIM subscriptions (dual SIM state, changes, the voice carrier's name).
    val subscriptionModel: SubscriptionModelImpl by lazy { SubscriptionModelImpl() }

    val disposables = CompositeDisposable()

    // The names under which the view item generators and helpers read the models above.
    val callSettings: SimModel get() = simModel
    val settingModel: SettingModel get() = settingsSource
    // The messages provider's source (thread ids, message content) the history rows check before
    // opening a message-type entry; the same source app.provider2.ServiceFactory(5) builds.
    val messageSource: app.messages.MessageDataSource by lazy { Decorator.decorate(app.provider2.ServiceFactory(5)) as app.messages.MessageDataSource }
    // Two-phone (using mode) registration is on: the "two_register" setting.
    val usingModeEnabled: Boolean get() = settingsSource.isTwoRegister()
    val settingsModel: SettingModel get() = settingsSource

    /** The display-order setting's model under the name the contact-photo lookup reads. */
    val phoneSettings: SettingModel get() = settingsSource

    /** Picks the primary or alternative contact name by that display order. */
    val subscriptions: DisplayNameSelector by lazy { DisplayNameSelector() }
    val callModelUiManager get() = callUiManager

    /** The ZenreRo (account label) model, made once by AppServices; the row generators ask it. */
    val cursorFactory: app.zenrero.ZenreRoModel? get() = services.getCursorFactory()
    val dispatcher: CallHost get() = dialerRouter
    // The call icons (voice, video, message, SIM) come from the IMS call UI.
    val callIconProvider: CallHost get() = dialerRouter
    val galsaLioModel: GalsaLioModel get() = getCallDataDisposer()

    // Models the dialer's model set already builds, taken from this screen's own set.
    val deviceCapabilityModel get() = services.getDeviceCapabilityModel()
    val deviceConfigurationModel get() = services.getDeviceConfigurationModel()
    val carrierFeatureModel get() = services.getCarrierFeatureModel()

    private val pendingRequests = CompositeDisposable()

    var changeCallback: Runnable? = null

    // The call history screen sets the change callback under this name.
    var onChangeCallback: Runnable? by this::changeCallback

    /**
     * -1 means no id has been reported yet. SubscriptionChangeListener mode 0 updates it and runs
     * changeCallback only when the id differs.
     */
    var activeSubscriptionId = -1

    fun getCallDataDisposer(): GalsaLioModel {
        return callDataDisposer.value as GalsaLioModel
    }

    // The VIP-mode (firewall) call log repository: the number's VIP-mode logs (kind 0 list, kind 1
    // newest of calllog.datasource.CallLogCallable) and their delete.
    fun getVipModel(): ContactsRepository = numberInfoOwner.value

    fun getNumberInfoLookup(): RallaTorDataSource {
        return numberInfoLookup.value as RallaTorDataSource
    }

    /**
     * Whether VoLTE is available on the SIM in the given slot (the SIM of the number's last call)
     * when more than one SIM is inserted; otherwise (or for slot -1) the IMS manager's VoLTE state.
     */
    fun isVolteAvailable(slot: Int): Boolean = CallMessageUtils.isVolteAvailable(dialerRouter, slot)

    // The smart call (RallaTor) provider the history screen sends its track events to.
    val rallaTorTrackModel: RallaTorDataSource get() = getNumberInfoLookup()

    /**
     * The smart call (RallaTor) provider the bottom navigation's report item sends a spam report through (its
     * reportSpamToRallaTor takes the caller name, type, category code and provider URL of the number's smart call info).
     */
    val spamReporter: RallaTorDataSource get() = getNumberInfoLookup()

    /** The favourite writer of the screen's contact (the bottom navigation's favourite item, MenuItemHandler). */
    val contactRepository: ContactFavoriteRepository get() = ContactFavoriteRepository(AppLog.getContext())

    /**
     * A null number is never blocked. The block list is checked first, then VIP mode, but only if
     * the firewall package is installed.
     */
    fun isBlockedNumber(phoneNumber: String?): Boolean {
        var blockedLog = false
        if (phoneNumber != null) {
            val isBlocked: Boolean
            // CHN-style builds skip the block list but can still report a number blocked through
            // the VIP-mode check.
            if (!CscFeatureUtil.isOpStyleCHN()) {
                val settings = settingsSource
                // The block list is consulted only when isBlockAllowed accepts the two settings
                // flags, the region supports blocking, and the device is a phone or a tablet without telephony.
                isBlocked = if (CallUtils.isSktKtNotBlocked(Settings.System.getInt(settings.store.contentResolver,
                            "skt_phone20_settings", 0) == 1, Settings.System.getInt(settings.store.contentResolver,
                            "kt_ollehphone_enabled", 0) == 1)
                    && (!app.common.DeviceSpec.getInstance().isTablet ||
                            !(deviceCapabilityModel as app.device2.DeviceCapabilityModel).hasTelephonyFeature()) && CallUtils.isSupportedRegion()) {

                    // A number that normalizes to an empty string counts as unblocked without a
                    // lookup.
                    if (CallUtils.normalizePhoneNumber(
                            phoneNumber).length > 0) {
                        blockedLog = blockNumberModel.isNumberBlocked(phoneNumber, phoneNumber)
                        CoreLog.logWithFlag("Blocked number : ", "CallHistoryModelSet", blockedLog)
                        blockedLog
                    } else {
                        false
                    }
                } else {
                    AppLog.info("CallHistoryModelSet", "isEnableBlock: false")
                    false
                }
            } else {
                AppLog.info("CallHistoryModelSet", "isEnableBlock: false")
                isBlocked = false
            }
            if (!isBlocked) {
                if (PackageManagerUtil.isAppInstalled("com.sec.android.app.firewall")) {
                    // Spaces are stripped before the VIP lookup. A true result here overrides a
                    // negative block-list answer.
                    blockedLog = renlaToModel.value.isBlockListNumber(phoneNumber.replace(" ", ""))
                    CoreLog.logWithFlag("Blocked number in VIP mode : ", "CallHistoryModelSet", blockedLog)
                }
                if (!blockedLog) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * With Call Protect, blocking and unblocking go to the carrier's Call Protect app
     * (BlockNumberModel sends it the "com.hiya.block" intent), so blocking is ready only when that
     * app is installed.
     */
    fun isCallProtectReady(): Boolean = PackageManagerUtil.isAppInstalled("com.att.callprotect")

    /**
     * True only when airplane mode is off and mobile data is on.
     */
    fun isBlockingEnabled(): Boolean {
        val airplaneModeOn = settingsSource.isAirplaneModeOn()
        return !airplaneModeOn && telephonyModel.isDataEnabled2(telephonyModel.getDataSlotId())
    }

    fun requestNumberInfo(schedulerProvider: AppSchedulers,
                          number: String?) {
        AppLog.debug("CallHistoryModelSet", "getNumberInfo number : $number")
        pendingRequests.clear()
        val query = CallLogCallable(numberInfoOwner.value, number)
        // A null result (no number info) ends the stream with an error, which kind 20 logs.
        @Suppress("UNCHECKED_CAST")
        val numberInfo = Flowable.fromCallable(query as Callable<Any>).subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.ui())
        // Mode 1 handles each NumMarkResult emitted for this number.
        val onResult = SubscriptionChangeListener(this, 1)
        val consumer = CallbackAdapter(9, onResult)
        val errorConsumer = CallbackHandler(20)
        val onComplete = Functions.EMPTY_ACTION
        val observer = numberInfo.subscribe(consumer, errorConsumer::accept, onComplete)
        pendingRequests.add(observer)
    }

    /**
     * Reading a lazy value here creates its service first if nothing used it earlier.
     */
    override fun dispose() {
        historyModel.dispose()
        dialerRouter.dispose()
        settingsSource.dispose()
        contactModel.dispose()
        if (contactDetailLazy.isInitialized()) {
            contactDetailLazy.value.dispose()
        }
        sharedSubscription.value.dispose()
        blockNumberModel.dispose()
        getNumberInfoLookup().dispose()
        if (renlaToModel.isInitialized()) {
            renlaToModel.value.dispose()
        }
        simModel.dispose()
        rttModel.dispose()
        telephonyModel.dispose()
        presenceModel.dispose()
        (displayNameModel as DisplayNameModelImpl).dispose()
        recentCallModel.dispose()
        spamDatabaseLazy.value.dispose()
        (contactsCacheLazy.value as ContactSearchRepository).dispose()
        cmcModel.dispose()
        belraRelLazy.value as VoicemailIntentFactory
        messageModel.dispose()
        getCallDataDisposer().dispose()
        (networkModel as NetworkModelImpl).dispose()
        disposables.clear()
        pendingRequests.clear()
        // Releases the models this screen's own set created on demand (the ones above log twice).
        services.dispose()
    }

    /**
     * Only a CMC SIM with an id of -1 or lower is invalid. Every other combination passes.
     */
    fun isValidSubscription(subscriptionId: Int): Boolean {
        var isValid = true
        if (simModel.isCmcAvailable() && subscriptionId <= -1) {
            isValid = false
        }
        return isValid
    }

    /**
     * CallHistoryFragment listens to `phoneAccountModel.source.observe()` and hands each emission to
     * PresenterResultCallback kind 7 ("contact changed"), as the older copy did with the contacts URI.
     */
    val phoneAccountModel: ContactChangeModel by lazy { ContactChangeModel(contactModel) }

    class ContactChangeModel(private val contacts: ContactsRepository) {
        val source: ContactChangeModel get() = this

        /** One emission per change to the contacts table, observed on the main looper. */
        fun observe(): Flowable<android.net.Uri> = contacts.observeUri(android.provider.ContactsContract.Contacts.CONTENT_URI)
    }
}
