/*
 * Bundles many unrelated cleanup and follow-up steps behind one RxJava Action. The constructor
 * fixes a kind and a single argument, and each run() casts that argument to the type the kind
 * needs and performs that one step. Many kinds release something registered earlier: broadcast
 * receivers, IMS network receivers, a content observer, pending service sessions or a call log
 * cursor. Others refresh views, complete a Completable, time a broadcast, set up diagnostics
 * logging or load the CMC toggle's accounts. Kind 21 writes through the private extension
 * properties at the end of the file, and the order of its writes matters.
 */
package app.dialer.dispatch

import app.observer.ContentObserverDataSource
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.widget.LinearLayout
import appinfo.AppInfo
import app.calllog6.CallLogFragment
import com.samsung.android.dialer.DialerApplication
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.dialtacts.model.data.CallLogCursor
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsSim1Manager
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsSim2Manager
import app.callhistory.ActionConsumer
import app.calllog3.CallLogChangeObserver
import app.contactlist2.ChnIndexDataLoader
import app.contactlist2.ContactListMenuPresenter
import fk.SearchDataLoader
import app.text.DebugLog
import diagmon.CallDateFormatter
import diagmonlogging.DiagMonConfig
import diagmonlogging.CloudBackupHelper
import diagmonlogging.UncaughtHandler
import diagmontag.LogTag
import dialpad.cmctoggle.DialPadBottomToggleCmc
import app.dialpad.toggle.DialPadBottomToggleHelper
import logging.LogUtils as ErrorLogger
import app.belvero.BelveRoProgressBarHelper
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import app.Logger2
import app.factory.CacheKey
import app.factory.MobileServiceDataSource
import contacts.source.PhoneAccountModel
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.functions.Action
import calllog.api.Refreshable as IntegratedSearchProgressBarPresenter
import app.sim2.SimModel
import speeddial.SpeedDialModel
import app.support.SupportUtils
import app.calllog3.TabManager2
import telecom.TelecomDataSource
import app.telephony.TelephonyModel
import dialer.TelephonyDataSource
import app.regex.StringUtils
import dialpad.DialPadBottomToggleData

// Runs one of several small tasks, chosen by kind, on arg.
class TaskRunner(val kind: Int, val arg: Any) : Action {

    // Unregisters the receiver of a content observer source.
    constructor(source: ContentObserverDataSource, receiver: EventReceiver) : this(0, receiver)

