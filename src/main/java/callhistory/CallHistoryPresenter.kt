/*
 * Runs the call-history detail screen for one number, a group of numbers, or a contact. The
 * constructor registers the direct-calling observer and, depending on features, two result
 * receivers. start() follows call log changes, and loadCallHistory loads the call log together
 * with the contact, then the first page of history rows. The presenter holds the screen's state:
 * number, lookup uri, loaded call log, contact, caller-id data, and selection sets. It hands that
 * state to loaders whose results come back through PresenterResultCallback and CallHistoryHandler
 * objects, each keyed by a kind number. Each kind of load has its own CompositeDisposable, cleared
 * before a new load of that kind, and end() releases all of them.
 */
package callhistory
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import org.reactivestreams.Publisher
import androidx.appcompat.app.AlertDialog
import io.reactivex.rxjava3.internal.functions.Functions

import app.calls.ui3.HistoryAdapter as CallHistoryAdapter

import adapters.ArrayCombiner

import app.Logger2 as Logger
import app.PhoneNumbers as NumberUtil
import util.PackageUtils as PackageUtil
import base.RcsState

import callables.ModelCallable

import app.contact.update.Callee as CallData

import app.calllog4.BaseCallLog as CallLogData

import app.calllog5.CallLogTask as CallLogAndMessageCallable
import calllog.datasource.CallLogCallable
import calllogmodel.CallLogQuery

import calloption.CallOptionHandler

import callprotect.CallProtectResponseReceiver

import app.storage.ImsUiListener as CallProtectModel

import callutil.CallUtil

import cardaction.CommunicationCardCallAction

import app.dialog3.CheckBoxToggleListener




import collector.ListCollector

import combine.CombineFunction

import app.consumers.ConsumerWrapper as ResultConsumer
import app.consumers.ConsumerWrapper as PresenterConsumer

import app.filter.ContactData2 as ContactInfo
import app.contacts.detail.ContactDetail
import media.layout.ViewInfo
import app.calls.PhoneUtils

import app.data.ContactDetailCallable

import contactstate.ContactState

import app.viewitem.GalsaLioViewItem


import app.ecid.EcidInfo

import feature.FeatureFlags as Feature

import app.callhistory.CallHistoryModelSet
import historybase.CallHistoryView

import call.history.CallLogItem as HistoryItem

import calllog.ui.CallHistoryFragment
import calllog.ui.removeCallStateListener
import historyui.FragmentDialogListener
import historyui.SpamReportCallback
import historyui.SpamReportDialogHelper
import historyui.SpamReportPositiveListener

import app.ims.EntryPoint as ImsCallSource
import app.ims.ImsUiManager as ImsUiManagerImpl

import app.listener2.LongPressSimSelectionDialog as CallTypeDialog

import app.ims.model.ImsClickVtButtonData as ImsCallRequest


import app.tracking.TaggedHandler as SpamResultListener

import app.block.CallHistoryViewItemGenerator as BottomNavigationLoader
import app.block.CommunicationViewItemGenerator as ContactInfoLoader
import app.block.MultiViewItemGenerator as ExtraInfoLoader
import app.block.YellowPageViewItemGenerator as YellowPageLoader
import util.rx.SchedulerSetup

import mappers.CallLogMapper

import app.contacts.list.ContactQueryCall as CallLogLoadCallable
import modelcallable.GalsaLioCallable

import gesture.directcall.DirectCallingManager

import app.qss.QssAuthStatus as QssAuthService

import app.network.SearchTarget as QssServiceHolder

import querycall.QueryCallable

import app.contacts.datasource.DataTaskCallable as ModelQueryCallable

import rcs.RcsModelImpl

import reportdialog.ConfirmReportListener

import rxutil.RxSchedulers as SingleSchedulers


import app.dispatch.Schedulers as SchedulerProvider
import app.settings.SettingModel as SettingModelImpl

import app.telephony.TelephonyModel as SimManagerImpl

import app.async.SwitchLambda as GalsaLioHandler

import model.spam.GalsaLioModel as SpamInfoModel

import app.calls.ui3.GalsaLioReceiver

import app.telephony.TelephonyModel as TelephonyModelImpl

import calllog2.CallLogTask as TrackEventAction

import app.place.review.CallUtils
import app.common.PhoneNumberHelper
import app.common.DataSourceHolder
import app.device.KnoxInfoProvider
import app.place.review.RallaTorUtils
import util.SmartCallUtil

import viewitem.HistoryViewItemBuilder

import calllog.datasource.CallLogCallable as VipCallLogCallable
import profile.ProfileUtil

import android.content.ActivityNotFoundException
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.CallLog
import app.telephony.CallStateListener
import app.viewitem.GroupCallMemberViewItem
import historyview.HistoryViewItemGenerator
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.samsung.android.dialtacts.model.data.RallaTorData
import com.samsung.android.dialtacts.util.CscFeatureUtil

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Callable

/**
 * Most view work casts view to CallHistoryFragment, so the view passed in must be that fragment.
 * Because init registers receivers and an observer, each instance needs a matching end() call.
 */
