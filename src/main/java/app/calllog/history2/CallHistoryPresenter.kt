package app.calllog.history2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.provider.ContactsContract
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.util.Pair
import android.view.View
import android.widget.Toast
import app.dialer.carrier.CarrierFeatureModel
import app.action.CallbackAction
import callutil.CallUtil as CallActionHelper
import app.api2.CallBundle
import app.contact.update.Callee
import app.dialpad2.DialpadType as DialpadState
import app.callhistory.CallHistoryFragment
import app.callhistory.DelegatingHolder as PresenterListener
import app.calllog.history2.CallHistoryViewBinder as PresenterCallback
import app.calllog.history2.CallHistoryResultHandler as PresenterResultHandler
import app.callhistory.CallHistoryCardAdapter as YellowPageAdapter
import app.callinfo.NumberUtil
import app.cache.CallHistoryUtils as RallaTorInfoUtil
import app.calllog5.CallLogByIdTask as CallLogByIdCallable
import app.contacts.list.ContactQueryCall as CallLogCallable
import calllog.datasource.CallLogCallable as VipCallLogCallable
import app.contacts.datasource.DataTaskCallable as DeferredQuery
import app.calllog5.CallLogTask as CallLogListCallable
import java.util.concurrent.Callable
import calllog3.FunctionAdapter as CallLogConsumer
import callhistory.HistoryModelCallable as CallLogDeleteCallable
import calllogmodel.CallLogQuery as ContactHistoryQuery
import app.calllog.data.UnifiedCallLogCallable
import app.calllog.util.AppUtils as CallLogFactory
import app.callhistory.CallHistoryModelSet
import historybase.CallHistoryView
import call.history.CallLogItem
import app.calllog3.CallLogDataSource
import app.calllog.source.CallLogUpdateCallable
import app.calllog4.BaseCallLog
import com.samsung.android.app.telephonyui.callsettingslib.feature.ScamDetectionFeature
import app.contacts.sync.CmcSetting as CmcModelImpl
import app.contacts.sync.CmcSetting as CmcCallModelImpl
import app.contacts.sync.CmcSetting as CmcDeviceModelImpl
import combine.CombineFunction
import adapters.ArrayCombiner
import app.filter.ContactData2 as ContactData
import app.data.ContactDetailCallable
import app.calllog3.CallLogChangeObserver as ContentObserverAdapter
import app.contentobserver.SubjectCompleteAction
import app.deferred.DeleteResultHandler
import app.device.DeviceStateModel
import app.extension.ExtensionModel
import com.samsung.android.app.telephonyui.callsettingslib.feature.ScamDetectionGoogleFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.ScamDetectionChinaFeature
import app.rallator.RallaTorUtil
import model.spam.GalsaLioModel as SpamChnModel
import com.samsung.android.app.telephonyui.callsettingslib.feature.KtScamVoiceDetectionFeature
import calllog3.FunctionAdapter
import calllog3.FunctionAdapter as ConsumerAdapter
import app.consumers.ConsumerWrapper
import app.history.CompleteAction
import collector.ListCollector
import app.listener2.LongPressSimSelectionDialog as SimSelectDialog
import app.listener2.ValueListener
import app.ims.IdChangeListener as ImsListener
import app.ims.model.ImsClickVtButtonData
import app.ims.EntryPoint as CallFromType
import app.ims.ImsUiManager
import app.ims.ImsUiManager as ImsUiManagerImpl
import app.loader.HistoryLoaderHolder
import app.calllog.history2.CallHistoryListener as LoaderConsumer
import logging.LogHelper
import app.mapper.CallLogMapper
import app.mapper.ObserverUnregisterAction
import app.mediastore.RecordingCallable
import app.gesture.DirectCallingManager
import app.presenter.BasePresenter
import app.recording.RecordingPathTask as RecordingListCallable
import app.rx.RxHelper
import satellite.ntn.SatelliteCheckerBase as SatelliteModelImpl
import app.dispatch.Schedulers as SchedulerProvider
import app.settings.SettingModel as SettingModelImpl
import app.sim2.SimModel as SimModelImpl
import app.calls.CallerIdProviderMode as RallaTorLogoType
import app.calls.PhoneUtils as RallaTorNumberUtil
import app.calls.CallerIdProvider as RallaTorProvider
import app.subscription.SubscriptionModelImpl
import app.telephony.TelephonyModel as TelephonyModelImpl
import calllog2.CallLogTask as TrackEventAction
import com.samsung.android.dialtacts.util.CscFeatureUtil
import base.RcsState as ImsFeature
import rcs.RcsModelImpl
import app.Logger2 as Logger
import features.CarrierFeatures
import media.layout.ViewInfo
import app.history.HistoryItemGenerator
import app.callhistory.ui.CallHistoryBottomNaviViewItemGenerator
import app.callhistory.ui.CommunicationViewItemGenerator
import app.callhistory.ui.CpLogoViewItemGenerator
import app.callhistory.ui.MemberViewItemGenerator
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.RallaTorData
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import org.reactivestreams.Publisher
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * Screen state lives in public mutable fields that the fragment and the result handlers read and
 * write between calls. The two init blocks run in order at construction: the first builds
 * loaderHolder, the second registers a callback on directCallingManager and starts motion
 * recognition, which end() releases.
 */