    /**
     * Each kind casts arg to the one type that kind expects, and a mismatched arg throws
     * ClassCastException before any work is done. Any kind above 28 falls to the cursor-closing
     * branch at the end. Kinds 5, 6, 13, 14, 17 and 19, constructed by nothing live, stand in TaskRunnerLegacyKinds.kt.
     */
    override fun run() {
        // Kinds without a branch of their own, such as 5, 6, 13, 14, 17 and 19 or any negative
        // value, fall to the else branch too, where arg must be an AtomicReference.
        when (kind) {
            0 -> {
                val receiver = arg as EventReceiver
                Logger2.info("ContentObserverDataSource", "unregisterReceiver : $receiver")
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // currently registered on that context. So this kind and the other unregistering
                // kinds (2, 3, 4, 11 and 23) may run only once per registration, and only for a
                // receiver registered through the application context.
                Logger2.appContext().unregisterReceiver(receiver)
            }

            1 -> {
                val helper = arg as BelveRoProgressBarHelper
                Logger2.info("BelveRoPresenter.BelveRoProgressBarPresenterHelper", "showProgressBarView")
                // The helper's refreshable is cast to Refreshable, so any other object throws here
                // before the list view is put into its loading state.
                val presenter = helper.refreshable as IntegratedSearchProgressBarPresenter
                presenter.refresh()
                helper.belveRoListView.setLoading(true)
            }

            2 -> {
                val receiver = arg as EventReceiver
                Logger2.debug("SimModel", "listenPreferredMessageSimChanged is unregistering")
                Logger2.appContext().unregisterReceiver(receiver)
            }

            3 -> {
                val receiver = arg as EventReceiver
                Logger2.debug("SimModel", "unregistering listenPreferredDataSimChanged")
                Logger2.appContext().unregisterReceiver(receiver)
            }

            4 -> {
                val receiver = arg as EventReceiver
                Logger2.debug("SimModel", "Somebody is unregistering")
                Logger2.appContext().unregisterReceiver(receiver)
            }

            7 -> {
                val manager = arg as ImsSim1Manager
                ImsSim1Manager.unregisterNetworkReceiver(manager)
            }

            8 -> {
                val manager = arg as ImsSim2Manager
                ImsSim2Manager.unregisterNetworkReceiver(manager)
            }

            9 -> {
                val source = arg as MobileServiceDataSource
                // Locks are taken list first, then each key, so other code that holds both should
                // take them in the same order.
                synchronized(MobileServiceDataSource.pendingSessions) {
                    val closed = mutableListOf<CacheKey>()
                    for (key in MobileServiceDataSource.pendingSessions as List<CacheKey>) {
                        synchronized(key) {
                            // A session is closed when its revision is 0, when it has no token, or
                            // when the token reports not connected, because the safe call then
                            // yields null or false, and neither equals true. Example: revision 3
                            // with a connected token is kept and logged as not disconnected, while
                            // revision 3 with a null token is closed.
                            if (key.revision == 0 || key.token?.isConnected() != true) {
                                source.disconnectSession(key)
                                closed.add(key)
                                Logger2.info("MobileServiceDataSource", "closeAllSession disconnected: $key")
                            } else {
                                Logger2.warning("MobileServiceDataSource", "not disconnected: $key")
                            }
                        }
                    }
                    // Removal waits until iteration has ended, because removing from a standard
                    // Java list inside the for loop would make its iterator throw
                    // ConcurrentModificationException.
                    for (key in closed) {
                        MobileServiceDataSource.pendingSessions.remove(key)
                    }
                }
            }

            10 -> {
                val timer = arg as Ref.LongRef
                // element holds a start time in epoch milliseconds, stored earlier by whoever
                // shares the LongRef. For example, a start of 1000 and a current time of 1250 logs
                // 250 ms.
                val elapsed = System.currentTimeMillis() - timer.element
                Logger2.info("CmCMessageRcsSettingBroadcastReceiver", "CmCMessageRcsSettingBroadcastReceiver took $elapsed ms")
            }

            11 -> {
                val receiver = arg as EventReceiver
                Logger2.appContext().unregisterReceiver(receiver)
            }

            12 -> {
                val loader = arg as SearchDataLoader
                Logger2.debug("CoverScreenBelveRoPresenter.SearchDataLoader", "doDefaultUpdateDataList")
                val partitions = loader.mDirectoryDataList
                for (partition in partitions) {
                    // Every partition's status is set to 2 before the view is asked to redraw, so
                    // the redraw sees the new statuses. An empty list only triggers the redraw.
                    partition.status = 2
                }
                loader.view.doDefaultUpdateDataList()
            }

            15 -> {
                val model = arg as SpeedDialModel
                val dataSource = model.repository
                val projection = arrayOf("key_number")
                val ids = mutableListOf<Int>()
                try {
                    // A null cursor leaves ids empty. use closes a non-null cursor even if reading
                    // throws, and each row adds the int in its only column, key_number.
                    val cursor = dataSource.resolver.query(
                        Uri.parse("content://com.android.contacts/contacts/speeddial/"), projection, null, null, null
                    )
                    cursor?.use {
                        while (it.moveToNext()) {
                            ids.add(it.getInt(0))
                        }
                    }
                } catch (e: Exception) {
                    // A failed query or read is logged and swallowed, keeping any ids read before
                    // the failure, so the step carries on with a partial or empty list.
                    e.printStackTrace()
                    ErrorLogger.logException(e, StringBuilder("getSpeedDialAllIds e : "), "SpeedDialDataSource")
                }
                Logger2.info("SpeedDialDataSource", "getSpeedDialAllIds list: $ids")
                // With no ids, nothing is dispatched. Otherwise each id is handed to an
                // ActionConsumer of kind 6 bound to the same model.
                if (ids.size >= 1) {
                    ids.stream().forEach(ActionConsumer(6, model))
                }
            }

            16 -> {
                val emitter = arg as CompletableEmitter
                // This is an early exit when already disposed. The emitter's own swap to DISPOSED
                // is what actually decides a race.
                if (emitter.isDisposed()) {
                    return
                }
                // Only one caller can swap in DISPOSED, so onComplete reaches the downstream at
                // most once even if two threads get here together; the emitter then disposes
                // what it held.
                emitter.onComplete()
            }

            18 -> {
                val app = arg as DialerApplication
                val context = app.getApplicationContext()
                Logger2.debug("Dialer-DiagMonLog", "Dialer Diagmon setUp")
                // The formatter is initialised with the service id before either of the two parts
                // below runs.
                CallDateFormatter.init(context, "DIAGMON_SERVICE_ID")
                // The first part only builds a default configuration. Type 3, which the warning
                // ties to custom logging, or an already stored configuration makes it warn and
                // skip, and the second part still runs in either case.
                if (CloudBackupHelper.configurationType == 3) {
                    CallDateFormatter.warn("setDefaultConfiguration can't be used because CustomLogging is using")
                } else if (CloudBackupHelper.configuration != null) {
                    CallDateFormatter.warn("setDefaultConfiguration is already set")
                } else {
                    // A missing diagnostics agent package leaves dmaVersionCode at 0, so no
                    // configuration is stored, and the second part then only warns that the
                    // configuration is null.
                    var dmaVersionCode = 0
                    try {
                        val packageInfo = context.getPackageManager()
                            .getPackageInfo("com.sec.android.diagmonagent", 0)
                        dmaVersionCode = packageInfo.versionCode
                    } catch (e: PackageManager.NameNotFoundException) {
                        CallDateFormatter.error("DMA Client is not exist")
                    }
                    if (dmaVersionCode == 0) {
                        Log.w(LogTag.TAG, "It is not supported : NO_DMA")
                    } else {
                        val config = DiagMonConfig()
                        // The fields are first given empty or false defaults and then overwritten
                        // with the service id, the app id, D and true. The context goes into
                        // viewRequests, which the second part casts back to Context.
                        config.ringtoneUri = ""
                        config.dmaType = ""
                        config.extra = ""
                        config.viewRequests = context
                        config.isLoading = false
                        config.dmaType = AppInfo.appId(context)
                        config.ringtoneUri = "DIAGMON_SERVICE_ID"
                        config.extra = "D"
                        config.isLoading = true
                        CloudBackupHelper.configuration = config
                        // Type 2 is stored before applyConfiguration runs. The second part warns
                        // and stops for type 1, so this default setup does not block enabling
                        // uncaught logging.
                        CloudBackupHelper.configurationType = 2
                        CallDateFormatter.debug("setConfiguration type : DEFAULT")
                        CloudBackupHelper.applyConfiguration()
                    }
                }
                try {
                    val config = CloudBackupHelper.configuration
                    if (config == null) {
                        Log.w(LogTag.TAG, "UncaughtExceptionLogging can't be enabled because Configuration is null")
                    } else {
                        // The formatter is initialised again from the stored configuration. If
                        // viewRequests or ringtoneUri hold another type or null, these casts
                        // throw, and the catch below logs the failure.
                        CallDateFormatter.init(config.viewRequests as Context, config.ringtoneUri as String)
                        if (CloudBackupHelper.configurationType == 1) {
                            CallDateFormatter.warn("You first have to call configuration method")
                        } else if (CloudBackupHelper.uncaughtLogging) {
                            CallDateFormatter.warn("UncaughtExceptionLogging is already enabled")
                        } else {
                            // The flag is set before the handler is swapped, so a later run warns
                            // instead of wrapping the handler a second time. The previous default
                            // handler is kept and handed to UncaughtHandler along with the
                            // configuration.
                            CloudBackupHelper.uncaughtLogging = true
                            CloudBackupHelper.previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                            Thread.setDefaultUncaughtExceptionHandler(
                                UncaughtHandler(
                                    context,
                                    CloudBackupHelper.previousHandler,
                                    CloudBackupHelper.configuration
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    CallDateFormatter.error("failed to enableUncaughtExceptionLogging$e")
                }
            }

            20 -> {
                val view = arg as LinearLayout
                view.setEnabled(true)
            }

            21 -> {
                val toggle = arg as DialPadBottomToggleCmc
                val modelSet = toggle.modelSet as app.phone.AppServices
                val source = (modelSet.phoneAccountModel as PhoneAccountModel).phoneAccountSource as TelecomDataSource
                val manager = source.getTelecomManager()
                val accounts = manager.callCapablePhoneAccounts
                DebugLog.logInt("phone account size : ", accounts.size, "DialPadBottomToggleCmc")
                val currentSource = (modelSet.phoneAccountModel as PhoneAccountModel).phoneAccountSource as TelecomDataSource
                val defaultAccount = currentSource.getDefaultPhoneAccount()
                val selected = defaultAccount?.getAccountHandle()
                val data: List<DialPadBottomToggleData>
                // With no call-capable accounts, the toggle gets a single SIM item with an empty
                // name and an empty slot.
                if (accounts.isEmpty()) {
                    data = SupportUtils.singletonListOf(DialPadBottomToggleCmc.createSimItem("", ""))
                } else {
                    val items = mutableListOf<DialPadBottomToggleData>()
                    for (handle in accounts) {
                        val model = modelSet.phoneAccountModel as PhoneAccountModel
                        val repo = model.phoneAccountSource as TelecomDataSource
                        val account = repo.getTelecomManager().getPhoneAccount(handle)
                        // A handle the telecom manager no longer resolves gives a null account,
                        // and so a null name.
                        val name = account?.getLabel() as String?
                        val telephonyModel = modelSet.telephonyModel as TelephonyModel
                        val telephonyRepo = telephonyModel.dataSource as TelephonyDataSource
                        // Each handle maps to a subscription id and then to a SIM slot. The slot
                        // is logged and, for SIM items, passed as the item's string id.
                        val subId = telephonyRepo.telephonyManager.getSubscriptionId(handle)
                        val slot = telephonyRepo.getSlotId2(subId)
                        Logger2.info(
                            "DialPadBottomToggleCmc",
                            "account handle label name : $name id : ${handle.getId()} slotId : $slot"
                        )
                        // Handles with id CMC, CMC_0 or CMC_1 become type 10 items carrying the
                        // device icon and the plain label. Every other handle becomes a SIM item
                        // whose label joins the account name with the SIM name in parentheses.
                        if (handle.getId() == "CMC_0" || handle.getId() == "CMC" || handle.getId() == "CMC_1") {
                            val icon = TintedIcon(R.drawable.icon_device_pd, R.color.cmc_toggle_icon_color)
                            items.add(DialPadBottomToggleData(10, icon, name, handle.getId()))
                        } else {
                            val simModel = modelSet.simModel
                            val joined = StringUtils.join(name, " (", simModel.getSimName2(slot), ")")
                            val item = DialPadBottomToggleCmc.createSimItem(joined, slot.toString())
                            items.add(item)
                        }
                    }
                    data = items
                }
                // accounts must be written before selectedAccount, because that setter looks the
                // selection up in the stored list. With the order reversed, it would search the
                // previous list.
                toggle.accounts = accounts
                toggle.selectedAccount = selected
                toggle.data = data
                toggle.initialized = true
            }

            22 -> {
                val helper = arg as DialPadBottomToggleHelper
                helper.updateView()
            }

            23 -> {
                val receiver = arg as EventReceiver
                Logger2.appContext().unregisterReceiver(receiver)
                Logger2.info("AccessibilityDataSource", "listenBroadcastIntent - end")
            }

            24 -> {
                val fragment = arg as CallLogFragment
                fragment.refreshList()
            }

            25 -> {
                val layout = arg as TabManager2
                layout.deferTabUpdates = false
                // getAndSet(null) takes the deferred runnable and clears the slot in one atomic
                // step, so a stored runnable runs at most once even when two runs race. A run with
                // nothing stored only clears the flag.
                val runnable = layout.deferredAddTabs.getAndSet(null)
                if (runnable != null) {
                    runnable.run()
                }
            }

            26 -> {
                val loader = arg as ChnIndexDataLoader
                loader.lastPosition = -1
                Logger2.debug("ContactListChnIndexDataLoaderHelper", "ChnIndex-onChnIndexComplete")
            }

            27 -> {
                val presenter = arg as ContactListMenuPresenter
                Logger2.debug("ContactListPresenter.ContactListMenuPresenterHelper", "doOnDeleteCancel")
                // view is cast to ContactListView, so a presenter bound to any other view type
                // throws before dismissProgress is called.
                val listFragment = presenter.view as ContactListFragment
                listFragment.dismissProgress()
            }

            28 -> {
                val observer = arg as CallLogChangeObserver
                Logger2.debug("ContactListFilterModel", "unregisterContentObserver")
                val resolver = Logger2.appContext().getContentResolver()
                resolver.unregisterContentObserver(observer)
            }

            else -> {
                // getAndSet(null) takes the cursor and empties the holder atomically, so repeated
                // or concurrent runs close it at most once, and an already empty holder does
                // nothing.
                val holder = arg as AtomicReference<*>
                val cursor = holder.getAndSet(null) as CallLogCursor?
                if (cursor != null) {
                    cursor.close()
                }
            }
        }
    }
}

// Kind 21 (the CMC toggle's account load, posted by FrameDispatcher): the model set's parts and the
// toggle's fields under the names the kind uses. The selected account becomes the toggle's
// position in its account list (-1 when not found, as getCount expects); the toggle keeps no
// "initialized" flag, so that write does nothing.
private val app.phone.AppServices.phoneAccountModel: Any get() = getPhoneAccountModel()
private val app.phone.AppServices.telephonyModel: Any get() = getTelephonyModel()
private val app.phone.AppServices.simModel: Any get() = getSimModel()
private val PhoneAccountModel.phoneAccountSource: Any get() = telecomSource
private var DialPadBottomToggleCmc.accounts: Any?
    get() = phoneAccountSet
    set(value) { phoneAccountSet = value }
/**
 * Example: with phoneAccountSet holding [A, B], setting B stores 1, and reading then returns B.
 * Setting a value missing from the list, or any value when phoneAccountSet is not a List, stores
 * -1, and reading at -1 returns null.
 */
private var DialPadBottomToggleCmc.selectedAccount: Any?
    get() = (phoneAccountSet as? List<*>)?.getOrNull(currentPos)
    set(value) { currentPos = (phoneAccountSet as? List<*>)?.indexOf(value) ?: -1 }
/**
 * The setter copies into a new ArrayList, so later changes to the caller's list do not reach
 * dataList. A null or non-List value makes the cast throw.
 */
private var DialPadBottomToggleCmc.data: Any?
    get() = dataList
    set(value) { dataList = ArrayList(value as List<*>) }
private var DialPadBottomToggleCmc.initialized: Boolean
    get() = true
    set(value) {}