class CallHistoryPresenter(
    val view: CallHistoryView,
    val context: Context,
    val dataModel: CallHistoryModelSet,
    val scheduler: SchedulerProvider,
    val callLogObserver: DirectCallingManager
) {
    /**
     * When true, number holds several numbers joined by ", ". Loads split it there, messages join
     * it with "||" instead, and the bottom navigation is hidden.
     */
    var isGroupCall: Boolean = false
    var pendingTimestamp: Long = 0
    var pendingDuration: Long = 0
    /**
     * Makes the call log load, the history rows and deletion go through the VIP model instead of
     * the history model.
     */
    var isFromVip: Boolean = false
    /**
     * Set by createViewItem when number equals the voicemail number of the chosen SIM slot. It
     * skips the yellow page lookup and swaps the shared text for a label.
     */
    var isSpecialNumber: Boolean = false
    /**
     * Together with isGroupCall false, makes loadCallLogAndContact look the contact up by number
     * (ContactDetailCallable with id -1) instead of through lookupUri.
     */
    var isContactDb: Boolean = false
    var isDetailsLoaded: Boolean = false
    var isSelectionMode: Boolean = false
    var isDeleteEnabled: Boolean = false
    var launchIntent: Intent? = null
    /**
     * Passed to the header item. createViewItem clears it when the call log is not found, after
     * the header has already been built with the previous value.
     */
    var isLogLoaded: Boolean = false
    /**
     * Reset to 0 by fakeLoadHistoryItems. reloadHistoryItems after a call log change asks for
     * max(this, 30) rows, so the rows already shown stay shown.
     */
    var loadedItemCount: Int = 0
    /**
     * The page size of the latest loadHistoryItems call.
     */
    var requestedItemCount: Int = 0
    var historyAdapter: CallHistoryAdapter? = null
    /**
     * When either time is positive, loadHistoryItems runs a time-bounded CallLogQuery instead of
     * the usual source. olderThanTime is checked first, so it wins when both are set.
     */
    var newerThanTime: Long = 0
    var olderThanTime: Long = 0
    var callProtectModel: CallProtectModel? = null

    var registerThread: Thread? = null
    /**
     * Replaced on each loadContactInfo. getCallerName and createAddContactIntent read its view
     * item, so both see empty names until the loader has produced one.
     */
    var contactLoader: ContactInfoLoader? = null
    /**
     * Replaced on each loadBottomNavigation. The new loader sends its items to handler kind 7.
     */
    var bottomNavLoader: BottomNavigationLoader? = null

    var callProtectReceiver: CallProtectResponseReceiver? = null
    var galsaLioReceiver: GalsaLioReceiver? = null
    // The spam report dialogs of this screen, made on the first report.
    var galsaLioHelper: SpamReportDialogHelper? = null

    /**
     * Holds the delete and spam-report subscriptions. It is disposed only in end(), so these are
     * not cancelled by reloads.
     */
    val disposables = CompositeDisposable()
    /**
     * Cleared at the start of each loadLookupContact, so at most one contact-uri observation is
     * live at a time.
     */
    val contactDisposables = CompositeDisposable()
    val imsUiManager = dataModel.imsUiManager
    val viewItemBuilder = HistoryViewItemBuilder(imsUiManager)
    /**
     * createViewItem casts its target to QssAuthService. The extra-info lookup of kind 3 runs only
     * while that service reports a successful sign-in.
     */
    val qssAuthHelper = QssServiceHolder(19)

    /**
     * Uri.EMPTY means the screen has no saved contact uri. In that case loadLookupContact follows
     * nothing, and modeInfo uses the block checker's flags.
     */
    var lookupUri: Uri = Uri.EMPTY
    var number: String? = null
    var name: String = ""
    var e164Number: String = ""
    var normalizedNumber: String = ""
    var phoneAccountName: String = ""
    var accountId: String = ""
    var subscriptionId: String = ""
    var rallaTorData: RallaTorData = RallaTorData()
    var callLogType: Int = 0
    /**
     * The loaded contact, read by getCallTime, contactDetail and the card actions. getCallTime
     * returns 0 while it reports isEmpty().
     */
    var callStats: ContactInfo = ContactInfo.create(null)
    var callLog: CallLogData = CallLogData()
    /**
     * Its isContact() chooses between the external block activity and the model's own block. It
     * also hides the yellow page lookup for contacts, and forces spamType to "" for them.
     */
    var blockDataChecker: ContactState = ContactState()
    /**
     * Untyped storage; groupMembers reads it back as group call member items.
     */
    var pendingItems: ArrayList<Any> = ArrayList()
    /**
     * One of "a" to "d" or "", set in createViewItem only when spam levels are supported and
     * rallaTorData has info. Otherwise it keeps its previous value.
     */
    var spamType: String = ""
    /**
     * -1 until createViewItem copies the call log's galsaLio value into it.
     */
    var spamLevel: Int = -1
    /**
     * Cleared before each combined call-log-and-contact load is added. A newer load therefore
     * cancels an older one still running.
     */
    val callDataDisposables = CompositeDisposable()
    /**
     * Exposed as statusDisposables. It holds the unregister action of the call log observer that
     * start() registers.
     */
    val itemsDisposable = CompositeDisposable()
    /**
     * Six threads. loadLookupContact subscribes its contact observation here, and end() shuts the
     * pool down.
     */
    val executor: ExecutorService = Executors.newFixedThreadPool(6)
    /**
     * Read once at construction. It decides whether the spam-result receiver is registered and
     * which path reportNumberAsSpam takes.
     */
    val isKorCountry: Boolean = dataModel.kisaSpamModel.isGalsaLioAvailable()
    /**
     * The history rows shown on screen. Selection, deletion and getItem all index or filter this
     * list.
     */
    var callHistoryItems: ArrayList<HistoryItem> = ArrayList()
    /**
     * Cleared at the start of every loadHistoryItems, so starting a page load cancels the one
     * before it.
     */
    val loadItemsDisposable = CompositeDisposable()
    /**
     * While true, loadCallLogAndContact and loadSpamStatus do their work. Once false, both return
     * at once, and time-bounded queries are marked as updates.
     */
    var isInitialLoad: Boolean = true
    var lastUri: Uri = Uri.EMPTY
    /**
     * The set deletion reads. setItemSelected changes it alone, while setChecked changes it
     * together with deletedIds.
     */
    val selectedIds: HashSet<Long> = HashSet()
    /**
     * Exposed as checkedIds. Only setChecked (and toggleItemSelection through it) adds or removes
     * ids.
     */
    val deletedIds: HashSet<Long> = HashSet()

    // The call history screen (calllog.ui.CallHistoryFragment) reads and sets this state under
    // these names.
    var phoneNumber: String? by this::number
    var isFirstLoad: Boolean by this::isInitialLoad
    var isLoaded: Boolean by this::isLogLoaded
    val schedulers: SchedulerProvider get() = scheduler
    val model: CallHistoryModelSet get() = dataModel
    val items: ArrayList<HistoryItem> get() = callHistoryItems

    /** Drops the generated rows; an empty load shows the empty view instead of a list. */
    fun clearViewItems() = callHistoryItems.clear()
    var rallaTorInfo: RallaTorData by this::rallaTorData
    var intent: Intent? by this::launchIntent
    var contactUri: Uri by this::lookupUri
    var isFromRenlaTo: Boolean by this::isFromVip
    val historyView: CallHistoryView get() = view
    // The fragment disposes these in onDestroy: contact lookups, the change subscriptions start()
    // makes (never cleared by a reload), and the history list loads.
    val receiverDisposables: CompositeDisposable get() = contactDisposables
    val statusDisposables: CompositeDisposable get() = itemsDisposable
    val listDisposables: CompositeDisposable get() = loadItemsDisposable
    val checkedIds: HashSet<Long> get() = deletedIds
    var isCallLogCached: Boolean by this::isLogLoaded
    val historyItem: CallLogData get() = callLog
    val callUi get() = dataModel.callUiManager
    /** The model set under the name the row click listener reads it by (repository.callHistoryModel). */
    val repository: CallHistoryModelSet get() = dataModel
    /** The model set under the name the bottom navigation's item handler (MenuItemHandler kind 3) reads it by. */
    val modelSet: CallHistoryModelSet get() = dataModel

    /**
     * The number's block state, as the bottom navigation's report-spam item asks it (blockState.isBlocked()):
     * the model set's block-list and VIP-mode check of the number, the same one layoutMode reads.
     */
    val blockState: BlockState get() = BlockState(dataModel.isBlockedNumber(number))

    /** Whether the screen's number is blocked, taken when the block state is read. */
    class BlockState(private val blocked: Boolean) {
        fun isBlocked(): Boolean = blocked
    }

    /**
     * The tag item of the bottom navigation was opened: the tag tip that points the user at it is not shown again
     * (the same flag the action bar clears after the tip's third showing). Read from the tip's role.
     */
    fun onTagClicked() = dismissTagTip()
    /**
     * Skips the message-content check before a message row's intent is started. Nothing in this tree sets it, so the
     * check always runs.
     */
    var messageCheckDisabled: Boolean = false
    /**
     * end() removes it from the call UI manager when it is set; this class itself never assigns
     * it.
     */
    var callStateListener: CallStateListener? = null
    // The group call members (CallHistoryHandler kind 6 stores them in pendingItems).
    @Suppress("UNCHECKED_CAST")
    val groupMembers: List<GroupCallMemberViewItem> get() = pendingItems as List<GroupCallMemberViewItem>
    /**
     * lateinit: reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var itemGenerator: HistoryViewItemGenerator
    // The state the detail card shows: whether the number is blocked (CallHistoryHandler passes the
    // same flag when call protection blocks or unblocks it).
    val layoutMode: Boolean get() = dataModel.isBlockedNumber(number)

    /** Pushes the number's blocked state to the screen (its detail section's block icon). */
    fun applyLayoutMode(listMode: Boolean) {
        (view as CallHistoryFragment).updateLayoutMode(listMode)
    }

    /** Checks or unchecks one row; the checked and selected sets change together. */
    fun setChecked(id: Long, checked: Boolean) {
        if (checked) {
            checkedIds.add(id)
        } else {
            checkedIds.remove(id)
        }
        // selectedIds is what getSelectedIds and deleteSelectedItems read, so this call is what
        // makes a check count for deletion.
        setItemSelected(id, checked)
    }

    /**
     * Starts following call log changes once the screen is set up: each change of the call log
     * provider is handled as the "call log changed" event (PresenterResultCallback kind 12). The
     * observer is unregistered when statusDisposables is disposed.
     */
    fun start() {
        Logger.i("CallHistoryPresenter", "start")
        val onCallLogChanged = PresenterResultCallback(this, 12)
        // The observer's handler is bound to the main looper, so onChange, and with it the
        // callback, runs on the main thread where the view can be touched.
        val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                onCallLogChanged(null)
            }
        }
        val resolver = context.contentResolver
        // notifyForDescendants is true, so a change to any single call's uri under the calls table
        // fires too.
        resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer)
        // Each start() call registers one more observer, and each is unregistered when
        // statusDisposables is disposed, either by end() or by the fragment.
        statusDisposables.add(Disposable.fromAction { resolver.unregisterContentObserver(observer) })
    }

    // What the screen takes from the launching intent (processIntentData in the fragment).
    var formattedNumber: String = ""
    var cnapName: String = ""
    var chatbotId: String = ""
    /**
     * 1 until the fragment stores the presentation read from the launch intent.
     */
    var presentation: Int = 1
    var contactId: Long = 0
    var rawContactId: Long = 0
    var isNotSaved: Boolean = false
    var callLogId: Long = 0
    var voicemailId: Long = 0
    var isRefreshing: Boolean = false
    var isGroupExpanded: Boolean = false
    var isListMode: Boolean = false

    fun selectedCallLogIds(): Set<Long> = getSelectedIds()

    fun deleteCallHistory(isEnabledDeleteAll: Boolean) = deleteSelectedItems(isEnabledDeleteAll)

    /**
     * A null second argument is sent as an empty string.
     */
    fun sendRallaTorEvent(str: String, str2: String?) = sendRallaTorTrackEvent(str, str2 ?: "")

    /** Loads the call log and contact and the first page of history items. */
    fun loadCallHistory() = fakeLoadHistoryItems()

    /** Loads the contact info again for the current call log, after a contact or setting change. */
    fun requestContactInfo() = loadContactInfo(callLog)

    /**
     * Runs once per instance. The direct-calling observer gets its callback before init() is
     * called on it. The call-protect receiver is registered only when that feature is on, and the
     * spam-result receiver only when isKorCountry; end() unregisters both.
     */
    init {
        Logger.i("CallHistoryPresenter", "initListeners")

        callLogObserver.callback = PresenterCallback(this, 0)
        callLogObserver.init()

        if (Feature.isCallProtectSupported()) {
            callProtectReceiver = CallProtectResponseReceiver(CallHistoryHandler(this, 5))
            Logger.i("CallHistory-CallProtectResponseReceiver", "registerReceiver")

            // From Android 13 (TIRAMISU), a receiver registered at runtime must be declared
            // exported or not. RECEIVER_EXPORTED lets broadcasts sent by other apps reach it;
            // older releases take no flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    callProtectReceiver, IntentFilter("com.hiya.oem.ACTION_RESULT"),
                    Context.RECEIVER_EXPORTED
                )
            } else {
                context.registerReceiver(callProtectReceiver, IntentFilter("com.hiya.oem.ACTION_RESULT"))
            }
        }

        if (isKorCountry) {
            galsaLioReceiver = GalsaLioReceiver(scheduler, SpamResultListener(18, this))
            Logger.i("GalsaLioReceiver", "registerReceiver")

            galsaLioReceiver?.let {
                val intentFilter = IntentFilter("com.samsung.intent.action.KISA_SPAM_RESULT")

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(it, intentFilter, Context.RECEIVER_EXPORTED)
                } else {
                    context.registerReceiver(it, intentFilter)
                }
            }
        }
    }

    /**
     * Only on the initial load and with a non-empty number: queries the spam model (call kind 5)
     * on the io scheduler. The result is delivered on the main thread to callback kind 21.
     */
    fun loadSpamStatus() {
        // Copied into a local so the null check below also holds for the callable built after it.
        val number = number
        if (!isInitialLoad || number.isNullOrEmpty()) {
            return
        }

        val spamModel = dataModel.spamModel
        val single = Single.fromCallable(ModelCallable(spamModel, 5, number))
        SingleSchedulers.subscribeOnIo(scheduler, single)
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(ConsumerSingleObserver(ResultConsumer(17, PresenterResultCallback(this, 21)), Functions.ON_ERROR_MISSING))
    }

    fun dismissTagTip() {
        // The tag tip reads this flag from the SE dialer preferences (CallHistoryActionBar).
        ProfileUtil.getSeDialerPreferenceModel().preferences.putBoolean("need_to_show_tag_tip", false)
    }

    /**
     * isBlock true blocks the number, false unblocks it. With call protection supported but not
     * ready, only an informational dialog shows and nothing changes. Otherwise the bottom
     * navigation is reloaded afterwards so its block item matches the new state.
     */
    fun blockNumber(isBlock: Boolean) {
        Logger.d("CallHistoryPresenter", "blockNumber isBlocked:$isBlock")

        val callProtectEnabled = Feature.isCallProtectSupported()
        if (callProtectEnabled && !dataModel.isCallProtectReady()) {
            val fragment = view as CallHistoryFragment
            val builder = AlertDialog.Builder(fragment.requireContext())
            val message = fragment.requireContext().getString(2131951823)
            builder.setMessage(message)
            builder.setNegativeButton(2131952782, null)
            builder.create().show()
            return
        }

        if (isBlock) {
            // Under call protection a non-contact is blocked by the external block activity, which
            // gets the number. Any other case uses the block model, which is told whether call
            // protection applies to a contact.
            if (callProtectEnabled && !blockDataChecker.isContact()) {
                val fragment = view as CallHistoryFragment
                Logger.d("SpamUtil", "getCallProtectBlockActivityIntent to block number")
                val intent = Intent("com.hiya.block")
                intent.putExtra("HIYA_BLOCK_NUMBER_KEY", number)
                intent.putExtra("HIYA_SHOULD_BLOCK_KEY", true)
                intent.putExtra("HIYA_BLOCK_CALLLOG_ID_KEY", -1)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                fragment.startActivity(intent)
            } else {
                dataModel.blockNumberModel.blockNumber(number, callProtectEnabled && blockDataChecker.isContact())
            }
        } else {
            dataModel.blockNumberModel.unblockNumber(number)
        }

        // Under call protection the block state is not read back here; only the bottom navigation
        // is reloaded.
        if (callProtectEnabled) {
            loadBottomNavigation()
            return
        }

        val isBlocked = dataModel.isBlockedNumber(number)
        // An unblock after which the model still reports the number blocked shows a dialog. Its
        // positive button runs FragmentDialogListener kind 1, and the dialog is anchored to a view
        // of the screen.
        if (!isBlock && isBlocked) {
            val fragment = view as CallHistoryFragment
            val builder = AlertDialog.Builder(fragment.requireContext())
            val message = fragment.requireContext().getString(2131953420)
            builder.setMessage(message)
            builder.setNegativeButton(2131951859, null)
            builder.setPositiveButton(2131951942, FragmentDialogListener(fragment, 1))
            val dialog = builder.create()
            // Kept on the fragment so the fragment can reach the dialog after this method returns.
            fragment.popupDialog = dialog
            CallUtils.setAnchorWithDismissListener(dialog, fragment.rootView.findViewById<View>(2131362981))
            fragment.popupDialog!!.show()
        }

        Logger.d("CallHistoryPresenter", "isBlockListNumber:$isBlocked")
        loadBottomNavigation()
    }

    /**
     * Builds the header row from the single number, the contact flag, getCallTime(false), a SIM
     * slot and isLogLoaded. A stored slot other than 0 or 1, including a missing one read as -1,
     * falls back to the default slot: stored 2 gives the default slot, stored 1 stays 1.
     */
    fun updateHeaderItem() {
        val numbers = ArrayList<String?>()
        numbers.add(number)

        val isContact = blockDataChecker.isContact()
        // getCallTime(false) returns callStats.contactId, or 0 while no contact is loaded.
        val contactId = getCallTime(false)
        val storedSimSlot = callStats.getSimSlot() ?: -1
        val simSlot =
            if (storedSimSlot != 0 && storedSimSlot != 1) dataModel.telephonyModel.getDefaultSlotIndex() else storedSimSlot
        val logLoaded = isLogLoaded

        viewItemBuilder.createHeaderItem(numbers, isContact, false, contactId, simSlot, logLoaded)
    }

    /**
     * Runs with a freshly loaded call log and stores it. A log that is not found gets only the
     * default items (header, contact, contact info, bottom navigation) and returns early.
     * Otherwise it also starts the side loaders: group members (kind 6), yellow page (kind 2),
     * signed-in extra info (kind 3) and caller-id card (kind 4). Then it refreshes the spam fields
     * and the bottom navigation.
     */
    fun createViewItem(callLog: CallLogData) {
        Logger.d("CallHistoryPresenter", "createViewItem")
        this.callLog = callLog

        if (callLog.isNotFound()) {
            Logger.d("CallHistoryPresenter", "no calls and messages, create default view items.")
            updateHeaderItem()
            loadLookupContact()
            isLogLoaded = false
            loadContactInfo(callLog)
            loadBottomNavigation()
            return
        }

        val telephonyModel = dataModel.telephonyModel
        // On a single-SIM device the log's SIM id is ignored, and the voicemail number of the
        // default slot is compared.
        val simSlot =
            if (dataModel.telephonyModel.isMultiSim()) callLog.simCardId
            else dataModel.telephonyModel.getDefaultSlotIndex()
        isSpecialNumber = NumberUtil.isSameNumber(telephonyModel.getVoiceMailNumber2(simSlot), number)

        updateHeaderItem()
        loadLookupContact()
        loadContactInfo(callLog)

        // The group call list is read as call logs; an empty list gives the loader no members.
        @Suppress("UNCHECKED_CAST") val groupCallLogs = callLog.groupCallLogList as List<CallLogData>
        Logger.d("CallHistoryPresenter", "group call member count of baseCallLog=${groupCallLogs.size}")
        ExtraInfoLoader(SchedulerSetup.schedulers, groupCallLogs).subscribe(CallHistoryHandler(this, 6))

        // Runs only when the yellow page package is installed. Non-contacts that are not special
        // numbers are looked up; for the others the bottom card is emptied so no earlier results
        // stay on screen.
        if (PackageUtil.isInstalled("com.sec.android.yellowpage")) {
            if (!blockDataChecker.isContact() && !isSpecialNumber) {
                YellowPageLoader(dataModel, SchedulerSetup.schedulers, number).subscribe(CallHistoryHandler(this, 2))
            } else {
                val fragment = view as CallHistoryFragment
                // The yellow page list is the bottom card (CallHistoryHandler kind 2 fills it).
                val yellowPageCard = fragment.bottomSection!!
                yellowPageCard.model = ArrayList<Any>()
                yellowPageCard.notifyDataSetChanged()
            }
        }

        if ((qssAuthHelper.target as QssAuthService).isQSSSuccessAuthAndLogin()) {
            ExtraInfoLoader(SchedulerSetup.schedulers, number).subscribe(CallHistoryHandler(this, 3))
        }

        // Without call-protect support, or without caller-id info, an embedded screen hides a
        // visible call-protect card. Otherwise the card's data is loaded through kind 4.
        if (!Feature.isCallProtectSupported() || !rallaTorData.hasInfo()) {
            val fragment = view as CallHistoryFragment
            if (fragment.isEmbedded && Feature.isCallProtectCardSupported() && !Feature.isCallProtectCardDisabled()) {
                Logger.i("CallHistoryFragment", "clearCallProtectCardView")
                val cardView = fragment.rootView.findViewById<View>(2131362048)
                if (cardView != null && cardView.visibility == View.VISIBLE) {
                    cardView.visibility = View.GONE
                }
            }
        } else {
            ExtraInfoLoader(SchedulerSetup.schedulers, rallaTorData).subscribe(CallHistoryHandler(this, 4))
        }

        val settingModel = dataModel.settingsSource
        // For non-contacts, the call log's spam reputation 1 to 4 maps to "a" to "d" and other
        // values to "": reputation 3 gives "c", 7 gives "". With the China setting on and a
        // positive galsaLio value, the result is "b". Contacts always get "".
        if (Feature.isSpamLevelSupported() && rallaTorData.hasInfo()) {
            spamType = if (!blockDataChecker.isContact()) {
                when {
                    Feature.isSpamLevelSupported() && callLog.rallaTorData.hasInfo() -> {
                        when (callLog.rallaTorData.getSpamReputation()) {
                            1 -> "a"
                            2 -> "b"
                            3 -> "c"
                            4 -> "d"
                            else -> ""
                        }
                    }
                    RallaTorUtils.isChinaSettingEnabled(settingModel) && callLog.galsaLio > 0 -> "b"
                    else -> ""
                }
            } else {
                ""
            }
        }

        loadBottomNavigation()
        spamLevel = callLog.galsaLio

        if (RallaTorUtils.isChinaSettingEnabled(settingModel) && callLog.galsaLio > 0) {
            Logger.d("CallHistoryPresenter", "checkUpdateSpamInfoForChn")
            // The China spam model's saved type: its tag type (category), and whether it is still
            // in the legacy format (not yet updated by an online lookup, which sets bit 30).
            val category = SpamInfoModel.getRealTagType(callLog.galsaLio)

            // Only a value still in the legacy format whose tag type is 0 triggers a new
            // number-info request.
            if (SpamInfoModel.isLegacySpamType(callLog.galsaLio) && category == 0) {
                dataModel.requestNumberInfo(scheduler, number)
            }
        }
    }

    /**
     * Collects the ids to delete from every row (delete all) or only from rows whose id is in
     * selectedIds. For example, with delete-all false, a selected plain call row with id 7 adds 7,
     * and an unselected row adds nothing. The list is deleted through the VIP model (kind 1) or
     * the history model (kind 2), and DeleteResultHandler gets the delete-all flag.
     */
    fun deleteSelectedItems(isEnabledDeleteAll: Boolean) {
        Logger.d("CallHistoryPresenter", "isEnabledDeleteAll : $isEnabledDeleteAll")

        val deleteIds = ArrayList<Any>()

        for (item in callHistoryItems) {
            if (!isEnabledDeleteAll && !selectedIds.contains(item.id)) {
                continue
            }

            // Children must carry callInfo; each child adds its call id before the row's own ids.
            if (item.children.isNotEmpty()) {
                for (child in item.children) {
                    // callInfo is required here and below; a row without it throws.
                    deleteIds.add(child.callInfo!!.id)
                }
            }

            // Group rows carry the ids of their calls; message rows (item type 4) are deleted by
            // their message id.
            if (item.callInfo!!.groupCallLogId.isNotEmpty()) {
                deleteIds.addAll(item.callInfo!!.groupCallLogId)
            } else if (item.itemType == 4) {
                deleteIds.add(item.callLog!!.messageId)
            } else {
                deleteIds.add(item.callInfo!!.id)
            }
        }

        val disposable: Disposable
        if (isFromVip) {
            val vipModel = dataModel.getVipModel()
            // With no subscribeOn, the callable and its consumer run on the calling thread during
            // subscribe.
            val single = Single.fromCallable(ModelCallable(vipModel, 1, deleteIds))
            disposable = ConsumerSingleObserver(ResultConsumer(13, DeleteResultHandler(isEnabledDeleteAll, this, 0)), Functions.ON_ERROR_MISSING)
            single.subscribe(disposable)
        } else {
            val callHistoryModel = dataModel.historyModel
            val single = Single.fromCallable(HistoryModelCallable(callHistoryModel, deleteIds, 2))
            disposable = ConsumerSingleObserver(ResultConsumer(14, DeleteResultHandler(isEnabledDeleteAll, this, 1)), Functions.ON_ERROR_MISSING)
            single.subscribe(disposable)
        }

        disposables.add(disposable)
    }

    /**
     * Intersects selectedIds with the ids of the current rows, so ids of rows a reload dropped are
     * left out. For example, selected {3, 9} with rows {3, 4} gives {3}.
     */
    fun getSelectedIds(): Set<Long> {
        val set = callHistoryItems.map { it.id }.toSet()
        return selectedIds.filter { set.contains(it) }.toSet()
    }

    /**
     * Empty until contactLoader exists and its view item has a caller name.
     */
    fun getCallerName(): String {
        var str = ""

        contactLoader?.let { loader ->
            loader.viewItem?.callerName?.let { callerName ->
                str = callerName
            }
        }

        return str
    }

    /**
     * Returns callStats.contactId; an empty contact gives 0. With endIfMissed false the value is
     * always returned. With it true, a value that passes isValidTimestamp gives 0 and any other
     * value is returned as it is.
     */
    fun getCallTime(endIfMissed: Boolean): Long {
        if (callStats.isEmpty()) {
            return 0
        }

        val time = callStats.contactId
        return if (!endIfMissed || !CallUtils.isValidTimestamp(time)) time else 0
    }

    /**
     * type 0 builds an insert of a new raw contact, type 1 an insert-or-edit of a raw contact
     * item; other types leave the action unset. name is overwritten first with the contact
     * loader's display name, or with "" when that name equals the resource string below.
     * shouldSaveForSpam is sent as from_camera_icon.
     */
    fun createAddContactIntent(type: Int, shouldSaveForSpam: Boolean): Intent {
        var contactName = ""

        contactLoader?.let { loader ->
            val detailName = loader.viewItem?.displayName ?: ""
            // A display name equal to this resource string counts as no name.
            if (loader.getString3(2131951679) != detailName) {
                contactName = detailName
            }
        }

        name = contactName
        // Defaults to 1 when there is no launch intent or the extra is absent.
        val launchIntentType = launchIntent?.getIntExtra("EXTRA_TYPE", 1) ?: 1
        val number = number
        val callerName = getCallerName()
        val savedName = name
        val callLog = callLog
        val rallaTorData = rallaTorData

        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        if (type != 0) {
            if (type == 1) {
                intent.action = "android.intent.action.INSERT_OR_EDIT"
                intent.type = "vnd.android.cursor.item/raw_contact"
                intent.putExtra("hideUpButton", true)
            }
        } else {
            intent.action = "android.intent.action.INSERT"
            intent.data = ContactsContract.RawContacts.CONTENT_URI
            intent.putExtra("from_external_samsung_contact", false)
        }

        // Only for a US or Canadian operator style and a found log. The form is prefilled with the
        // log's network caller name and geocoded location, each replaced by the ECID result when
        // that has a known name or a location.
        if ((CscFeatureUtil.isOpStyleUSA() || "CAN" == CscFeatureUtil.getOpStyleVariation()) && !callLog.isNotFound()) {
            var cnapName = callLog.cnapName
            var location = callLog.geoCodedLocation
            if (CscFeatureUtil.getEnableEcid()) {
                val ecidInfo = EcidInfo.fromNumber(Logger.appContext().applicationContext, number)
                if (ecidInfo != null) {
                    val ecidName = ecidInfo.getName()
                    if (!ecidName.isNullOrEmpty() && !EcidInfo.isUnknownName(ecidName)) {
                        cnapName = ecidName
                    }
                    if (ecidInfo.hasLocation()) {
                        location = EcidInfo.getLocation(number, true)
                    }
                }
            }

            val givenName = callLog.firstName
            val familyName = callLog.lastName
            // The network name is used only when the log has neither a given nor a family name. A
            // given name equal to the number itself is not used.
            if (!cnapName.isNullOrEmpty() && givenName.isNullOrEmpty() && familyName.isNullOrEmpty()) {
                intent.putExtra("name", cnapName)
            } else {
                if (!givenName.isNullOrEmpty() && !TextUtils.equals(givenName, number)) {
                    intent.putExtra("name", givenName)
                }
                if (!familyName.isNullOrEmpty()) {
                    intent.putExtra("data3", familyName)
                }
            }

            intent.putExtra("cnam", true)
            if (!location.isNullOrEmpty()) {
                Logger.i("CallHistoryIntentUtil", "CityId :$location")
                intent.putExtra("postal", location)
                intent.putExtra("postal_type", 1)
            }
        }

        if (CscFeatureUtil.getEnableEcid()) {
            EcidInfo.addExtras(intent, number, launchIntentType)
        }

        // Later name extras replace earlier ones. The saved name wins. Otherwise the caller-id
        // name is used when the caller-id name feature is on, or when the reputation is at most 1
        // and the caller-id record carries a name.
        if (savedName.isNotEmpty()) {
            intent.putExtra("name", savedName)
        } else if (callerName.isNotEmpty() && Feature.isRallaTorNameSupported() && rallaTorData.hasInfo()) {
            intent.putExtra("name", callerName)
        } else if (callerName.isNotEmpty() && rallaTorData.hasInfo() &&
            rallaTorData.getSpamReputation() <= 1 && rallaTorData.getCallerName().isNotEmpty()
        ) {
            intent.putExtra("name", callerName)
        }

        // An address that passes the email check prefills the email field instead of the phone
        // field.
        if (CallUtils.isValidEmail(number)) {
            intent.putExtra("email", number)
        } else {
            intent.putExtra("phone", number)
        }
        intent.putExtra("from_camera_icon", shouldSaveForSpam)
        intent.putExtra("finishActivityOnSaveCompleted", true)
        intent.putExtra("finishActivityOnSaveCompleted", true)
        return intent
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside callHistoryItems.
     */
    fun getItem(position: Int): HistoryItem {
        return callHistoryItems[position]
    }

    /**
     * The share text is a resource label for emergency numbers, another label for the voicemail
     * number, and otherwise the number without separators; emails are not stripped. When the
     * stripped number contains the text (ignoring case), the text becomes that number without
     * spaces. Otherwise the number is appended on a new line. For example, "555-0100" shares
     * "5550100", and the voicemail label L shares "L\n5550100".
     */
    fun createShareIntent(): Intent {
        val number = number
        val specialNumber = isSpecialNumber
        val simSlot = dataModel.telephonyModel.getDefaultSlotIndex()

        val strippedNumber: String? = if (!CallUtils.isValidEmail(number)) PhoneNumberUtils.stripSeparators(number) else number

        var text: String? = if (PhoneNumberHelper.isEmergencyNumber(simSlot, number)) {
            Logger.appContext().getString(2131952216)
        } else if (specialNumber) {
            Logger.appContext().getString(2131953519)
        } else {
            strippedNumber
        }

        if (!strippedNumber.isNullOrEmpty() && text != null && strippedNumber.contains(text, true)) {
            text = strippedNumber.replace(" ", "")
        } else {
            if (text == null) {
                text = ""
            }
            if (!strippedNumber.isNullOrEmpty()) {
                text = text + "\n" + strippedNumber
            }
        }

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        return Intent.createChooser(intent, context.getText(2131952568))
    }

    fun isSelected(id: Long): Boolean {
        return selectedIds.contains(id)
    }

    /**
     * Group calls hide the bottom navigation view and load nothing. Otherwise a new loader is
     * built from a snapshot of the current mode, contact detail, call log, caller-id data, account
     * and embedded flag.
     */
    fun loadBottomNavigation() {
        Logger.i("CallHistoryPresenter", "loadBottomNavigation")
        if (isGroupCall) {
            val fragment = view as CallHistoryFragment
            Logger.i("CallHistoryFragment", "clearBottomNavigationView")
            fragment.rootView.findViewById<View>(2131361958)!!.visibility = View.GONE
            return
        }

        Logger.d("CallHistoryPresenter", "Load bottom navigation")
        bottomNavLoader = BottomNavigationLoader(
            dataModel, SchedulerSetup.schedulers, modeInfo(), number,
            contactDetail(), callLog, rallaTorData, accountId, isFromVip, (view as CallHistoryFragment).isEmbedded
        )
        bottomNavLoader?.subscribe(CallHistoryHandler(this, 7))
    }

    /**
     * Loads the call log and contact first, which does nothing after the initial load. Then paging
     * restarts from zero with a 30-row page.
     */
    fun fakeLoadHistoryItems() {
        loadCallLogAndContact()
        Logger.d("CallHistoryPresenter", "fakeLoadHistoryItems")

        loadedItemCount = 0
        loadHistoryItems(30, true)
    }

    // The contact lookups are Callable<Any?>; a null result ends the stream with an error, as it
    // does for any callable.
    @Suppress("UNCHECKED_CAST")
    fun loadCallLogAndContact() {
        // After the initial load this returns at once, so later calls do not query again.
        if (!isInitialLoad) {
            return
        }

        // Fields are copied into locals so the callables use the values of this moment, even if
        // the fields change before they run.
        val baseNumber = number
        val baseE164 = e164Number
        val basePhoneAccountName = phoneAccountName
        val fromVip = isFromVip
        val groupCall = isGroupCall
        val baseCallLogType = callLogType
        val modelSet = dataModel
        Logger.d("CallHistoryModelSet", "getCallLog : fromVip($fromVip) groupCall($groupCall")

        val getCallLogFlowable = if (fromVip) {
            val vipModel = modelSet.getVipModel()
            // The VIP result passes through CallLogMapper kind 10 so both sources give the same
            // call log shape.
            Flowable.fromCallable(VipCallLogCallable(baseNumber, vipModel, 1) as Callable<Any>).map(CallLogMapper(10))
        } else {
            val callHistoryModel = modelSet.historyModel
            if (groupCall) {
                // A null number gives an empty list of numbers.
                val numbers = baseNumber?.split(", ") ?: emptyList()
                Flowable.fromCallable(ModelQueryCallable(callHistoryModel, numbers, basePhoneAccountName, 12) as Callable<Any>)
            } else {
                // The same test as isRcsAvailable: the load includes messages only when RCS or
                // chat is usable and the chat setting is on.
                val checkRcsAvailable = (RcsState.instance.enabled && modelSet.rcsModel.isRcsEnabled() ||
                        modelSet.chatModel.isChatEnabled()) && modelSet.settingsSource.isChatSettingOn()
                Flowable.fromCallable(CallLogLoadCallable(callHistoryModel, baseNumber, baseCallLogType, baseE164, checkRcsAvailable, 1))
            }
        }

        val lookupNumber = number
        val lookupUri = lookupUri
        val lookupGroupCall = isGroupCall
        val fromDb = isContactDb
        Logger.d("CallHistoryModelSet", "getContactDetail : db($fromDb) groupCall($lookupGroupCall")

        val lookupContactModel = modelSet.contactModel
        // The contact is found in one of three ways. By number from the contact database (contact
        // DB set, not a group call). By id, when lookupUri ends in a numeric id that passes
        // isValidTimestamp. Otherwise by uri through the contact detail model (kind 5). For
        // example, a uri ending in "/123" takes the id path when 123 passes the check.
        val getContactDetailFlowable = if (fromDb && !lookupGroupCall) {
            Flowable.fromCallable(ContactDetailCallable(lookupNumber, -1L, modelSet.contactDetailModel) as Callable<Any>)
        } else {
            var uriId: Long? = null
            // A last path segment that is not a number leaves uriId null and falls to the uri
            // lookup.
            try {
                val lastPathSegment = lookupUri.lastPathSegment
                if (lastPathSegment != null) {
                    uriId = lastPathSegment.toLong()
                }
            } catch (e: NumberFormatException) {
                // the lookup uri does not end with a numeric contact id
            }

            if (uriId != null && CallUtils.isValidTimestamp(uriId)) {
                // Work-profile (range one) ids go through the enterprise directory 1000000000.
                val targetId = if ((DataSourceHolder.primarySource as KnoxInfoProvider).isKnoxRangeOne(uriId)) 1000000000L else -1L
                Flowable.fromCallable(ContactDetailCallable(lookupNumber, targetId, modelSet.contactDetailModel) as Callable<Any>)
            } else {
                Flowable.fromCallable(ModelQueryCallable(modelSet.contactDetailModel, lookupUri, lookupNumber, 5) as Callable<Any>)
            }
        }

        // The combined values go through CombineFunction kind 2 with this presenter, wrapped for
        // ArrayCombiner.
        val combiner = ArrayCombiner(8, CombineResultAdapter(CombineFunction(2, this), 0))
        val sources = arrayOf<Publisher<*>>(getContactDetailFlowable, getCallLogFlowable)
        val bufferSize = Flowable.bufferSize()
        // verifyPositive throws IllegalArgumentException for a buffer size of 0 or less.
        io.reactivex.rxjava3.internal.functions.ObjectHelper.verifyPositive(bufferSize, "bufferSize")
        // combineLatest emits only after both sources have produced a value, so the combined
        // result needs both the contact and the call log. With single-item sources, that is one
        // emission.
        val combined = Flowable.combineLatestArray(sources, combiner, bufferSize)
        val disposable = combined.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
            .subscribe(PresenterConsumer(10, PresenterResultCallback(this, 3)), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
        // Clearing disposes any earlier combined load, so only this one reaches callback kind 3.
        callDataDisposables.clear()
        callDataDisposables.add(disposable)
    }

    // The loaders read the screen's mode as a ViewInfo: the ContactState's number flags, or the saved contact's mode
    // when the screen has the contact's uri (34, or 50 for a URI number), enabled while the number is known (not
    // private, restricted or unknown).
    fun modeInfo(): ViewInfo = ViewInfo(if (lookupUri == Uri.EMPTY) blockDataChecker.flags
        else if (PhoneNumberUtils.isUriNumber(number)) 50 else 34, !PhoneUtils.isUnknownNumber(number))

    // The loaders read the contact as a ContactDetail: the members of the loaded contact
    // (callStats) that fit it. Flags bit 2 means the contact has a phone number.
    fun contactDetail(): ContactDetail {
        val info = callStats
        // Values that ContactInfo does not carry are filled with -1L, null or false. displayName
        // fills both the name and the display-name slots.
        val detail = ContactDetail(
            info.requestedUri, info.status, info.exception, info.uri,
            info.lookupUri, info.directoryId, info.lookupKey, info.contactId,
            info.nameRawContactId, info.displayNameSource, -1L, info.displayName, info.displayName, info.displayNameAlt,
            info.phoneticName, info.isFavorite, null, info.isReadOnly(), false,
            info.accountType, null, null, -1L
        )
        if (info.hasPhoneNumbers) {
            detail.flags = detail.flags or 2
        }
        return detail
    }

    /**
     * Replaces contactLoader with a loader built from a snapshot of the current call log, mode,
     * contact, numbers, account, caller-id data and type. Its view item, which getCallerName
     * reads, goes to handler kind 8.
     */
    fun loadContactInfo(callLog: CallLogData) {
        contactLoader = ContactInfoLoader(
            context,
            dataModel,
            SchedulerSetup.schedulers,
            modeInfo(),
            callLog,
            contactDetail(),
            number,
            e164Number,
            normalizedNumber,
            accountId,
            rallaTorData,
            callLogType,
            isGroupCall,
            (view as CallHistoryFragment).isEmbedded
        )

        contactLoader?.subscribe(CallHistoryHandler(this, 8))
    }

    fun loadLookupContact() {
        contactDisposables.clear()

        // With no contact uri nothing is observed. Otherwise the uri is followed on this
        // presenter's executor: items go to callback kind 5 and errors to kind 6, both on the main
        // thread.
        if (lookupUri != Uri.EMPTY) {
            val uri = lookupUri
            val flowable = dataModel.contactModel.observeUri(uri)
            contactDisposables.add(
                flowable
                    .subscribeOn(SchedulerProvider.fromExecutor(executor))
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(
                        PresenterConsumer(6, PresenterResultCallback(this, 5)),
                        PresenterConsumer(7, PresenterResultCallback(this, 6)),
                        Functions.EMPTY_ACTION
                    )
            )
        }
    }

    /**
     * Starts one page load of at most count rows, after cancelling the page load before it. The
     * sources are tried in order: time-bounded query, VIP, group call, several contact numbers,
     * single number. Rows are collected into itemList and handed with fromDB to LoadCompleteAction
     * on completion; errors go to callback kind 4.
     */
    fun loadHistoryItems(count: Int, fromDB: Boolean) {
        Logger.d("CallHistoryPresenter", "createViewItems loadHistoryItems count: $count, isInit : $fromDB")

        val itemList = ArrayList<Any>()
        requestedItemCount = count

        loadItemsDisposable.clear()

        val olderTime = olderThanTime
        val newerTime = newerThanTime
        val modelSet = dataModel

        // A bitwise or of the two times. For non-negative values it is positive when either one
        // is: older 0 and newer 500 gives 500, which selects the newer-only query.
        val getItemsFlowable = if ((olderTime or newerTime) > 0L) {
            val query = when {
                olderTime > 0L -> {
                    val query = CallLogQuery(modelSet.historyModel, olderTime)
                    query.timeBounded = true
                    query
                }
                newerTime > 0L -> {
                    val query = CallLogQuery(modelSet.historyModel, newerTime)
                    query.newerOnly = true
                    query.timeBounded = true
                    query
                }
                else -> null
            }

            if (query != null) {
                // Loads after the first are marked as updates, and include messages when RCS or
                // chat is usable.
                if (!isInitialLoad) {
                    query.notInitial = true
                    query.fromUpdate = true

                    if (isRcsAvailable()) {
                        query.rcsIncluded = true
                    }
                }
                // The callable builds the history stream itself, so the load subscribes to it.
                Flowable.defer { QueryCallable(25, query).call() as Publisher<Any> }
            } else {
                // Not reachable while the outer test holds, since then one of the times is
                // positive.
                Flowable.empty()
            }
        } else if (isFromVip) {
            Flowable.defer { VipCallLogCallable(number, modelSet.getVipModel(), 0).call() as Publisher<Any> }
        } else if (isGroupCall) {
            val callHistoryModel = modelSet.historyModel
            // Empty trailing pieces are dropped. number must be set here, or the non-null
            // assertion throws.
            val numbers = listOf(*number!!.split(", ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
            Flowable.defer { HistoryModelCallable(callHistoryModel, numbers, 1).call() as Publisher<Any> }
        } else if (phoneNumberList.size > 1) {
            // A contact's history: the calls of each of its numbers, newest first.
            val callHistoryModel = modelSet.historyModel
            val rcsAvailable = isRcsAvailable()
            // concatMap reads the numbers one after another. sorted then waits for all rows and
            // emits them newest first, so take below keeps the newest rows overall: calls at times
            // 5 and 1 for A and 3 for B come out as 5, 3, 1.
            Flowable.fromIterable(phoneNumberList).concatMap {
                CallLogAndMessageCallable(callHistoryModel, rcsAvailable, it, callLogType, null, accountId, subscriptionId, false).call() as Publisher<Any>
            }.sorted(compareByDescending { (it as app.calllog4.HistoryItem).date })
        } else {
            val callHistoryModel = modelSet.historyModel
            val baseNumber = number
            val baseCallLogType = callLogType
            val baseE164 = e164Number
            val baseAccountId = accountId
            val baseSubscriptionId = subscriptionId
            val rcsAvailable = isRcsAvailable()
            Logger.i("CallHistoryModel", "getCallLog param $baseNumber $baseE164")
            val builder = StringBuilder("getCallLog param ")
            builder.append(baseCallLogType)
            builder.append(" ")
            builder.append(baseAccountId).append(" ").append(baseSubscriptionId).append(" ")
            Logger.d("CallHistoryModel", builder.append(rcsAvailable).toString())
            Flowable.defer {
                CallLogAndMessageCallable(
                    callHistoryModel, rcsAvailable, baseNumber, baseCallLogType,
                    baseE164, baseAccountId, baseSubscriptionId, false
                ).call() as Publisher<Any>
            }
        }

        loadItemsDisposable.add(
            getItemsFlowable.take(count.toLong())
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(
                    PresenterConsumer(3, ListCollector(itemList, 2)),
                    PresenterConsumer(9, PresenterResultCallback(this, 4)),
                    LoadCompleteAction(this, itemList, fromDB, 0)
                )
        )
    }

    /**
     * id 1 with video calling enabled starts a video call through the IMS manager, anchored to a
     * screen view. id 0 on multi-SIM with VoLTE available, and without the operator's
     * include-message setting, opens the call-type dialog instead of calling. Other cases go to
     * CallUtil.makeCall. Group calls with a found log call every member. Returns makeCall's
     * result, or true for the other branches.
     */
    fun performCallAction(view: View, id: Int): Boolean {
        val baseNumber = number
        val callLog = callLog
        val contactDetail = callStats
        // The parameter view shadows the property, so the screen is read through this.view; the
        // parameter only anchors the call-type dialog.
        val presenterView = this.view
        val modelSet = dataModel
        val callContext = CommunicationCardCallAction(presenterView, modelSet, context, baseNumber, callLog, contactDetail)
        val callerName = getCallerName()
        var callResult = true

        if (isGroupCall && !callLog.isNotFound()) {
            callContext.callGroupMembers()
        } else {
            val imsManager = modelSet.imsUiManager
            if (id == 1 && imsManager.isVtCallEnabled()) {
                val callNumber = baseNumber!!
                val contactId = callContext.getContactId()
                val fragment = presenterView as CallHistoryFragment
                val anchorView = fragment.rootView.findViewById<View>(2131364015)
                val activity = fragment.activity!!
                val callData = CallData(callNumber, contactId, null, null, false, null)
                val request = ImsCallRequest(anchorView, activity, callData)
                request.name = callerName
                imsManager.onClickVtButton(request)
            } else {
                val isMultiSim = modelSet.telephonyModel.isMultiSim()

                if (id == 0 && isMultiSim && modelSet.isVolteAvailable(callContext.getVolteType())) {
                    val contactVolteCallIncludeMessage = CscFeatureUtil.getContactVolteCallIncludeMessage()

                    // A null or empty operator setting is what lets the dialog open.
                    if (contactVolteCallIncludeMessage == null || contactVolteCallIncludeMessage.isEmpty()) {
                        val optionHandler = CallOptionHandler(callContext)
                        val callOptions = imsManager.getCallOptions()
                        val fragment = presenterView as CallHistoryFragment
                        val dialog = CallTypeDialog(optionHandler, view, callOptions, ImsCallSource.CALL_HISTORY)
                        if (fragment.activity != null) {
                            dialog.show(fragment.activity!!.supportFragmentManager, null)
                        }
                        return callResult
                    }
                }

                var volteCallAvailability = -1
                val volteSetting = if (isMultiSim) callContext.getVolteType() else -1

                // Only VoLTE types 0 and 1 pass through; any other type, and single-SIM devices,
                // leave -1. For example, type 2 gives -1.
                when (volteSetting) {
                    0 -> volteCallAvailability = 0
                    1 -> volteCallAvailability = 1
                }

                callResult = CallUtil.makeCall(
                    context, baseNumber, modelSet.telephonyModel, modelSet.imsUiManager, id,
                    volteCallAvailability
                )
            }
        }

        return callResult
    }

    /**
     * action 1 places a primary voice call, action 2 a call on the second SIM or a default call, 3
     * sends a message, 4 starts a video call, 5 an RTT call, and 6 opens an email composer. Other
     * values do nothing.
     */
    fun performCardAction(action: Int) {
        val baseNumber = number
        val callLog = callLog
        val contactDetail = callStats
        val presenterView = view
        val modelSet = dataModel
        val callContext = CommunicationCardCallAction(presenterView, modelSet, context, baseNumber, callLog, contactDetail)
        val groupCall = isGroupCall
        val originalNumber = getCallerName()
        val cmcSettings = modelSet.cmcModel
        val simManager = modelSet.telephonyModel
        val cmcModel = modelSet.cmcModel
        val callUiManager = modelSet.callUiManager

        when (action) {
            1 -> {
                // Starts as allowed (1) and drops to 0 when the CMC model has no primary device
                // name.
                var isCmcAllowed = 1

                // Satellite mode skips the SIM and CMC choices and places a default call at once.
                if (modelSet.satelliteModel.value.isChnSatelliteMode()) {
                    Logger.d("CommunicationCardCallAction", "performPrimaryCall - chn satellite")
                    val callData = callContext.createCallData()
                    modelSet.callUiManager.placeCall(callData)
                    return
                }

                if (simManager.isMultiSim()) {
                    callContext.callWithSim(0)
                    return
                }

                val cmcDeviceId = callLog.secCMCDevice
                // 1 when the call log names a CMC device (non-null and non-empty), else 0.
                val hasCmcDevice = if (cmcDeviceId != null && cmcDeviceId.length > 0) 1 else 0
                val isCmcAvailable = cmcSettings.isCmcEnabled() && hasCmcDevice != 0
                val simData = callLog.simCardId
                if (cmcModel.getPrimaryDeviceName() == null) {
                    isCmcAllowed = 0
                }

                // A log with a CMC device, with CMC enabled and active, is placed through the
                // list-action path with the recent flag true. Failing that, a possible CMC call
                // with a primary device is placed with the recent flag. Any other case falls to a
                // default call.
                if (isCmcAvailable && cmcModel.isCmcActive()) {
                    Logger.d("CommunicationCardCallAction", "call by cmc. sim($simData)")
                    callUiManager.placeCallFromListAction(callContext.createCallData(), simData, true)
                    return
                }

                if (isCmcAllowed != 0 && callUiManager.isPossibleCmcCall()) {
                    Logger.i(
                        "CommunicationCardCallAction",
                        "call by ask. sim($simData), isRecentCMC($isCmcAvailable)"
                    )
                    callUiManager.placeCallFromListAction(callContext.createCallData(), simData, isCmcAvailable)
                    return
                }

                Logger.i("CommunicationCardCallAction", "call by Default")
                val callData = callContext.createCallData()
                modelSet.callUiManager.placeCall(callData)
            }
            2 -> {
                if (simManager.isMultiSim()) {
                    callContext.callWithSim(1)
                    return
                }

                Logger.i("CommunicationCardCallAction", "call by Default")
                callUiManager.placeCall(callContext.createCallData())
            }
            3 -> {
                if (groupCall) {
                    callUiManager.sendMessage(
                        context, if (baseNumber != null) baseNumber.replace(", ", "||") else ""
                    )
                    return
                }

                callUiManager.sendMessage(context, baseNumber ?: "")
            }
            4 -> {
                val cmcEnabled = cmcSettings.isCmcEnabled()
                // On a non-secondary device with CMC enabled and active, a video call is refused
                // with a dialog naming the device.
                if (cmcEnabled && !cmcModel.isSecondaryDevice() &&
                    cmcModel.isCmcActive()
                ) {
                    val builder = AlertDialog.Builder(context)
                    val deviceName = modelSet.rcsModel.getDeviceName()
                    val message = context.getString(2131953206, deviceName ?: "")
                    builder.setMessage(message)
                    builder.setNegativeButton(2131952782, null)
                    builder.create().show()
                    return
                }

                if (groupCall && !callLog.isNotFound()) {
                    callContext.callGroupMembers()
                    return
                }

                val result1 = simManager.isMultiSim()
                val result2 = modelSet.isVolteAvailable(callContext.getVolteType())
                val contactId = callContext.getContactId()

                Logger.d("CommunicationCardCallAction", "perform video call action : $result1 $result2")

                var value = -1
                val volteResult: Int
                // Only on multi-SIM with VoLTE available does the request get a video call type
                // from the found log's SIM (SIM 0 gives 5, SIM 1 gives 6, others -1) and the
                // contact's VoLTE type as slot. Otherwise both stay -1.
                if (result1 && result2) {
                    if (!callLog.isNotFound()) {
                        when (callLog.simCardId) {
                            0 -> value = 5
                            1 -> value = 6
                        }
                    }
                    volteResult = callContext.getVolteType()
                } else {
                    value = -1
                    volteResult = -1
                }

                val callNumber = baseNumber!!
                // getPackage holds the caller name, sent only when the contact id is positive.
                val getPackage = if (contactId > 0L) originalNumber else ""
                val serviceId = contactDetail.videoCallAccountName
                // A secondary device passes the contact's video call account name as phone account
                // id, when it has one.
                val string = if (cmcModel.isSecondaryDevice() && !serviceId.isNullOrEmpty()) {
                    serviceId
                } else {
                    ""
                }

                val fragment = presenterView as CallHistoryFragment
                val imsManager = modelSet.imsUiManager
                val anchorView = fragment.rootView.findViewById<View>(2131364015)
                val activity = fragment.activity!!
                val callData = CallData(callNumber, contactId, null, null, false, null)
                val request = ImsCallRequest(anchorView, activity, callData)
                request.name = getPackage
                request.videoCallType = value
                request.slotId = volteResult
                request.entryPoint = ImsCallSource.CALL_HISTORY
                request.phoneAccountId = string
                request.isGroupCall = groupCall
                imsManager.onClickVtButton(request)
            }
            5 -> callUiManager.placeCallWithRtt(callContext.createCallData(), true, null, null)
            6 -> {
                Logger.i("CallModelUiManager", "sendEmail data : $baseNumber")
                val appContext = Logger.appContext()
                val uri = Uri.fromParts("mailto", baseNumber, null)
                val intent = Intent("android.intent.action.SENDTO", uri)
                // The activity is started from the application context, which Android accepts only
                // with FLAG_ACTIVITY_NEW_TASK.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                try {
                    appContext.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Logger.w("CallDataSource", "No activity found : $e")
                    // No app handles mailto: the failure is logged and a toast is shown instead of
                    // crashing.
                    Toast.makeText(context, context.getString(2131952923), Toast.LENGTH_SHORT).show()
                }
            }
            else -> {}
        }
    }

    /**
     * Without a call log change, the adapter's rows are cleared and one 30-row page is reloaded;
     * historyAdapter must be set for this. With a change, as many rows as are loaded are requested
     * again, at least 30: 45 loaded gives 45, 10 loaded gives 30.
     */
    fun reloadHistoryItems(isCallLogChanged: Boolean) {
        Logger.d("CallHistoryPresenter", "reloadHistoryItems isCallLogChanged : $isCallLogChanged")
        if (!isCallLogChanged) {
            historyAdapter!!.dataSource.callHistoryItems.clear()
            loadHistoryItems(30, true)
        } else {
            loadHistoryItems(Math.max(loadedItemCount.toDouble(), 30.0).toInt(), true)
        }
    }

    /**
     * When isKorCountry, the spam query of the history model (kind 4) goes to GalsaLioHandler kind
     * 15 with the pressed view. Otherwise the history model call kind 23 for the log's number goes
     * to handler kind 16 with reportResult. Then either a toast for an already reported number, or
     * a confirmation dialog, is shown.
     */
    fun reportNumberAsSpam(view: View) {
        Logger.d("CallHistoryPresenter", "reportNumberAsSpamForKor")

        val errorConsumer = Functions.ON_ERROR_MISSING
        val modelSet = dataModel

        if (isKorCountry) {
            val callHistoryModel = modelSet.historyModel
            val single = Single.fromCallable(GalsaLioCallable(callHistoryModel, number, false, 4))
            val observer = ConsumerSingleObserver(ResultConsumer(19, GalsaLioHandler(this, 15, view)), errorConsumer)
            // Both subscriptions join disposables, so end() cancels a report still in progress.
            single.subscribe(observer)
            disposables.add(observer)
        } else {
            val reportResult = GalsaLioViewItem(false, null)
            reportResult.isSpamReported = false
            reportResult.intent = null
            val spamNumber = callLog.number
            val callHistoryModel = modelSet.historyModel
            // The single has no scheduler, so its callable and consumer run during subscribe,
            // before reportResult is read below.
            val single = Single.fromCallable(ModelCallable(callHistoryModel, 23, spamNumber))
            val observer = ConsumerSingleObserver(PresenterConsumer(8, GalsaLioHandler(reportResult, 16, this)), errorConsumer)
            single.subscribe(observer)
            disposables.add(observer)

            val fragment = this.view as CallHistoryFragment
            if (galsaLioHelper == null) {
                galsaLioHelper = SpamReportDialogHelper(fragment.requireContext(), 0, SpamReportCallback(fragment))
            }
            val helper = galsaLioHelper!!
            val anchorView = fragment.rootView.findViewById<View>(2131361963)
            val helperContext = helper.context as Context

            if (reportResult.isSpamReported) {
                Toast.makeText(helperContext, 2131953081, Toast.LENGTH_SHORT).show()
            } else {
                // An unreported number must come with a report intent here, or the non-null
                // assertion throws.
                val reportIntent = reportResult.intent!!
                // The checkbox layout hides one text view, shows the report message, and toggles
                // the checkbox when its row is tapped. Its positive button passes the checkbox
                // state on with the intent.
                if (SmartCallUtil.useCheckBoxDialog()) {
                    val builder = AlertDialog.Builder(helperContext, 2132017608)
                    val dialogView = LayoutInflater.from(builder.context).inflate(2131558619, null)
                    builder.setView(dialogView)
                    dialogView.findViewById<TextView>(2131363932)!!.visibility = View.GONE
                    dialogView.findViewById<TextView>(2131363073)!!.setText(2131953082)
                    val checkBox = dialogView.findViewById<CheckBox>(2131362082)!!
                    dialogView.findViewById<LinearLayout>(2131362387)!!.setOnClickListener(CheckBoxToggleListener(checkBox, 2))
                    builder.setPositiveButton(2131952782, ConfirmReportListener(builder, reportIntent, helper, checkBox, 2))
                    builder.setNegativeButton(2131951859, null)
                    val dialog = builder.create()
                    CallUtils.setAnchorWithDismissListener(dialog, anchorView)
                    dialog.show()
                    // The helper keeps the shown dialog, so the screen can reach it after this
                    // method returns.
                    helper.dialog = dialog
                } else {
                    val builder = AlertDialog.Builder(helperContext, 2132017632)
                    builder.setMessage(2131953082)
                    builder.setPositiveButton(2131952782, SpamReportPositiveListener(builder, reportIntent, helper, 0))
                    builder.setNegativeButton(2131951859, null)
                    val dialog = builder.create()
                    CallUtils.setAnchorWithDismissListener(dialog, anchorView)
                    dialog.show()
                    helper.dialog = dialog
                }
            }
        }
    }

    /**
     * Fire and forget on the io scheduler. The disposable joins the model set's disposables rather
     * than this presenter's.
     */
    fun sendRallaTorTrackEvent(str: String, str2: String) {
        Logger.d("CallHistoryPresenter", "sendRallaTorTrackEvent : $str, $str2")

        val modelSet = dataModel
        val trackModel = modelSet.rallaTorTrackModel
        val disposable = Completable.fromAction(TrackEventAction(trackModel, str, str2))
            .subscribeOn(SchedulerProvider.io())
            .subscribe()
        modelSet.disposables.add(disposable)
    }

    /**
     * Changes only selectedIds; the checked set stays as it is.
     */
    fun setItemSelected(id: Long, selected: Boolean) {
        if (selected) {
            selectedIds.add(id)
        } else {
            selectedIds.remove(id)
        }
    }

    fun showContactDetail() {
        // getCallTime(false) is the contact id. One that passes isValidTimestamp opens quick
        // contact for lookupUri; any other opens the contact-view action with the same uri.
        val hasContact = CallUtils.isValidTimestamp(getCallTime(false))
        val fragment = view as CallHistoryFragment
        val uri = lookupUri

        if (hasContact) {
            ContactsContract.QuickContact.showQuickContact(fragment.activity, Rect(), uri, 4, null)
        } else {
            val intent = Intent()
            intent.action = "com.samsung.contacts.action.VIEW_CONTACT"
            intent.data = uri
            fragment.startActivity(intent)
        }
    }

    /**
     * Opens the notes app's call-note composer (PhoneUtils.buildAppToNoteIntent). noteUri names an
     * existing note; null starts an empty one. mode is the request code the fragment's
     * onActivityResult sees (4 = the note screen); 0 asks for no result. Assumed: the menu's "call
     * note" item passes (null, 0), and no other caller shows more.
     */
    fun showCallNote(noteUri: Uri?, mode: Int) {
        val fragment = view as? CallHistoryFragment ?: return
        val intent = PhoneUtils.buildAppToNoteIntent(noteUri?.toString())
        try {
            if (mode == 0) {
                fragment.startActivity(intent)
            } else {
                fragment.startActivityForResult(intent, mode)
            }
        } catch (e: ActivityNotFoundException) {
            Logger.e("CallHistoryPresenter", "showCallNote: $e")
        }
    }

    /**
     * True when RCS or chat is usable and the chat setting is on; && binds tighter than ||. For
     * example, RCS off, chat on and setting on gives true, while the setting off always gives
     * false.
     */
    fun isRcsAvailable(): Boolean {
        val modelSet = dataModel
        return (RcsState.instance.enabled && modelSet.rcsModel.isRcsEnabled() ||
                modelSet.chatModel.isChatEnabled()) && modelSet.settingsSource.isChatSettingOn()
    }

    // The call-history fragment family of app.callhistory (CallHistoryFragment, its action mode,
    // select controller, adapters) reads and sets this presenter under the older history2
    // presenter's names. Where this presenter keeps the same state, the name hands on
    // to it; the rest is state that fragment stores from its launch intent.
    var historyType: Int = 0
    var isCallHistoryType: Boolean = true
    var requestedPhoneNumber: String = ""
    /**
     * With more than one entry, loadHistoryItems merges the history of every number in the list.
     */
    var phoneNumberList: ArrayList<String> = ArrayList()
    // EXTRA_FORMATTED_NUMBER, which the settled fragment stores as formattedNumber.
    var displayName: String by this::formattedNumber
    var cachedName: String = ""
    var cachedDisplayName: String = ""
    var aiAnswerCaller: String = ""
    var finderScrollId: Long = 0L
    var tag: String = ""
    // Set when the contact (or the contact of lookupUri) changed; the reload that follows treats
    // the contact as stale.
    var contactDirty: Boolean = false
    var isDetailPaneOpen: Boolean = false
    var isGroupCallMode: Boolean = false
    var isReadOnly: Boolean = false
    // The two-pane load thread, joined before the screen pauses.
    var loadThread: Thread? = null
    var isListLoaded: Boolean by this::isLogLoaded
    var loadedCount: Int by this::loadedItemCount
    var callLogItems: ArrayList<HistoryItem> by this::callHistoryItems

    /** Unlike toggleItemSelection, this does not check the range, so an invalid position throws. */
    fun getCallLogItem(position: Int): HistoryItem = getItem(position)

    /** Loads the call log and the contact (the first load only, as loadCallLogAndContact does). */
    fun loadCallLog(fromCache: Boolean) {
        // fromCache is only logged; the load is the same either way.
        Logger.d("CallHistoryPresenter", "loadCallLog fromCache: $fromCache")
        loadCallLogAndContact()
    }

    fun createViewItems(count: Int, isInit: Boolean) = loadHistoryItems(count, isInit)

    /** History type 3 has no stored entry (a placeholder log). */
    fun isNotEmptyHistory() = historyType != 3

    /**
     * Out-of-range positions are ignored. Turning selection on adds the id to both the checked and
     * the selected set, turning it off removes it from both.
     */
    fun toggleItemSelection(position: Int) {
        // The new state is the opposite of isSelected, so a row selected through setItemSelected
        // alone is turned off in both sets.
        if (position >= 0 && position < callHistoryItems.size) {
            val id = callHistoryItems[position].id
            setChecked(id, !isSelected(id))
        }
    }

    /** The recording files of the given paths, read on the calling thread; an error gives none. */
    fun loadListBlocking(list: List<*>): List<*> {
        // Null entries are dropped and the rest turned into strings. The task blocks the calling
        // thread until it finishes, and a result that is not a List also gives an empty list.
        val task = app.recording.RecordingPathTask(list.filterNotNull().map { it.toString() }, dataModel.mediaStoreModel, false)
        return Single.fromCallable(task).onErrorReturnItem(emptyList<Any>()).blockingGet() as? List<*> ?: emptyList<Any>()
    }

    // Set while the call-log delete also removes the rows' recordings.
    var removingRecordings: Boolean = false

    /**
     * Counts the rows marked isNew.
     */
    fun countUnreadItems(): Int = callHistoryItems.filter { item -> item.isNew }.size

    fun deleteCallLogs(isDeleteAll: Boolean) = deleteSelectedItems(isDeleteAll)

    /**
     * After the audio permission is granted: the rows are loaded again (as many as are shown) so
     * their recordings show. Assumed: this presenter has no recording loader of its own.
     */
    fun loadRecordingFiles() = reloadHistoryItems(true)

    /** The caller-id lookup result the screen shows; the action helper reads its provider name. */
    val rallaTorProvider: RallaTorData get() = rallaTorData

    /** The contact header's click: the same quick-contact / contact screen as showContactDetail. */
    fun onContactViewClick(v: View?) = showContactDetail()

    /**
     * The window-focus check ("check record"): the settled screen's focus listener runs
     * loadSpamStatus at the same point.
     */
    fun queryRecordings() = loadSpamStatus()

    /** The screen's teardown, as the settled fragment's onDestroy does it. */
    fun end() {
        // Releases everything the presenter started. Disposing statusDisposables unregisters the
        // call log observer, and executor shutdown lets running tasks finish. A disposed
        // CompositeDisposable disposes anything added later at once, so the presenter cannot load
        // again after this.
        Logger.d("CallHistoryPresenter", "call history end")
        disposables.dispose()
        receiverDisposables.dispose()
        statusDisposables.dispose()
        listDisposables.dispose()
        callDataDisposables.dispose()
        executor.shutdown()
        callProtectReceiver?.let { context.unregisterReceiver(it) }
        // Nulled after unregistering, so a second end() does not unregister again; unregistering
        // an unknown receiver throws IllegalArgumentException.
        callProtectReceiver = null
        galsaLioReceiver?.let { context.unregisterReceiver(it) }
        galsaLioReceiver = null
        // The assisted dial type is reset to the non-dialpad value when the screen ends.
        dataModel.callUiManager.setAssistedDialType(app.dialpad2.DialpadType.NON_DIALPAD)
        val listener = callStateListener
        if (listener != null) {
            callUi.removeCallStateListener(listener)
        }
        dataModel.dispose()
        callLogObserver.release()
    }

    /**
     * Error sinks that only log. The presenter argument of onError is not read.
     */
    companion object {
        @JvmStatic
        fun onError(callHistoryPresenter: CallHistoryPresenter, th: Throwable) {
            th.printStackTrace()
            Logger.e("CallHistoryPresenter", "onError: $th")
        }

        // The same error log for callers that hold no presenter (the result handler's kinds 8, 9 and 12).
        @JvmStatic
        fun logError(th: Throwable) {
            th.printStackTrace()
            Logger.e("CallHistoryPresenter", "onError: $th")
        }
    }
}