class CallHistoryPresenter(
    val view: CallHistoryView,
    val context: Context,
    val model: CallHistoryModelSet,
    val schedulerProvider: SchedulerProvider,
    val directCallingManager: DirectCallingManager
) : BasePresenter {

    /**
     * Besides acting as a slot, this value is passed as the number presentation to the
     * single-number and list queries in loadCallLog and createViewItems.
     */
    var slotId: Int = 0
    /**
     * Selects the query path. In loadCallLog, 3 builds a bare log from tag and callNumber without
     * querying, 1 only loads the bottom navigation, 2 reads the unified log and 5 the
     * single-number log; any other value falls through to the VIP, group or plain number query.
     */
    var historyType: Int = 0
    /**
     * When set, number holds the member numbers joined by ", ". The group queries split it on that
     * separator, and the message action rejoins it with "||".
     */
    var isGroupCall: Boolean = false
    var callLogId: Long = 0
    var lastLoadedId: Long = 0
    var lastDeletedId: Long = 0
    /**
     * When true, loadRecordingFiles runs an extra update with flag 1 before the flag 0 update it
     * always runs.
     */
    var isRecordingLoaded: Boolean = false
    var isFromVip: Boolean = false
    var isVoiceMail: Boolean = false
    var isContactInDb: Boolean = false
    var isRallaTorAvailable: Boolean = false
    var isDetailLoaded: Boolean = false
    var isListLoaded: Boolean = false
    var isRefreshing: Boolean = false
    /**
     * loadCallLogFromIntent reads EXTRA_CALL_LOG_ID from it; a null intent counts as id 0.
     */
    var launchIntent: Intent? = null
    /**
     * Set by loadCallLog(true), cleared only on createViewItem's not-found branch, and passed as
     * the last argument to actionButtonsHelper.j in showDefaultViewItems.
     */
    var isSyncPending: Boolean = false
    /**
     * reloadHistoryItems uses it as the row limit when the log changed, with a floor of 30.
     */
    var loadedCount: Int = 0
    var workerThread: Thread? = null
    /**
     * The row limit passed to the last createViewItems call.
     */
    var lastRequestCount: Int = 0
    /**
     * Built at the end of start(). reloadHistoryItems asserts it with !!, so reloads need start()
     * to have run.
     */
    var historyItemGenerator: HistoryItemGenerator? = null
    /**
     * Replaced on every startHistoryLoader, which first disposes the old one. getDisplayName falls
     * back to its view item header.
     */
    var communicationGenerator: CommunicationViewItemGenerator? = null
    /**
     * Replaced by each loadBottomNavigation call that is not for a group call.
     */
    var bottomNaviGenerator: CallHistoryBottomNaviViewItemGenerator? = null
    /**
     * In type 1 history, used only when callLogFilterId is not positive; a positive value makes
     * the query newer-only and time-bounded.
     */
    var pendingCallLogId: Long = 0
    /**
     * A positive value takes precedence everywhere it is read: it drives the type 1 history query,
     * and getContactId returns it before looking at contactInfo.
     */
    var callLogFilterId: Long = 0
    /**
     * May be null for most paths, which substitute an empty string, but group calls need it
     * non-null because createViewItems asserts it with !!.
     */
    var number: String? = null

    // The fragment reads the number under this name.
    var phoneNumber: String? by this::number

    // The launch intent's extras, as the fragment's processIntentData stores them. A requested
    // number that differs from phoneNumber makes the fragment clear the old rows first.
    var requestedPhoneNumber: String = ""
    var phoneNumberList: ArrayList<String> = ArrayList()
    var chatbotId: String = ""
    var presentation: Int = 1
    var contactId: Long = 0L
    var rawContactId: Long = 0L
    var aiAnswerCaller: String = ""
    var finderScrollId: Long = 0L
    var voicemailId: Long = 0L
    var isContactUriChanged: Boolean = false

    /**
     * Holds the recording, deletion and recording file subscriptions; end() clears it together
     * with the other presenter composites.
     */
    val disposables = CompositeDisposable()
    val imsUiManager: ImsUiManager = model.imsUiManager
    val actionButtonsHelper = com.samsung.android.scloud.lib.setting.f_2(imsUiManager)
    val apiHelper = com.google.android.gms.common.api.internal.a_2(29)
    /**
     * Uri.EMPTY means no contact. updateContactUri sets it, and a non-empty value selects control
     * bar modes 50 or 34 and the contact detail path that parses its last segment.
     */
    var contactUri: Uri = Uri.EMPTY
    /**
     * Together with callNumber, the only identity a type 3 history gets: loadCallLog copies both
     * into a new BaseCallLog.
     */
    var tag: String = ""
    var e164Number: String = ""
    var displayName: String = ""
    var phoneAccountName: String = ""
    var cnapName: String = ""
    var cachedLabel: String = ""
    /**
     * The screen-level caller-id data. createViewItem recomputes rallaTorTag only when this holds
     * caller-id info, and passes it to the communication and logo generators.
     */
    var rallaTorData: RallaTorData = RallaTorData()

    /** The caller-id lookup result the screen shows; the action helper reads its provider name (e.g. "Hiya"). */
    val rallaTorProvider: RallaTorData
        get() = rallaTorData
    var cachedName: String = ""
    var cachedDisplayName: String = ""
    /**
     * Stays -1 unless start() finds isKt, in which case it holds the global setting (-1 when
     * absent). createViewItem branches on 1 and 0; any other value falls through to the CP string
     * check.
     */
    var ktSpamProvider: Int = -1
    /**
     * Recomputed by every createViewItem call for a found log, and passed to the bottom
     * navigation, communication and logo generators, which therefore see the value from the last
     * createViewItem.
     */
    var rallaTorProviderInfo: Pair<RallaTorProvider, RallaTorLogoType> = Pair(RallaTorProvider.NONE, RallaTorLogoType.NONE)
    var isFirstPage: Boolean = true
    /**
     * getDisplayName returns this whenever it is non-empty, ahead of the generator's header.
     */
    var cachedTitle: String = ""
    /**
     * Typed as Any, but loadRecordingFiles casts it to a collection and then a list, so anything
     * stored here must be a List or null.
     */
    var recordingPaths: Any = emptyList<Any>()
    /**
     * -1 until set; loadRecordingFiles passes it to both CallLogUpdateCallable runs.
     */
    var recordId: Long = -1L
    /**
     * Replaced by updateContactUri; an empty ContactData stands for no contact, and getContactId
     * returns 0 for it unless callLogFilterId is set.
     */
    var contactInfo: ContactData = ContactData.create(null)
    /**
     * Overwritten with the given item at the start of createViewItem, before any generator reads
     * it. loadCallLog's type 3 branch sets it too.
     */
    var callLog: BaseCallLog = CallLogFactory.createDefaultCallLog()
    var callNumber: String = ""
    /**
     * Replaced as a whole by updateContactUri: enabled is false for unknown numbers and flags
     * holds the control bar mode. Several methods treat !enabled as a hidden number.
     */
    var viewInfo: ViewInfo = ViewInfo()
    var historyItems: ArrayList<Any> = ArrayList()
    /**
     * Written only when spam calls are enabled and rallaTorData has caller-id info; otherwise it
     * keeps its previous value.
     */
    var rallaTorTag: String = ""
    /**
     * Set from the log's galsaLio code on every createViewItem for a found log.
     */
    var lastSpamCheckId: Int = -1
    /**
     * Holds only the latest loadCallLog subscription; each call clears it before adding the new
     * one, so a slower earlier load is cancelled.
     */
    val detailsDisposable = CompositeDisposable()
    /**
     * Only cleared in end().
     */
    val historyDisposable = CompositeDisposable()
    /**
     * Holds only the latest by-id detail load of loadCallLogFromIntent.
     */
    val callLogDisposable = CompositeDisposable()
    /**
     * Read once at construction; later device state changes are not reflected.
     */
    val isPreferenceEnabled: Boolean = (model.deviceState as DeviceStateModel).isEnabled()
    /**
     * Positions used by toggleItemSelection and getCallLogItem index into this list, and
     * deleteCallLogs and getSelectedIds read it.
     */
    var callLogItems: ArrayList<CallLogItem> = ArrayList()
    /**
     * Holds only the latest createViewItems page; each call clears it first, so a newer request
     * cancels an unfinished one.
     */
    val itemsDisposable = CompositeDisposable()
    /**
     * queryRecordings copies this list and appends number, so the field itself is never changed
     * there.
     */
    var blockedNumbers: ArrayList<String> = ArrayList()
    /**
     * Assigned in the first init block; start() wires all its subscriptions and end() disposes
     * them.
     */
    val loaderHolder: HistoryLoaderHolder
    /**
     * When false, the type 1 history query in createViewItems also sets the not-initial and update
     * flags.
     */
    var isFirstLoad: Boolean = true

    // Set by the history listener when the contact, or the contact of lookupUri, changed; the
    // reload that follows treats the contact as stale.
    var contactDirty: Boolean = false

    // The group call's member logs, which the member list shows.
    var memberItems: ArrayList<Any> = ArrayList()
    var lookupContactDirty: Boolean = false
    /** True from the start of a recordings removal until its result is handled (CallLogRemoveHandler). */
    var removingRecordings: Boolean = false
    /**
     * History rows carry the carrier call type of the current data slot (HistoryItemGenerator
     * reads it per row), so the shown logs depend on the active data subscription only while that
     * feature is supported and on. The listener reloads them on a subscription change then.
     */
    val subscriptionDependent: Boolean
        get() = CarrierFeatures.isCarrierCallTypeSupported() && CarrierFeatures.isCarrierCallTypeEnabled()

    // The two-pane detail state the list was last loaded for; the fragment reloads when it changes.
    var isDetailPaneOpen: Boolean = false

    // Delete mode (the twin presenter's isDeleteEnabled): while it is on, the history rows, the call
    // summary and the cards are dimmed and take no taps outside selection mode.
    var isReadOnly: Boolean = false

    // False for history type 1 (a non-call history), which hides the bottom navigation and the
    // one-pane card; the fragment sets it from the launching intent.
    var isCallHistoryType: Boolean = true

    // Group calls open with the member group expanded; the fragment sets it from isGroupCall with
    // each launching intent.
    var isGroupCallMode: Boolean = false

    // The two-pane load the fragment starts in onResume; onPause joins it before pausing.
    var loadThread: Thread? = null
    var lookupUri: Uri = Uri.EMPTY
    /**
     * The selected row ids. getSelectedIds reports only those still present in callLogItems, and
     * deleteCallLogs reads this set directly.
     */
    val selectedIds: HashSet<Long> = HashSet()
    /**
     * toggleItemSelection decides add or remove by this set; setItemSelected leaves it unchanged.
     */
    val selectedIdsCopy: HashSet<Long> = HashSet()

    /**
     * Builds the loader holder before anything else uses loaderHolder. State starts at -1, and the
     * listener wraps this presenter.
     */
    init {
        val listener = PresenterListener(26, this)
        val holder = HistoryLoaderHolder()
        holder.model = model
        holder.schedulerProvider = schedulerProvider
        holder.listener = listener
        holder.state = -1
        // The six-thread pool also runs the contacts content observer in start(); end() shuts it
        // down.
        holder.executor = Executors.newFixedThreadPool(6)
        // end() disposes, rather than clears, both holder composites, and by RxJava's rules
        // anything added to a disposed composite is disposed at once.
        holder.disposables = CompositeDisposable()
        holder.settingDisposables = CompositeDisposable()
        loaderHolder = holder
    }

    init {
        Logger.i("CallHistoryPresenter", "initListeners")
        // The callback is registered before motion recognition starts; end() releases the manager.
        directCallingManager.callListener = PresenterCallback(this, 3)
        directCallingManager.initMotionRecognition()
    }

    /**
     * Error sink of loadRecordingFiles' update subscriptions; it only prints and logs.
     */
    fun onError(e: Throwable) {
        e.printStackTrace()
        Logger.e("CallHistoryPresenter", "onError: $e")
    }

    /**
     * Returns a provider code chosen by the first matching region check; 1 when none applies. In
     * the KOR branch the stored setting maps 0 to 2, 1 to 3 and anything else, including the -1
     * default, to 4. For example, with KOR style, ScamDetectionFeature supported and the setting
     * absent, the result is 4.
     */
    fun getSpamProvider(): Int {
        val isScamDetectionSupported = CscFeatureUtil.isOpStyleKOR()
        val isUsSpamProviderAvailable = CscFeatureUtil.isOpCallEnabled()
        val isChnSpamProviderSupported = CscFeatureUtil.isOpStyleCHN()
        val model = model
        val settingModel = model.settingModel
        val isKtKorProviderAvailable =
            ScamDetectionFeature.isSupported(context)
                    || KtScamVoiceDetectionFeature.isSupported(context)
        val isKtProviderSupported =
            ScamDetectionGoogleFeature.isSupported(context)
        val isOptionAvailable =
            ScamDetectionChinaFeature.isSupported(context)
        // Read from Settings.System through the setting model's store, with -1 when the key is
        // absent; it is read even when the KOR branch is not taken.
        val ktServiceProvider = Settings.System.getInt(
            (settingModel as SettingModelImpl).store.contentResolver,
            "kt_scam_detection_service_provider",
            -1
        )
        return when {
            isScamDetectionSupported && isKtKorProviderAvailable -> {
                when (ktServiceProvider) {
                    0 -> 2
                    1 -> 3
                    else -> 4
                }
            }
            // Reached only when the KOR check fails; a device matching both the op call check and
            // ScamDetectionGoogleFeature gets 5.
            isUsSpamProviderAvailable && isKtProviderSupported -> 5
            isChnSpamProviderSupported && isOptionAvailable -> 6
            else -> 1
        }
    }

    /**
     * Builds a chooser for plain-text sharing. The text is just the number when the shown label
     * equals it, otherwise the label and the number on two lines. For example, "555-1234" on a
     * normal slot gives "5551234"; an emergency number gives the emergency label, a line break and
     * "5551234".
     */
    fun createShareIntent(): Intent {
        val phoneNumber = number
        val isVoiceMail = isVoiceMail
        // The emergency check uses the default slot, not the slot of the shown log.
        val currentSlot = (model.telephonyModel as TelephonyModelImpl).getDefaultSlotIndex()
        val normalizedNumber =
            if (!NumberUtil.isUriNumber(phoneNumber)) PhoneNumberUtils.stripSeparators(phoneNumber) else phoneNumber
        var displayNumber: String? = when {
            NumberUtil.isEmergencyNumber(currentSlot, phoneNumber) -> Logger.context().getString(R.string.emergency_number)
            isVoiceMail -> Logger.context().getString(R.string.voicemail)
            else -> normalizedNumber
        }
        // The comparison ignores case. A URI number such as "a b@x" matches its own display text
        // and is shared with the spaces removed.
        val shareText = if (!normalizedNumber.isNullOrEmpty() && normalizedNumber.equals(displayNumber, ignoreCase = true)) {
            normalizedNumber.replace(" ", "")
        } else {
            // A null label becomes "", so the text is only the number or only the label when the
            // other part is missing.
            val displayPart = displayNumber ?: ""
            if (!normalizedNumber.isNullOrEmpty()) {
                "$displayPart\n$normalizedNumber"
            } else {
                displayPart
            }
        }
        return Intent("android.intent.action.SEND").apply {
            type = "text/plain"
            putExtra("android.intent.extra.TEXT", shareText)
        }.let { Intent.createChooser(it, context.getText(R.string.menu_share)) }
    }

    /**
     * True for every history type except 3.
     */
    fun isNotEmptyHistory() = historyType != 3

    /**
     * Group calls get no bottom navigation: the fragment removes it and no generator is created.
     * The generator is stored before generate is called, and its result goes to the presenter
     * callback with code 4.
     */
    fun loadBottomNavigation() {
        Logger.i("CallHistoryPresenter", "loadBottomNavigation")
        if (isGroupCall) {
            (view as CallHistoryFragment).removeBottomNavigation()
            return
        }
        Logger.d("CallHistoryPresenter", "Load bottom navigation")
        CallHistoryBottomNaviViewItemGenerator(
            model, schedulerProvider, viewInfo, number, contactInfo, callLog, rallaTorProviderInfo, historyType
        ).also { bottomNaviGenerator = it }.generate(PresenterCallback(this, 4))
    }

    fun loadCallLog(fromCache: Boolean) {
        // Only raises the flag; a false argument leaves a flag set by an earlier call in place.
        if (fromCache) {
            isSyncPending = true
        }
        val historyType = historyType
        // Type 3 runs no query: the history loader gets a bare log, the fragment clears its
        // current log, the member list is emptied and the bottom navigation removed.
        if (historyType == 3) {
            val baseCallLog = BaseCallLog()
            baseCallLog.tag = tag
            baseCallLog.number = callNumber
            callLog = baseCallLog
            startHistoryLoader(baseCallLog)
            val fragment = view as CallHistoryFragment
            fragment.setCurrentCallLog(null)
            loadGroupCallMembers(emptyList<Any>())
            fragment.removeBottomNavigation()
            return
        }
        // Type 1 queries no log here; only the bottom navigation is loaded.
        if (historyType == 1) {
            loadBottomNavigation()
            return
        }
        val number = number
        val e164Number = e164Number
        val phoneAccountName = phoneAccountName
        val isFromVip = isFromVip
        val isGroupCall = isGroupCall
        val slotId = slotId
        val cachedName = cachedName
        val model = model
        val callLogModel = model.callLogModel
        Logger.d(
            "CallHistoryModelSet",
            "getCallLog: fromVip($isFromVip) groupCall($isGroupCall) historyType($historyType)"
        )
        // The order of checks decides the source: isFromVip wins over every history type, then
        // type 5, then type 2, then group calls, then the plain number query. Every source except
        // type 2 is mapped through the same CallLogMapper.
        var callLogs: Flowable<*> = if (isFromVip) {
            val vipModel = model.getVipModel()
            Flowable.fromCallable(VipCallLogCallable(number, vipModel, 1) as Callable<Any>).map(FunctionAdapter(26, CallLogMapper(19)))
        } else if (historyType == 5) {
            // The single-number query reads the newest log; slotId is its number presentation and the
            // last flag whether message logs are included.
            Flowable.fromCallable(CallLogCallable(callLogModel, number, slotId, e164Number, false, 1) as Callable<Any>)
                .map(FunctionAdapter(26, CallLogMapper(19)))
        } else if (historyType == 2) {
            // Video availability is read once, when the flowable is built, not when it runs.
            val isVideoHistoryEnabled = isVideoCallAvailable()
            Flowable.fromCallable(UnifiedCallLogCallable(isVideoHistoryEnabled, callLogModel, number, cachedName, phoneAccountName, 1))
        } else if (isGroupCall) {
            // A null number gives an empty member list rather than an error.
            val numbers = number?.split(", ") ?: emptyList()
            // The newest group call log of the members (a placeholder when there is none).
            Flowable.fromCallable(DeferredQuery(callLogModel, numbers, phoneAccountName, 12) as Callable<Any>)
                .map(FunctionAdapter(26, CallLogMapper(19)))
        } else {
            val isVideoHistoryEnabled = isVideoCallAvailable()
            Flowable.fromCallable(CallLogCallable(callLogModel, number, slotId, e164Number, isVideoHistoryEnabled, 1) as Callable<Any>)
                .map(FunctionAdapter(26, CallLogMapper(19)))
        }
        val currentType = this.historyType
        val emptyAction = Functions.EMPTY_ACTION
        // Types other than 2 and 5 wait for both the contact detail and the log before the handler
        // is called, because combineLatest emits only after every source has emitted once. Type 5
        // instead runs a side consumer on each log, and type 2 passes the log through unchanged.
        if (currentType != 2) {
            if (currentType != 5) {
                val detailNumber = this.number
                val contactUri = this.contactUri
                val isGroup = this.isGroupCall
                val isContactInDb = this.isContactInDb
                val contactModel = model.contactModel
                Logger.d("CallHistoryModelSet", "getContactDetail : db($isContactInDb) groupCall($isGroup")
                // A contact already in the database and not a group call is read by number with
                // directory -1. Otherwise the contact uri's last segment is parsed as an id: an
                // external id reads by number with a directory chosen by isLocalContactId, and
                // anything else, including a non-numeric segment such as a lookup key, queries by
                // uri.
                val contactDetail = if (isContactInDb && !isGroup) {
                    Flowable.fromCallable(ContactDetailCallable(detailNumber, -1L, contactModel))
                } else {
                    val contactId: Long? = try {
                        contactUri.lastPathSegment?.toLong()
                    } catch (e: NumberFormatException) {
                        null
                    }
                    if (contactId != null && NumberUtil.isExternalContactId(contactId)) {
                        val directoryId = if (!NumberUtil.isLocalContactId(contactId)) 1000000000L else -1L
                        Flowable.fromCallable(ContactDetailCallable(detailNumber, directoryId, contactModel))
                    } else {
                        Flowable.fromCallable(DeferredQuery(contactModel, contactUri, detailNumber, 5) as Callable<Any>)
                    }
                }
                val combiner = ConsumerAdapter(21, CombineFunction(7, this))
                val sources = arrayOf<Publisher<*>>(contactDetail, callLogs)
                val bufferSize = Flowable.bufferSize()
                // Throws when the buffer size is not positive; combineLatestArray needs a positive
                // prefetch.
                io.reactivex.rxjava3.internal.functions.ObjectHelper.verifyPositive(bufferSize, "bufferSize")
                callLogs = Flowable.combineLatestArray(sources, ArrayCombiner(27, combiner), bufferSize)
            } else {
                callLogs = callLogs.doOnNext(ConsumerAdapter(20, PresenterConsumer(this, 0)))
            }
        }
        // The queries run on the io scheduler and the handler on the ui scheduler.
        val observable = RxHelper.applyIo(schedulerProvider, callLogs).observeOn(SchedulerProvider.ui())
        val disposable = observable.subscribe(
            ConsumerAdapter(22, PresenterResultHandler(this, fromCache)),
            Functions.ON_ERROR_MISSING,
            emptyAction
        )
        val detailsDisposable = detailsDisposable
        // Clearing before adding keeps only this load alive, so a result from an earlier call
        // cannot arrive after this one.
        detailsDisposable.clear()
        detailsDisposable.add(disposable)
    }

    fun loadCallLogFromIntent() {
        val launchIntent = launchIntent
        val id = launchIntent?.getLongExtra("EXTRA_CALL_LOG_ID", 0L) ?: 0L
        callLogId = id
        val fragment = view as CallHistoryFragment
        // A detail load needs the two-pane layout, a history type other than 3, and a positive id. A
        // missing intent or extra gives 0, which clears the detail view.
        if (fragment.isTwoPane && historyType != 3 && id > 0L) {
            val callLogDisposable = callLogDisposable
            callLogDisposable.clear()
            // The by-id query passes the id stored just above, not the local copy, so both must
            // agree.
            val flowable = Flowable.fromCallable(CallLogByIdCallable(model.callLogModel, callLogId, 0) as Callable<Any>)
            val observable = flowable.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
            // Results go to the presenter consumer with code 5, errors to the callback action with
            // code 12.
            callLogDisposable.add(
                observable.subscribe(
                    ConsumerWrapper(7, PresenterConsumer(this, 5)),
                    ConsumerWrapper(8, CallbackAction(12, this)),
                    Functions.EMPTY_ACTION
                )
            )
            return
        }
        // Every case that fails the check clears the fragment's current log.
        fragment.setCurrentCallLog(null)
    }

    /**
     * Loads at most count history rows for the current history type. Each emitted item goes to a
     * ListCollector over a fresh list, and the CompleteAction gets that same list and isInit when
     * the stream completes.
     */
    fun createViewItems(count: Int, isInit: Boolean) {
        Logger.d("CallHistoryPresenter", "createViewItems loadHistoryItems count: $count, isInit : $isInit")
        val historyItems = ArrayList<Any>()
        lastRequestCount = count
        val itemsDisposable = itemsDisposable
        // Cancels any unfinished earlier page so only the latest request fills the list.
        itemsDisposable.clear()
        val model = model
        val callLogModel = model.callLogModel
        val historyType = historyType
        val flowable: Flowable<*> = if (historyType == 5) {
            // History type 5 reads the number's call logs only (no message logs), with the rejected-call
            // filters on.
            val number = number
            val presentation = slotId
            val e164Number = e164Number
            val cnapName = cnapName
            val cachedLabel = cachedLabel
            Flowable.defer { CallLogListCallable(callLogModel, false, number, presentation, e164Number, cnapName, cachedLabel, true).call() as Publisher<Any> }
        } else if (historyType == 1) {
            val callLogFilterId = callLogFilterId
            // The filter id takes precedence: a positive callLogFilterId gives a time-bounded
            // query. Otherwise a positive pendingCallLogId gives a newer-only, time-bounded query,
            // and with neither positive no query is built.
            val contactHistoryFlags = if (callLogFilterId > 0L) {
                ContactHistoryQuery(callLogModel, callLogFilterId).apply { timeBounded = true }
            } else {
                val pendingCallLogId = pendingCallLogId
                if (pendingCallLogId > 0L) {
                    ContactHistoryQuery(callLogModel, pendingCallLogId).apply {
                        newerOnly = true
                        timeBounded = true
                    }
                } else {
                    null
                }
            }
            // With no query the stream is empty, so the CompleteAction runs with an empty list.
            if (contactHistoryFlags != null) {
                if (!isFirstLoad) {
                    contactHistoryFlags.notInitial = true
                    contactHistoryFlags.fromUpdate = true
                    // The RCS flag is added only on later loads and only while video calling is
                    // available.
                    if (isVideoCallAvailable()) {
                        contactHistoryFlags.rcsIncluded = true
                    }
                }
                Flowable.defer { querycall.QueryCallable(25, contactHistoryFlags).call() as Publisher<Any> }
            } else {
                Flowable.empty()
            }
        } else if (historyType == 2) {
            val number = number
            val cachedName = cachedName
            val phoneAccountName = phoneAccountName
            val isVideoCallAvailable = isVideoCallAvailable()
            Flowable.defer { UnifiedCallLogCallable(isVideoCallAvailable, callLogModel, number, cachedName, phoneAccountName, 0).call() as Publisher<Any> }
        } else if (isFromVip) {
            val vipModel = model.getVipModel()
            val number = number
            Flowable.defer { VipCallLogCallable(number, vipModel, 0).call() as Publisher<Any> }
        } else if (isGroupCall) {
            // A null number throws here for group calls.
            val number = number!!
            // Trailing empty entries are dropped from the split member numbers
            val numbers = Regex(", ").split(number, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            val numberList = listOf(*numbers)
            Flowable.defer { CallLogDeleteCallable(callLogModel, numberList, 1).call() as Publisher<Any> }
        } else {
            val number = number
            val presentation = slotId
            val e164Number = e164Number
            val cnapName = cnapName
            val cachedLabel = cachedLabel
            // Message logs are included while video calling (RCS) is available.
            val includeMessages = isVideoCallAvailable()
            Flowable.defer { CallLogListCallable(callLogModel, includeMessages, number, presentation, e164Number, cnapName, cachedLabel, false).call() as Publisher<Any> }
        }
        // Caps the number of emissions at count; take stops the upstream once the limit is
        // reached.
        val limited = flowable.take(count.toLong())
        val observable = limited.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
        val onNext = ConsumerWrapper(9, ListCollector(historyItems, 5))
        // Errors go to the callback action with code 8; the CompleteAction then does not run for
        // this request.
        val onError = ConsumerAdapter(19, CallbackAction(8, this))
        itemsDisposable.add(observable.subscribe(onNext, onError, CompleteAction(this, historyItems, isInit, 2)))
    }

    /**
     * Handles an item's call action and returns true when the presenter dealt with it itself.
     * Otherwise it returns the result of CallActionHelper.makeCall. The checks run in order: a
     * found group call log, then the video path, then the SIM chooser, then a direct call.
     */
    fun onItemAction(view: View, action: Int): Boolean {
        val model = model
        val simModel = model.simModel
        val imsUiManager = model.imsUiManager
        val number = number
        val address = number ?: ""
        val callLog = callLog
        val contactInfo = contactInfo
        val presenterView = this.view
        val context = context
        // A new action object is built on each call from the current number (empty when null), log
        // and contact.
        val callAction = androidx.lifecycle.b1_2(presenterView, model, context, address, callLog, contactInfo)
        val displayName = getDisplayName()
        val isGroupCall = isGroupCall
        var simId = 1
        // A group call with a found log is handed to callAction.L0 whatever the action value.
        if (isGroupCall && !callLog.isNotFound()) {
            callAction.L0()
            return true
        }
        // Action 1 goes to the video button handler only while video calling is enabled; otherwise
        // it falls through to the SIM checks and the direct call.
        if (action == 1 && (imsUiManager as ImsUiManagerImpl).isVtCallEnabled()) {
            val callActionNumber = callAction.o_3 as String
            val contactId = callAction.u0()
            val fragment = presenterView as CallHistoryFragment
            val videoCallIcon = fragment.view.findViewById<View>(R.id.video_call_icon)
            val activity = fragment.activity!!
            val callee = Callee(callActionNumber, contactId, null, null, false, null)
            val clickData = ImsClickVtButtonData(videoCallIcon, activity, callee)
            clickData.name = displayName
            imsUiManager.onClickVtButton(clickData)
            return true
        }
        val isMultiSim = (simModel as SimModelImpl).isMultiSim()
        // The SIM chooser appears only for action 0, on a multi-SIM device, when the action's slot
        // is active and the CSC VoLTE call message setting is empty. In every other case the
        // call goes straight to performAction.
        if (action == 0 && isMultiSim && model.isVolteAvailable(callAction.w0()) && CscFeatureUtil.getContactVolteCallIncludeMessage().isNullOrEmpty()) {
            val listener = ValueListener { callAction.P0(it) }
            val menuItems = (imsUiManager as ImsUiManagerImpl).getCallOptions()
            val fragment = presenterView as CallHistoryFragment
            val dialog = SimSelectDialog(listener, view, menuItems, CallFromType.CALL_HISTORY)
            // The dialog is shown only while the fragment is attached to an activity, but true is
            // returned either way.
            if (fragment.activity != null) {
                val activity = fragment.activity!!
                dialog.show(activity.supportFragmentManager, null)
            }
            return true
        }
        val callActionNumber = callAction.o_3 as String
        val telephonyModel = model.telephonyModel
        val actionImsUiManager = model.imsUiManager
        var slot: Int
        // On a multi-SIM device the value from callAction.w0 is used when it is 0 or 1, otherwise
        // the default SIM slot; a single-SIM device uses -1.
        if (isMultiSim) {
            slot = callAction.w0()
            if (slot != 0 && slot != 1) {
                slot = simModel.getDefaultSimSlot()
            }
        } else {
            slot = -1
        }
        // Slot 0 gives simId 0, slot 1 keeps simId 1, and any other slot, including the single-SIM
        // -1, gives -1.
        if (slot != 0) {
            if (slot != 1) {
                simId = -1
            }
        } else {
            simId = 0
        }
        return CallActionHelper.makeCall(context, callActionNumber, telephonyModel, actionImsUiManager, action, simId)
    }

    /**
     * Carries out a numbered action from the communication card; values outside 1 to 9 do nothing.
     * Each branch returns after its single request, so exactly one call, message, dialog or intent
     * results.
     */
    fun performCallAction(action: Int) {
        val model = model
        val cmcDeviceModel = model.cmcModel
        val cmcModel = model.cmcModel
        val cmcCallModel = model.cmcModel
        val simModel = model.simModel
        val callModelUiManager = model.callModelUiManager
        val number = number
        var accountId = ""
        val address = number ?: ""
        val callLog = callLog
        val contactInfo = contactInfo
        val presenterView = view
        val context = context
        // A new action object is built per call from the current number (empty when null), log and
        // contact.
        val callAction = androidx.lifecycle.b1_2(presenterView, model, context, address, callLog, contactInfo)
        val contactAccountId = contactInfo.videoCallAccountName
        val isGroupCall = isGroupCall
        val displayName = getDisplayName()
        val callActionNumber = callAction.o_3 as String
        var isAsk = false
        when (action) {
            1 -> {
                // Satellite mode comes first and places a plain call, ahead of the multi-SIM and
                // CMC checks.
                if ((model.satelliteModel.value as SatelliteModelImpl).isChnSatelliteMode()) {
                    Logger.d("CommunicationCardCallAction", "performPrimaryCall(Chn Satellite)")
                    callModelUiManager.placeCall(callAction.r0())
                    return
                }
                // On multi-SIM devices action 1 hands slot 0 to callAction.P0, and action 2 hands
                // slot 1 in its own branch.
                if ((simModel as SimModelImpl).isMultiSim()) {
                    callAction.P0(0)
                    return
                }
                val cmcNumber = callLog.secCMCDevice
                // Only a non-null, non-empty CMC device value counts as a recent CMC call.
                val hasCmcNumber = cmcNumber != null && cmcNumber.length > 0
                val isRecentCmc = (cmcModel as CmcModelImpl).isCmcEnabled() && hasCmcNumber
                val simSlot = callLog.simCardId
                if ((cmcCallModel as CmcCallModelImpl).getPrimaryDeviceName() != null) {
                    isAsk = true
                }
                // The order matters: a recent CMC call with CMC active is placed with isRecentCmc
                // true before the ask path is tried. The ask path needs a primary device name and
                // a possible CMC call.
                if (isRecentCmc && cmcCallModel.isCmcActive()) {
                    Logger.d("CommunicationCardCallAction", "call by cmc. sim($simSlot)")
                    callModelUiManager.placeCallFromListAction(callAction.r0(), simSlot, true)
                    return
                }
                if (isAsk && callModelUiManager.isPossibleCmcCall()) {
                    Logger.i("CommunicationCardCallAction", "call by ask. sim($simSlot), isRecentCMC($isRecentCmc)")
                    callModelUiManager.placeCallFromListAction(callAction.r0(), simSlot, isRecentCmc)
                    return
                }
                Logger.i("CommunicationCardCallAction", "call by Default")
                callModelUiManager.placeCall(callAction.r0())
                return
            }
            2 -> {
                if ((simModel as SimModelImpl).isMultiSim()) {
                    callAction.P0(1)
                    return
                }
                Logger.i("CommunicationCardCallAction", "call by Default")
                callModelUiManager.placeCall(callAction.r0())
                return
            }
            3 -> {
                if (isGroupCall) {
                    // Group numbers are rejoined for messaging, so "111, 222" is sent as
                    // "111||222".
                    callModelUiManager.sendMessage(context, callActionNumber.replace(", ", "||"))
                    return
                }
                callModelUiManager.sendMessage(context, callActionNumber)
                return
            }
            4 -> {
                // A secondary CMC device with CMC enabled and active only gets an information
                // dialog; no video call is started.
                if ((cmcModel as CmcModelImpl).isCmcEnabled()
                    && (cmcDeviceModel as CmcDeviceModelImpl).isSecondaryDevice()
                    && (cmcCallModel as CmcCallModelImpl).isCmcActive()
                ) {
                    val builder = androidx.appcompat.app.AlertDialog.Builder(context)
                    val carrierName = (model.subscriptionModel as SubscriptionModelImpl).getCarrierName()
                    // When the carrier name is null the message uses accountId, which is still ""
                    // at this point.
                    val message = context.getString(
                        R.string.sim_can_not_be_used_for_video_calls,
                        carrierName ?: accountId
                    )
                    builder.setMessage(message)
                    builder.setPositiveButton(R.string.ok, null)
                    builder.create().show()
                    return
                }
                if (isGroupCall && !callLog.isNotFound()) {
                    callAction.L0()
                    return
                }
                // On multi-SIM devices the ask mode needs callAction.w0's slot to be available for
                // VoLTE.
                if ((simModel as SimModelImpl).isMultiSim() && model.isVolteAvailable(callAction.w0())) {
                    isAsk = true
                }
                val contactId = callAction.u0()
                LogHelper.logBoolean("perform video call action : ", "CommunicationCardCallAction", isAsk)
                // In ask mode a found log on SIM card 0 gives type 5 and on card 1 gives 6; every
                // other case gives -1.
                val videoCallType = if (isAsk) {
                    if (callLog.isNotFound()) {
                        -1
                    } else {
                        when (callLog.simCardId) {
                            0 -> 5
                            1 -> 6
                            else -> -1
                        }
                    }
                } else {
                    -1
                }
                var simSlot: Int
                // Same slot rule as onItemAction: callAction.w0's value when it is 0 or 1,
                // otherwise the default SIM slot, and -1 outside ask mode.
                if (isAsk) {
                    simSlot = callAction.w0()
                    if (simSlot != 0 && simSlot != 1) {
                        simSlot = (simModel as SimModelImpl).getDefaultSimSlot()
                    }
                } else {
                    simSlot = -1
                }
                val videoImsUiManager = model.imsUiManager
                // The name is sent only for saved contacts, that is a positive contact id.
                val name = if (contactId > 0L) displayName else ""
                // The contact's video call account is used only on a non-secondary device and when
                // it is non-empty; otherwise accountId stays "".
                if (!(cmcDeviceModel as CmcDeviceModelImpl).isSecondaryDevice() && contactAccountId != null && contactAccountId.length != 0) {
                    accountId = contactAccountId
                }
                val fragment = presenterView as CallHistoryFragment
                val videoCallIcon = fragment.view.findViewById<View>(R.id.video_call_icon)
                val activity = fragment.activity!!
                val callee = Callee(callActionNumber, contactId, null, null, false, null)
                val clickData = ImsClickVtButtonData(videoCallIcon, activity, callee)
                clickData.name = name
                clickData.videoCallType = videoCallType
                clickData.slotId = simSlot
                clickData.callFromType = CallFromType.CALL_HISTORY
                clickData.phoneAccountId = accountId
                clickData.isGroupCall = isGroupCall
                (videoImsUiManager as ImsUiManagerImpl).onClickVtButton(clickData)
                return
            }
            5 -> {
                callModelUiManager.placeCallWithRtt(callAction.r0(), true, null, null)
                return
            }
            6 -> {
                Logger.i("CallModelUiManager", "sendEmail data : $callActionNumber")
                val appContext = Logger.context()
                // The callee number is used as the mail address.
                val uri = Uri.fromParts("mailto", callActionNumber, null)
                val intent = Intent("android.intent.action.SENDTO", uri)
                intent.flags = 335544320
                try {
                    appContext.startActivity(intent)
                    return
                } catch (e: ActivityNotFoundException) {
                    Logger.w("CallDataSource", "No activity found : $e")
                    Toast.makeText(context, context.getString(R.string.quickcontact_missing_app), 0).show()
                    return
                }
            }
            7 -> {
                Logger.d("CommunicationCardCallAction", "performCall. call by sim0")
                // Actions 7 and 8 differ only in the first argument to callAction.X0, 0 or 1.
                callAction.X0(0, -1)
                return
            }
            8 -> {
                Logger.d("CommunicationCardCallAction", "performCall. call by sim1")
                callAction.X0(1, -1)
                return
            }
            9 -> {
                val callee = callAction.r0()
                val logId = callLog.callLogId
                val calleeNumber = callee.phoneNumber
                val calleeContactId = callee.contactId
                val calleeName = callee.contactName
                // The call manager takes the callee (number, contact id and name); the call log
                // the card shows is logged with it.
                Logger.d("CommunicationCardCallAction", "performCall. call log : $logId")
                // A new Callee is built from only the number, contact id and name of
                // callAction.r0's callee.
                callModelUiManager.placeCall(Callee(calleeNumber, calleeContactId, calleeName, null))
                return
            }
            else -> return
        }
    }

    /**
     * The call and message buttons depend on the service state, so the log and its buttons are
     * loaded again.
     */
    fun onAirplaneModeChanged() {
        Logger.d("CallHistoryPresenter", "onAirplaneModeChanged")
        // Not from cache, so isSyncPending is left as it is.
        loadCallLog(false)
    }

    /**
     * Without a log change the generator's item cache is cleared and the first 30 rows are
     * reloaded. With a change, the limit is loadedCount with a floor of 30, so 75 loaded rows
     * reload 75 and 12 reload 30. Needs start() to have built historyItemGenerator.
     */
    fun reloadHistoryItems(isCallLogChanged: Boolean) {
        LogHelper.logBoolean("reloadHistoryItems isCallLogChanged : ", "CallHistoryPresenter", isCallLogChanged)
        if (!isCallLogChanged) {
            historyItemGenerator!!.itemCache.clear()
            createViewItems(30, true)
            return
        }
        createViewItems(Math.max(loadedCount.toDouble(), 30.0).toInt(), true)
    }

    fun loadRecordingFiles() {
        val model = model
        val callLogModel = model.callLogModel
        val disposables = disposables
        // The flag 1 update runs only while recordings are loaded; the flag 0 update below always
        // runs. Both are separate io subscriptions, so their completion order is not fixed.
        if (isRecordingLoaded) {
            val recordId = recordId
            val dataSource = callLogModel.dataSource as CallLogDataSource
            val single = Single.fromCallable(CallLogUpdateCallable(dataSource, recordId, 1))
            val scheduled = single.subscribeOn(SchedulerProvider.io())
            // Successes go to callback actions 10 and 11, which take no presenter; failures go to
            // onError.
            val observer = ConsumerSingleObserver(ConsumerAdapter(29, CallbackAction(10)), ConsumerWrapper(0) { onError(it as Throwable) })
            scheduled.subscribe(observer)
            disposables.add(observer)
        }
        val recordId = recordId
        val dataSource = callLogModel.dataSource as CallLogDataSource
        val single = Single.fromCallable(CallLogUpdateCallable(dataSource, recordId, 0))
        val scheduled = single.subscribeOn(SchedulerProvider.io())
        val observer = ConsumerSingleObserver(ConsumerWrapper(1, CallbackAction(11)), ConsumerWrapper(2) { onError(it as Throwable) })
        scheduled.subscribe(observer)
        disposables.add(observer)
        val mediaStoreModel = model.mediaStoreModel
        val paths = recordingPaths
        // The cast needs recordingPaths to be a collection or null; null or empty logs and
        // completes without touching the media store.
        val collection = paths as Collection<*>?
        val completable = if (collection != null && !collection.isEmpty()) {
            Completable.fromCallable(RecordingCallable(mediaStoreModel, paths as List<*>, 1))
        } else {
            Logger.d("MediaStoreModel", "recording path empty")
            Completable.complete()
        }
        // None of these subscriptions observe on the ui scheduler, so their callbacks run on io
        // threads.
        disposables.add(completable.subscribeOn(SchedulerProvider.io()).subscribe())
    }

    /**
     * Positions outside callLogItems are ignored. selectedIdsCopy decides the direction: an id not
     * in it is added to both sets, and an id in it is removed from both. For example, tapping row
     * 2 with id 7 once selects 7, and tapping it again clears it.
     */
    fun toggleItemSelection(position: Int) {
        if (position >= 0 && position < callLogItems.size) {
            val id = callLogItems[position].id
            val selectedIdsCopy = selectedIdsCopy
            val contains = selectedIdsCopy.contains(id)
            val selectedIds = selectedIds
            if (!contains) {
                selectedIdsCopy.add(id)
                if (!selectedIds.contains(id)) {
                    selectedIds.add(id)
                    return
                }
            } else {
                selectedIdsCopy.remove(id)
                selectedIds.remove(id)
            }
        }
    }

    /**
     * Fire and forget on the io scheduler; the disposable goes to the model's composite, not to
     * any presenter composite that end() clears.
     */
    fun sendRallaTorTrackEvent(event: String, value: String) {
        Logger.i("CallHistoryPresenter", "sendRallaTorTrackEvent : $event, $value")
        val model = model
        val rallaTorTrackerModel = model.rallaTorTrackModel
        val trackAction = TrackEventAction(rallaTorTrackerModel, event, value)
        val disposable = Completable.fromAction(trackAction).subscribeOn(SchedulerProvider.io()).subscribe()
        model.disposables.add(disposable)
    }

    /**
     * Passes the action button helper a one-element number list (which may hold null), the
     * hidden-number flag, the non-group contact id, a SIM slot and the sync flag. The contact's
     * preferred slot is used only when it is 0 or 1; missing SIM info gives -1, which falls back
     * to the default SIM slot.
     */
    fun showDefaultViewItems() {
        val contactNumbers = ArrayList<String?>()
        contactNumbers.add(number)
        val isHiddenNumber = !viewInfo.enabled
        val contactId = getContactId(false)
        val preferredSim = contactInfo.simAccountInfo?.simSlot
        val preferredSimId = preferredSim ?: -1
        val simSlot = if (preferredSimId != 0 && preferredSimId != 1) {
            (model.simModel as SimModelImpl).getDefaultSimSlot()
        } else {
            preferredSimId
        }
        val isSyncPending = isSyncPending
        actionButtonsHelper.j(contactNumbers, isHiddenNumber, false, contactId, simSlot, isSyncPending)
    }

    /**
     * Changes selectedIds only; selectedIdsCopy is left unchanged.
     */
    fun setItemSelected(id: Long, isSelected: Boolean) {
        val selectedIds = selectedIds
        if (isSelected) {
            selectedIds.add(id)
            return
        }
        selectedIds.remove(id)
    }

    /**
     * The previous generator is disposed before the new one replaces it, so only one is
     * referenced. The new one takes the screen fields as they are at this call, and its result
     * goes to the presenter callback with code 0.
     */
    fun startHistoryLoader(callBundle: BaseCallLog) {
        communicationGenerator?.dispose()
        CommunicationViewItemGenerator(
            context, model, schedulerProvider, viewInfo, callBundle, contactInfo, number, e164Number,
            displayName, cnapName, rallaTorData, rallaTorProviderInfo, slotId, isGroupCall,
            (view as CallHistoryFragment).isTwoPane, isFromVip, historyType
        ).also { communicationGenerator = it }.generate(PresenterCallback(this, 0))
    }

    /**
     * Elements that are not BaseCallLog are dropped before generation, while the log line counts
     * the whole list. The result goes to the presenter callback with code 1.
     */
    fun loadGroupCallMembers(list: List<*>) {
        Logger.d("CallHistoryPresenter", "group call member count of baseCallLog=" + list.size)
        MemberViewItemGenerator(schedulerProvider, list.filterIsInstance<BaseCallLog>()).generate(PresenterCallback(this, 1))
    }

    /**
     * Presenter composites are cleared and the holder's are disposed. The dial type set to DIALPAD
     * in start() is reset here.
     */
    override fun end() {
        Logger.d("CallHistoryPresenter", "call history end")
        disposables.clear()
        detailsDisposable.clear()
        historyDisposable.clear()
        callLogDisposable.clear()
        itemsDisposable.clear()
        val model = model
        model.callModelUiManager.setAssistedDialType(DialpadState.NON_DIALPAD)
        directCallingManager.release()
        val loaderHolder = loaderHolder
        // The IMS listener is unregistered only when the holder has one.
        val imsListener = loaderHolder.imsListener as ImsListener?
        if (imsListener != null) {
            ((loaderHolder.model as CallHistoryModelSet).imsUiManager as ImsUiManagerImpl).unregisterUiUpdateListener(imsListener)
        }
        (loaderHolder.disposables as CompositeDisposable).dispose()
        (loaderHolder.settingDisposables as CompositeDisposable).dispose()
        (loaderHolder.executor as ExecutorService).shutdown()
        // The model is disposed last, after every subscription and listener above has been let go.
        model.dispose()
    }

    /**
     * Applies a contact lookup result and recomputes viewInfo. Non-empty data always replaces
     * contactInfo, but replaces contactUri (Uri.EMPTY for a null lookup uri) only when
     * isContactInDb. Null or empty data resets both.
     */
    fun updateContactUri(contactData: ContactData?, isLookup: Boolean) {
        if (contactData != null && !contactData.isEmpty()) {
            var newLookupUri: Uri? = contactData.lookupUri
            isContactUriChanged = this.contactUri == newLookupUri
            if (isContactInDb) {
                if (newLookupUri == null) {
                    newLookupUri = Uri.EMPTY
                }
                this.contactUri = newLookupUri!!
            }
            contactInfo = contactData
        } else {
            val previousUri = this.contactUri
            val emptyUri = Uri.EMPTY
            isContactUriChanged = previousUri == emptyUri
            contactInfo = ContactData.create(null)
            this.contactUri = emptyUri
        }
        Logger.d("CallHistoryPresenter", "contact uri:" + this.contactUri)
        val isGroupCall = isGroupCall
        var controlBarMode = 0
        isContactInDb = isGroupCall && isContactInDb
        val number = number
        val contactUri = this.contactUri
        val info = ViewInfo()
        // An unknown number disables viewInfo, which other methods read as a hidden number.
        val isHiddenNumber = RallaTorNumberUtil.isUnknownNumber(number)
        info.enabled = !isHiddenNumber
        // The first match wins: group 39, a contact uri 50 for URI numbers or 34 otherwise, a URI
        // number without contact 51, a hidden number 47, and a non-lookup load 33. Otherwise the
        // mode stays 0. For example, an unknown number without contact gives 47 whatever isLookup
        // is.
        if (isGroupCall) {
            controlBarMode = 39
        } else if (contactUri != Uri.EMPTY) {
            controlBarMode = if (NumberUtil.isUriNumber(number)) 50 else 34
        } else if (NumberUtil.isUriNumber(number)) {
            controlBarMode = 51
        } else if (isHiddenNumber) {
            controlBarMode = 47
        } else if (!isLookup) {
            controlBarMode = 33
        }
        info.flags = controlBarMode
        viewInfo = info
    }

    /**
     * External contact ids open the system QuickContact for contactUri with an empty Rect. All
     * others send a contact view intent for contactUri through the fragment's pop-over. The id
     * comes from getContactId(false), so a positive callLogFilterId decides it.
     */
    fun onContactViewClick(v: View?) {
        val isExternalContact = NumberUtil.isExternalContactId(getContactId(false))
        val presenterView = view
        if (isExternalContact) {
            val fragment = presenterView as CallHistoryFragment
            ContactsContract.QuickContact.showQuickContact(fragment.activity, Rect(), contactUri, 4, null)
            return
        }
        val fragment = presenterView as CallHistoryFragment
        val intent = Intent()
        intent.action = "com.samsung.contacts.action.VIEW_CONTACT"
        intent.data = contactUri
        fragment.startPopOverActivity(intent, v)
    }

    /**
     * loadCallLog and createViewItems use this result to decide whether message logs and RCS rows
     * are included.
     */
    fun isVideoCallAvailable(): Boolean {
        val isImsEnabled = ImsFeature.instance.enabled
        val model = model
        // The precedence is (RCS on and enabled in the RCS model) or chat enabled, and then the chat
        // setting must be on. For example, RCS off with chat enabled gives true only if the setting is on.
        return (isImsEnabled && (model.rcsModel as RcsModelImpl).isRcsEnabled() || model.chatModel.isChatEnabled())
                && (model.settingModel as SettingModelImpl).isChatSettingOn()
    }

    /**
     * Applies a newly loaded log to the screen. callLog is set first so every generator started
     * below sees it. A not-found log only gets default items, the holder's contact uri, a cleared
     * sync flag, the history loader and the bottom navigation; the voicemail, provider, spam and
     * member steps are skipped.
     */
    fun createViewItem(callItem: BaseCallLog, isFromCallUi: Boolean) {
        val model = model
        val telephonyModel = model.telephonyModel
        val settingModel = model.settingModel
        Logger.d("CallHistoryPresenter", "createViewItem")
        callLog = callItem
        val isEmpty = callItem.isNotFound()
        val loaderHolder = loaderHolder
        if (isEmpty) {
            Logger.d("CallHistoryPresenter", "no calls and messages, create default view items.")
            showDefaultViewItems()
            loaderHolder.updateContactUri(contactUri)
            isSyncPending = false
            startHistoryLoader(callItem)
            loadBottomNavigation()
            return
        }
        val number = number
        // Multi-SIM devices check the voicemail number of the log's SIM card, single-SIM devices
        // that of the default voice slot. An empty voicemail number never matches.
        val slot = if ((model.simModel as SimModelImpl).isMultiSim()) {
            callItem.simCardId
        } else {
            (telephonyModel as TelephonyModelImpl).getDefaultVoiceSlot()
        }
        val voiceMailNumber = (telephonyModel as TelephonyModelImpl).getVoiceMailNumber2(slot)
        isVoiceMail = !voiceMailNumber.isNullOrEmpty() && PhoneNumberUtils.compare(voiceMailNumber, number)
        showDefaultViewItems()
        loaderHolder.updateContactUri(contactUri)
        val rallaTorInfo = rallaTorData
        val stirShakenStatus = callItem.stirShakenStatus
        val ktSpamProvider = ktSpamProvider
        val cnapName = cnapName
        val isKt = CscFeatureUtil.getSalesCode() == "KTT"
        val hiya = RallaTorProvider.HIYA
        val noneLogo = RallaTorLogoType.NONE
        val noneProvider = RallaTorProvider.NONE
        val providerInfo: Pair<RallaTorProvider, RallaTorLogoType>
        // Only when isKt holds does ktSpamProvider matter: 1 gives the hiya provider when spam
        // calls are enabled, 0 reads caller-id info with the KT_OPTIONAL_WHOWHO logo, and
        // otherwise the CP string check decides. Other operators get the hiya provider whenever
        // spam calls are enabled, with the SMART_CALL logo under the same verification rule.
        if (isKt) {
            providerInfo = if (ktSpamProvider == 1) {
                if (RallaTorUtil.isSpamCallEnabled()) {
                    // The verified logo is shown only when the provider name matches
                    // case-insensitively and RallaTorInfoUtil.isVerified accepts the STIR/SHAKEN
                    // status. Otherwise the provider is still reported, but with no logo.
                    val logoType = if (rallaTorInfo.getProviderName().equals("Hiya", ignoreCase = true)
                        && RallaTorInfoUtil.shouldShowStirShakenIcon(rallaTorInfo, stirShakenStatus)
                    ) RallaTorLogoType.KT_OPTIONAL_HIYA else noneLogo
                    Pair(hiya, logoType)
                } else {
                    // With spam calls off, provider 1 gives no provider at all.
                    Pair(noneProvider, noneLogo)
                }
            } else if (ktSpamProvider == 0) {
                RallaTorInfoUtil.getGalsaLioInfo(rallaTorInfo, cnapName, RallaTorLogoType.KT_OPTIONAL_WHOWHO)
            } else if ("whowho" == CscFeatureUtil.getRallaTorCP(1)) {
                RallaTorInfoUtil.getGalsaLioInfo(rallaTorInfo, cnapName, RallaTorLogoType.WHOWHO)
            } else {
                Pair(noneProvider, noneLogo)
            }
            Logger.d("RallaTorCpLogoUtil", "getRallaTorProviderInfo(getRallaTorCpInfoForKt) $providerInfo")
        } else {
            providerInfo = if (RallaTorUtil.isSpamCallEnabled()) {
                val logoType = if (rallaTorInfo.getProviderName().equals("Hiya", ignoreCase = true)
                    && RallaTorInfoUtil.shouldShowStirShakenIcon(rallaTorInfo, stirShakenStatus)
                ) RallaTorLogoType.SMART_CALL else noneLogo
                Pair(hiya, logoType)
            } else {
                Pair(noneProvider, noneLogo)
            }
            Logger.d("RallaTorCpLogoUtil", "getRallaTorProviderInfo(getRallaTorCpInfo) $providerInfo")
        }
        rallaTorProviderInfo = providerInfo
        // rallaTorTag is recomputed only under this condition. Otherwise it keeps its previous
        // value.
        if (RallaTorUtil.isSpamCallEnabled() && RallaTorInfoUtil.hasRallaTorInfo(rallaTorData)) {
            val isHiddenNumber = !viewInfo.enabled
            var spamTag = ""
            // A hidden number always gets "". The log's own reputation 1 to 4 maps to "a" to "d"
            // and any other value to "". Without caller-id info in the log, an enabled China
            // setting with a positive galsaLio code gives "b". For example, reputation 3 gives
            // "c".
            if (!isHiddenNumber) {
                if (RallaTorUtil.isSpamCallEnabled() && RallaTorInfoUtil.hasRallaTorInfo(callItem.rallaTorData)) {
                    spamTag = when (callItem.rallaTorData.getSpamReputation()) {
                        1 -> "a"
                        2 -> "b"
                        3 -> "c"
                        4 -> "d"
                        else -> ""
                    }
                } else if (RallaTorInfoUtil.isRallaTorSettingEnabled(settingModel) && callItem.galsaLio > 0) {
                    spamTag = "b"
                }
            }
            rallaTorTag = spamTag
        }
        // The history loader, the by-id detail and the members are started in this order, each
        // with the log just stored.
        startHistoryLoader(callItem)
        loadCallLogFromIntent()
        loadGroupCallMembers(callItem.groupCallLogList)
        // Only when that package is installed. An enabled number that is not voicemail starts the
        // member generator with callback code 5; otherwise the select controller's adapter, if
        // any, is emptied and refreshed.
        val isYellowPageInstalled = Logger.isAppInstalled("com.sec.android.yellowpage")
        val schedulerProvider = schedulerProvider
        if (isYellowPageInstalled) {
            if (viewInfo.enabled && !isVoiceMail) {
                MemberViewItemGenerator(model, schedulerProvider, this.number).generate(PresenterCallback(this, 5))
            } else {
                val fragment = view as CallHistoryFragment
                val yellowPageHolder = fragment.selectController
                if (yellowPageHolder != null) {
                    val adapter = yellowPageHolder.yellowPageAdapter as YellowPageAdapter
                    adapter.model = emptyList<Any>()
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // Loads from the call UI skip the bottom navigation and the logo generator.
        if (!isFromCallUi) {
            loadBottomNavigation()
            val isHiddenNumber = !viewInfo.enabled
            val currentCallLog = callLog
            val currentProviderInfo = rallaTorProviderInfo
            val currentRallaTorInfo = rallaTorData
            // Extensions are shown only outside simple mode and while the extension model is
            // enabled.
            val shouldShowExtensions = !(settingModel as SettingModelImpl).isSimpleMode()
                    && (model.extensionModel as ExtensionModel).isEnabled()
            CpLogoViewItemGenerator(
                context, schedulerProvider, isHiddenNumber, currentCallLog, currentProviderInfo,
                currentRallaTorInfo, shouldShowExtensions
            ).generate(PresenterCallback(this, 6))
        }
        lastSpamCheckId = callItem.galsaLio
        if (RallaTorInfoUtil.isRallaTorSettingEnabled(settingModel) && callItem.galsaLio > 0) {
            Logger.d("CallHistoryPresenter", "checkUpdateSpamInfoForChn")
            // The China spam model reads its saved type (tag type, legacy or updated format) from the code.
            val spamState = SpamChnModel.getRealTagType(callItem.galsaLio)
            // A new number info request is made only for a legacy spam type whose real tag type is
            // 0.
            if (SpamChnModel.isLegacySpamType(callItem.galsaLio) && spamState == 0) {
                model.requestNumberInfo(schedulerProvider, this.number)
            }
        }
    }

    /**
     * Looks up recordings for the blocked numbers plus the current number (an empty string when
     * null) on io, and delivers the result on the ui scheduler to the presenter consumer with code
     * 3. The subscription is not added to any composite.
     */
    fun queryRecordings() {
        val numbers = ArrayList(blockedNumbers)
        val number = number
        numbers.add(number ?: "")
        val single = Single.fromCallable(RecordingCallable(model.mediaStoreModel, numbers, 0))
        val scheduled = single.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
        scheduled.subscribe(ConsumerWrapper(4, PresenterConsumer(this, 3)))
    }

    /**
     * Collects the ids to delete: every row when isDeleteAll, otherwise the rows in selectedIds.
     * Children are always added, then a row with group log ids adds those ids and skips the rest.
     * A message row adds its message id, and any other row adds its own id and original id. For
     * example, a selected call row with two children gives three ids and three original ids.
     */
    fun deleteCallLogs(isDeleteAll: Boolean) {
        Logger.d("CallHistoryPresenter", "isEnabledDeleteAll : $isDeleteAll")
        val ids = ArrayList<Long>()
        val originalCallIds = ArrayList<Long>()
        for (item in callLogItems) {
            if (!isDeleteAll && !selectedIds.contains(item.id)) {
                continue
            }
            if (!item.children.isEmpty()) {
                for (child in item.children) {
                    val childItem = child as CallLogItem
                    // callInfo is asserted non-null for children and rows alike, so rows without
                    // it throw here.
                    ids.add(childItem.callInfo!!.id)
                    originalCallIds.add(childItem.originalId)
                }
            }
            if (!(item.callInfo!!.groupCallLogId as Collection<Long>).isEmpty()) {
                ids.addAll(item.callInfo!!.groupCallLogId as Collection<Long>)
                continue
            }
            if (NumberUtil.isMessageLog(item.logType)) {
                ids.add(item.callLog!!.messageId.toLong())
                continue
            }
            ids.add(item.callInfo!!.id)
            originalCallIds.add(item.originalId)
        }
        val isFromVip = isFromVip
        val onErrorMissing = Functions.ON_ERROR_MISSING
        val model = model
        val observer: ConsumerSingleObserver<Any>
        // The VIP path sends only the ids and its handler gets isDeleteAll; the call log path's
        // handler also gets originalCallIds. Both deliver on the ui scheduler and are added to
        // disposables, so end() cancels a delete still in flight.
        if (isFromVip) {
            val vipModel = model.getVipModel()
            val single = Single.fromCallable(callables.ModelCallable(vipModel, 1, ids))
            observer = ConsumerSingleObserver(ConsumerAdapter(25, PresenterResultHandler(isDeleteAll, this)), onErrorMissing)
            single.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui()).subscribe(observer)
        } else {
            val callLogModel = model.callLogModel
            val single = Single.fromCallable(CallLogDeleteCallable(callLogModel, ids, 2))
            observer = ConsumerSingleObserver(ConsumerAdapter(26, DeleteResultHandler(2, this, originalCallIds, isDeleteAll)), onErrorMissing)
            single.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui()).subscribe(observer)
        }
        disposables.add(observer)
    }

    /**
     * Wires the loader holder to every change source, each subscription delivering to the holder's
     * listener with its own code and added to the holder's composite. It then sets the dial type,
     * reads the KT spam provider and builds historyItemGenerator. Calling it twice without end()
     * adds a second set of subscriptions.
     */
    override fun start() {
        val loaderHolder = loaderHolder
        val holderDisposables = loaderHolder.disposables as CompositeDisposable
        val loaderSchedulers = loaderHolder.schedulerProvider as SchedulerProvider
        val loaderModel = loaderHolder.model as CallHistoryModelSet
        val settingModel = loaderModel.settingModel as SettingModelImpl
        val isFirewallInstalled = Logger.isAppInstalled("com.sec.android.app.firewall")
        val onErrorMissing = Functions.ON_ERROR_MISSING
        val emptyAction = Functions.EMPTY_ACTION
        // With that package installed, two content observers follow the VIP data source, with
        // listener codes 6/7 and 8/10. Without it, the blocked numbers provider uri is followed
        // with code 0.
        if (isFirewallInstalled) {
            val vipModel = loaderModel.getVipModel()
            val vipDataSource = vipModel.vipDataSource
            val subject = io.reactivex.rxjava3.subjects.PublishSubject.create<Any>()
            // The no-argument Handler binds to the calling thread's Looper, so start() must run on
            // a thread that has one.
            val handler = Handler()
            val contentObserver = ContentObserverAdapter(handler, subject, 7)
            val register = androidx.work.multiprocess.i(26, vipDataSource, contentObserver)
            // The observer is registered when the subject is subscribed and unregistered on
            // dispose, so it lives exactly as long as the holder's subscription.
            val subscribed = subject.doOnSubscribe(register)
            val unregister = ObserverUnregisterAction(12, vipDataSource, contentObserver)
            val disposed = subscribed.doOnDispose(unregister)
            val complete = SubjectCompleteAction(subject, 4)
            // LATEST keeps only the newest change when the ui consumer lags behind.
            val vipChanges = disposed.doOnError(complete).toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)
            val vipObservable = vipChanges.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
            val vipDisposable = vipObservable.subscribe(
                ConsumerAdapter(5, LoaderConsumer(loaderHolder, 6)),
                ConsumerAdapter(6, LoaderConsumer(loaderHolder, 7)),
                emptyAction
            )
            holderDisposables.add(vipDisposable)
            val secondDataSource = vipModel.vipDataSource
            val secondSubject = io.reactivex.rxjava3.subjects.PublishSubject.create<Any>()
            val secondHandler = Handler()
            val secondObserver = ContentObserverAdapter(secondHandler, secondSubject, 6)
            val secondRegister = androidx.work.multiprocess.i(25, secondDataSource, secondObserver)
            val secondSubscribed = secondSubject.doOnSubscribe(secondRegister)
            val secondUnregister = ObserverUnregisterAction(11, secondDataSource, secondObserver)
            val secondDisposed = secondSubscribed.doOnDispose(secondUnregister)
            val secondComplete = SubjectCompleteAction(secondSubject, 3)
            val blockChanges = secondDisposed.doOnError(secondComplete).toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)
                .subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
            holderDisposables.add(
                blockChanges.subscribe(
                    ConsumerAdapter(7, LoaderConsumer(loaderHolder, 8)),
                    ConsumerAdapter(8, LoaderConsumer(loaderHolder, 10)),
                    emptyAction
                )
            )
        } else {
            // Without the firewall app, the blocked numbers provider is followed instead.
            val accountChanges = RxHelper.applyIo(loaderSchedulers, loaderModel.contactModel.observeUri(android.provider.BlockedNumberContract.BlockedNumbers.CONTENT_URI))
                .observeOn(SchedulerProvider.ui())
            val accountDisposable = accountChanges.subscribe(
                ConsumerAdapter(2, LoaderConsumer(loaderHolder, 0)),
                onErrorMissing,
                emptyAction
            )
            holderDisposables.add(accountDisposable)
        }
        val callLogModel = loaderModel.callLogModel
        val subscriptionModel = loaderModel.subscriptionModel
        // Call log changes and the preferred voice call setting share listener code 5.
        val callLogChanges = Flowable.merge<Any>(
            callLogModel.cursorSource.listenChange(),
            settingModel.loadByName("prefered_voice_call")
        )
        val callLogObservable = callLogChanges.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
        val callLogSubscription = callLogObservable.subscribe(
            ConsumerAdapter(4, LoaderConsumer(loaderHolder, 5)),
            onErrorMissing,
            emptyAction
        )
        holderDisposables.add(callLogSubscription)
        // Contact changes are observed on the holder's own executor rather than io, and delivered
        // to code 1 on the ui scheduler.
        val contactChanges = loaderModel.contactModel.observeUri(ContactsContract.Contacts.CONTENT_URI)
            .subscribeOn(SchedulerProvider.fromExecutor(loaderHolder.executor as ExecutorService))
            .observeOn(SchedulerProvider.ui())
        holderDisposables.add(
            contactChanges.subscribe(CallLogConsumer(27, LoaderConsumer(loaderHolder, 1)), onErrorMissing, emptyAction)
        )
        val messageLogSetting = settingModel.loadByName("SHOW_HIDE_MESSAGE_LOG")
            .subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
        holderDisposables.add(
            messageLogSetting.subscribe(ConsumerAdapter(11, LoaderConsumer(loaderHolder, 13)), onErrorMissing, emptyAction)
        )
        loaderHolder.refresh()
        // Only the first matching region is observed: two merged settings for KOR, one setting
        // each for the other two. The second argument is false only for the CHN setting.
        if (CscFeatureUtil.isOpStyleKOR()) {
            loaderHolder.observeScamDetection(
                Flowable.merge<Any>(
                    settingModel.loadByName("voice_phishing_detection"),
                    settingModel.loadByName("kt_scam_detection_service_provider")
                ),
                true
            )
        } else if (CscFeatureUtil.isOpCallEnabled()) {
            loaderHolder.observeScamDetection(settingModel.loadByName("scam_detection_google"), true)
        } else if (CscFeatureUtil.isOpStyleCHN()) {
            loaderHolder.observeScamDetection(settingModel.loadByName("scam_detection_china"), false)
        }
        // Code 9 runs on an io thread for each SIM state, and code 15 then runs on the ui
        // scheduler.
        val simState = (loaderModel.simModel as SimModelImpl).observeSimState()
            .subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.io())
        val emptyConsumer = Functions.emptyConsumer<Any>()
        val simChanges = simState.doOnNext(ConsumerAdapter(13, LoaderConsumer(loaderHolder, 9))).observeOn(SchedulerProvider.ui())
        holderDisposables.add(
            simChanges.subscribe(ConsumerAdapter(16, LoaderConsumer(loaderHolder, 15)), onErrorMissing, emptyAction)
        )
        val simIcons = Flowable.merge<Any>(settingModel.loadByName("SIM_CARD_ICON_1"), settingModel.loadByName("SIM_CARD_ICON_2"))
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
        holderDisposables.add(
            simIcons.subscribe(ConsumerAdapter(3, LoaderConsumer(loaderHolder, 4)), onErrorMissing, emptyAction)
        )
        loaderHolder.refresh()
        val subscriptionModelImpl = subscriptionModel as SubscriptionModelImpl
        // Subscription changes are followed only on dual-SIM devices; values rejected by the
        // filter reach neither code 2 on io nor code 3 on ui.
        if (subscriptionModelImpl.isDualSim()) {
            val subscriptions = subscriptionModelImpl.observeSubscriptions()
                .subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.io())
            val logged = subscriptions.doOnNext(CallLogConsumer(28, CallbackAction(5)))
            val filtered = logged.filter(CallLogConsumer(29, CallbackAction(6)))
            val updated = filtered.doOnNext(ConsumerAdapter(0, LoaderConsumer(loaderHolder, 2))).observeOn(SchedulerProvider.ui())
            holderDisposables.add(
                updated.subscribe(ConsumerAdapter(1, LoaderConsumer(loaderHolder, 3)), onErrorMissing, emptyAction)
            )
        }
        val phoneAccounts = (loaderModel.carrierFeatureModel as CarrierFeatureModel).observeCarrierFeatures()
            .subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
        holderDisposables.add(
            phoneAccounts.subscribe(ConsumerAdapter(17, LoaderConsumer(loaderHolder, 16)), onErrorMissing, emptyAction)
        )
        val spamEnabled = settingModel.loadByName("SPAM_CALL_ENABLED")
        // When the CP string matches, the KT spam provider setting is merged into the spam setting
        // stream; both go to code 12.
        val spamSettings = (if (CscFeatureUtil.getRallaTorCP(1) == "kt_optional") {
            Flowable.merge<Any>(spamEnabled, settingModel.loadByName("kt_spam_call_service_provider"))
        } else {
            spamEnabled
        }).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
        holderDisposables.add(
            spamSettings.subscribe(ConsumerAdapter(10, LoaderConsumer(loaderHolder, 12)), onErrorMissing, emptyAction)
        )
        val telephonyChanges = (loaderModel.telephonyModel as TelephonyModelImpl).observeActiveDataSubscriptionId()
            .subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
        holderDisposables.add(
            telephonyChanges.subscribe(ConsumerAdapter(9, LoaderConsumer(loaderHolder, 11)), onErrorMissing, emptyAction)
        )
        val presenterModel = model
        presenterModel.callModelUiManager.setAssistedDialType(DialpadState.DIALPAD)
        val isKt = CscFeatureUtil.getSalesCode() == "KTT"
        var spamProvider = -1
        if (isKt) {
            // Read from Settings.Global, with -1 when absent.
            spamProvider = Settings.Global.getInt(
                Logger.context().contentResolver,
                "kt_spam_call_service_provider",
                -1
            )
            LogHelper.logInt("getKtSpamCallServiceProvider ", spamProvider, "RallaTorCpLogoUtil")
        } else {
            Logger.d("RallaTorCpLogoUtil", "getKtSpamCallServiceProvider. Not KT operator.")
        }
        ktSpamProvider = spamProvider
        val cnapName = cnapName
        val historyType = historyType
        // The generator takes cnapName and historyType as they are now; later changes to those
        // fields reach it only through the next start().
        historyItemGenerator = HistoryItemGenerator(context, schedulerProvider, presenterModel, cnapName, historyType, 1)
    }

    /**
     * Counts the rows flagged new; an empty list gives 0.
     */
    fun countUnreadItems(): Int {
        return callLogItems.filter { item -> item.isNew }.size
    }

    /**
     * Returns the selected ids still present in callLogItems, so ids of removed rows are left out.
     * For example, selected {1, 2, 9} with rows {1, 2, 3} gives {1, 2}.
     */
    fun getSelectedIds(): Set<Long> {
        val idsSet = callLogItems.map { it.id }.toSet()
        return selectedIds.filter { idsSet.contains(it) }.toSet()
    }

    /**
     * A positive callLogFilterId is returned before anything else. Otherwise a non-empty contact
     * gives its id, unless the argument is true and the id is external; every other case gives 0.
     * The argument shadows the isGroupCall field.
     */
    fun getContactId(isGroupCall: Boolean): Long {
        val callLogFilterId = callLogFilterId
        if (callLogFilterId > 0L) return callLogFilterId
        if (!contactInfo.isEmpty()) {
            val contactId = contactInfo.contactId
            if (!isGroupCall || !NumberUtil.isExternalContactId(contactId)) {
                return contactId
            }
        }
        return 0L
    }

    /**
     * Blocks the calling thread until the recording path lookup finishes. Null elements are
     * dropped and the others turned into strings, and a failure becomes an empty list before the
     * callback action with code 9 maps the result.
     */
    fun loadListBlocking(list: List<*>): List<*> {
        val mediaStoreModel = model.mediaStoreModel
        val single = Single.fromCallable(RecordingListCallable(list.filterNotNull().map { it.toString() }, mediaStoreModel, false)).onErrorReturnItem(emptyList<Any>())
        val mapper = ConsumerAdapter(27, CallbackAction(9, this))
        val result = single.map(mapper).blockingGet()
        return result as List<*>
    }

    /**
     * Returns cachedTitle when non-empty, otherwise the communication generator's header, and ""
     * when there is no generator, view item or header.
     */
    fun getDisplayName(): String {
        var displayName = cachedTitle
        if (displayName.length == 0) {
            val generator = communicationGenerator
            displayName = ""
            if (generator != null) {
                val nameInfo = generator.viewItem
                if (nameInfo != null) {
                    val name = nameInfo.header
                    if (name != null) {
                        return name
                    }
                }
            }
        }
        return displayName
    }

    /**
     * Unlike toggleItemSelection, an out-of-range position throws here.
     */
    fun getCallLogItem(position: Int): CallLogItem = callLogItems[position]
}
