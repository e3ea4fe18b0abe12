/*
 * Handles broadcasts for several unrelated screens and services from one receiver class. The
 * constructor's type number picks a branch of onReceive, and the untyped target is cast to the
 * object that branch serves, such as the speed dial screen, a recents widget factory, a
 * call-history handler or the mobile service session. Because the cast depends on the type,
 * pairing a type with the wrong target throws a ClassCastException when a matching broadcast
 * arrives. The direct-calling and action-mode branches unregister the receiver after acting; the
 * others leave it registered. The private extensions at the end adapt the session, window and
 * action bar members that the branches read.
 */
package app.receiver.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import account2.AccountReloadObserver
import app.calllog4.CallLogViewItem
import app.calls.ui.ContactListAdapter
import app.common.DeviceConfigUtil
import app.common.DeviceSpecHolder
import app.Logger2
import app.calllog.util.AppUtils
import app.contact.update.Callee
import app.geomodel.CountryCodeResolver
import app.PhoneNumbers
import app.device2.DeviceCapabilityModel
import app.contract.DuoModelImpl
import app.sim2.SimModel
import logging.LogUtils
import app.service.AuthRequestConfig as ServiceSession
import logging.LogUtils as SessionLogger
import app.text.DebugLog
import util.CloseUtils
import app.ui.ContactDetailFlags
import window.WindowUtils
import app.widget.recents.RecentsLargeWidgetItemFactory
import app.widget.recents.RecentsSmallWidgetItemFactory
import app.widget.recents.RecentsWidgetFactory as RecentsWidgetItemFactory
import callhistory.CallHistoryHandler
import com.samsung.android.dialer.R
import com.samsung.android.dialer.speeddial.SpeedDialActivity
import com.samsung.android.dialtacts.common.contactslist.util.ActionModeFinishListener
import foldable.window.FoldableStateHolder
import gesture.directcall.DirectCallingManager

class TaggedBroadcastReceiver(
    private val type: Int,
    private var target: Any?
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Each branch casts target to its own type. Types 1 and 8, like any unlisted value, fall
        // through to the battery branch at the end.
        when (type) {
            0 -> {
                // Only the presence of the keyboard-visibility extra is checked, not its value;
                // each such broadcast recomputes whether the title shows.
                if (intent.hasExtra("AxT9IME.isVisibleWindow")) {
                    val activity = target as SpeedDialActivity
                    var z = false
                    // z2 is true only on a non-tablet, non-desktop device whose window is floating
                    // or in multi-window mode while the detail flag is on; the title is shown in
                    // every other case. Example: on a tablet z2 is false, so z becomes true and
                    // the title is shown.
                    val z2 =
                        if (DeviceSpecHolder.spec.isTablet || DeviceConfigUtil.isDesktopMode()) {
                            false
                        } else
                            (WindowUtils.isFloatingWindow(activity) || activity.isInMultiWindowMode)
                                    && ContactDetailFlags.isEnabled()
                    if (!z2) {
                        z = true
                    }
                    val toolbarHelper = activity.toolbarHelper
                    if (toolbarHelper != null) {
                        if (z) {
                            toolbarHelper.showTitle()
                        } else {
                            toolbarHelper.hideTitle()
                        }
                    }
                    // The speed dial title text follows the same choice and becomes GONE when
                    // hidden; a missing fragment, manager or text view is simply skipped.
                    activity.speedDialFragment?.spinnerViewManager?.speedDialTitleText?.visibility =
                        if (!z) View.GONE else View.VISIBLE
                }
            }
            // Waits for the user to unlock the device, then starts motion recognition.
            2 -> if ("android.intent.action.USER_PRESENT" == intent.action) {
                Logger2.debug(
                    "DirectCallingManager",
                    "onReceive - unlocked"
                )
                val directCallingManager = target as DirectCallingManager
                directCallingManager.registerMotionRecognition()
                // The receiver unregisters itself and clears the manager's reference, so
                // recognition is started once per receiver.
                directCallingManager.context.unregisterReceiver(this)
                directCallingManager.callReceiver = null
            }
            3 -> {
                val str = "CallHistory-CallProtectResponseReceiver"
                Logger2.debug(str, "onReceive")
                // Of these extras, only the request type and result steer the outcome; the number,
                // error message and error code are only logged, and a missing error code reads as
                // 0.
                val stringExtra = intent.getStringExtra("REQUEST_TYPE")
                val stringExtra2 = intent.getStringExtra("RESULT")
                val number = intent.getStringExtra("NUMBER")
                val stringExtra3 = intent.getStringExtra("ERROR_MSG")
                val intExtra = intent.getIntExtra("ERROR_CODE", 0)
                Logger2.debug(str, "number:$number")
                val sb = StringBuilder()
                sb.append("requestType: ")
                sb.append(stringExtra)
                sb.append(", result:")
                sb.append(stringExtra2)
                sb.append(", errorMessage = ")
                sb.append(stringExtra3)
                sb.append(", errorCode = ")
                sb.append(intExtra)
                Logger2.info(str, sb.toString())
                // A missing or empty request type, or a FAILURE result, is not acted on; such
                // broadcasts only leave the log above.
                if (stringExtra == null || stringExtra.length == 0) {
                    Logger2.debug(str, "RequestType is null or empty.")
                } else if (stringExtra2 != "FAILURE") {
                    // The hash picks a branch and the string is then compared exactly. So BLOCK
                    // shows the confirmation with true, UNBLOCK shows it with false, and REPORT
                    // returns without further logging. Any other type, including a different
                    // string with a matching hash, reaches the unsupported log.
                    val hashCode = stringExtra.hashCode()
                    if (hashCode != -1881192140) {
                        // The handler is cast only on this path, so a REPORT request never touches
                        // the target.
                        val callHistoryHandler = target as CallHistoryHandler
                        if (hashCode != 63294573) {
                            if (hashCode == 424769908 && stringExtra == "UNBLOCK") {
                                callHistoryHandler.showCallProtectConfirmation(false)
                                return
                            }
                        } else if (stringExtra == "BLOCK") {
                            callHistoryHandler.showCallProtectConfirmation(true)
                            return
                        }
                    } else if (stringExtra == "REPORT") return
                    val sb2 = StringBuilder()
                    sb2.append("RequestType is not supported:")
                    sb2.append(stringExtra)
                    Logger2.debug(str, sb2.toString())
                }
            }
            4 -> {
                val action = intent.action
                DebugLog.debug("onReceive() action = ", action, "RecentsWidgetItemFactoryLarge")
                if (action != null) {
                    // A missing widget id reads as 0 and is still used for both the call and the
                    // refresh.
                    val intExtra2 = intent.getIntExtra("appWidgetId", 0)
                    // Only the call button action is handled here, and a missing bundle extra
                    // makes the !! throw. After the call, the large list view is told its data
                    // changed so the widget rebuilds its rows.
                    if (action == "ACTION_RECENTS_WIDGET_CALL_BUTTON_CLICK_LARGE") {
                        val bundleExtra =
                            intent.getBundleExtra("EXTRA_RECENTS_WIDGET_BUNDLE")
                        val recentsLargeWidgetItemFactory = target as RecentsLargeWidgetItemFactory
                        recentsLargeWidgetItemFactory.presenter.placeCall(intExtra2, bundleExtra!!)
                        Logger2.debug("RecentsWidgetItemFactoryLarge", "notifyDatasetChanged")
                        recentsLargeWidgetItemFactory.appWidgetManager.notifyAppWidgetViewDataChanged(
                            intExtra2,
                            R.id.recents_large_list_view
                        )
                    }
                }
            }
            5 -> {
                val action2 = intent.action
                DebugLog.debug("onReceive() action = ", action2, "RecentsWidgetItemFactorySmall")
                if (action2 != null) {
                    val intExtra3 = intent.getIntExtra("appWidgetId", 0)
                    // Same flow as the large widget branch, except the small list view is the one
                    // refreshed.
                    if (action2 == "ACTION_RECENTS_WIDGET_CALL_BUTTON_CLICK_SMALL") {
                        val bundleExtra2 =
                            intent.getBundleExtra("EXTRA_RECENTS_WIDGET_BUNDLE")
                        val recentsSmallWidgetItemFactory = target as RecentsSmallWidgetItemFactory
                        recentsSmallWidgetItemFactory.presenter.placeCall(intExtra3, bundleExtra2!!)
                        Logger2.debug("RecentsWidgetItemFactorySmall", "notifyDatasetChanged")
                        recentsSmallWidgetItemFactory.appWidgetManager.notifyAppWidgetViewDataChanged(
                            intExtra3,
                            R.id.recents_small_list_view
                        )
                    }
                }
            }
            6 -> {
                val action3 = intent.action
                DebugLog.debug("onReceive() action = ", action3, "RecentsWidgetItemFactory")
                val intExtra4 = intent.getIntExtra("appWidgetId", 0)
                val currentTimeMillis = System.currentTimeMillis()
                val recentsWidgetItemFactory = target as RecentsWidgetItemFactory
                val j = recentsWidgetItemFactory.lastUpdateTime
                // Debounce: -1 means no earlier update, and a click within 350 ms of
                // lastUpdateTime is dropped. Example: with a last update at 10000 and now at 10300
                // the gap is 300, so the click is blocked; at 10400 the gap is 400 and the click
                // is handled. This branch reads lastUpdateTime but never sets it.
                if (j != -1L && currentTimeMillis - j <= 350) {
                    Logger2.debug(
                        "RecentsWidgetItemFactory",
                        "Click blocked as it was performed within 350ms of last click. Animation might be playing"
                    )
                } else if ("RECENTS_WIDGET_ITEM_CLICK" == action3) {
                    val intExtra5 = intent.getIntExtra("CLICKED_ITEM_POS", -1)
                    // The previously expanded position is kept in pendingHidePosition. Clicking
                    // the already expanded item collapses it (-1); any other click expands the
                    // clicked item. Example: with item 2 expanded, a click on 2 gives -1 and a
                    // click on 4 gives 4.
                    recentsWidgetItemFactory.pendingHidePosition =
                        recentsWidgetItemFactory.expandedPosition
                    if (intExtra5 != recentsWidgetItemFactory.pendingHidePosition) {
                        recentsWidgetItemFactory.expandedPosition = intExtra5
                    } else {
                        recentsWidgetItemFactory.expandedPosition = -1
                    }
                    recentsWidgetItemFactory.notifyWidgetChanged(intExtra4)
                } else if ("RECENTS_WIDGET_CALL_BUTTON_CLICK" == action3) {
                    // A call button press collapses any expanded item before the call is placed.
                    recentsWidgetItemFactory.pendingHidePosition =
                        recentsWidgetItemFactory.expandedPosition
                    recentsWidgetItemFactory.expandedPosition = -1
                    val intExtra6 = intent.getIntExtra("CLICKED_ITEM_POS", -1)
                    val booleanExtra = intent.getBooleanExtra("VIDEO_CALL", false)
                    val booleanExtra2 = intent.getBooleanExtra("DUO_CALL", false)
                    val recentsWidgetCallLogList = recentsWidgetItemFactory.dataManager!!
                    Logger2.info("RecentsWidgetCallLogListImpl", "placeCall")
                    Logger2.info(
                        "RecentsWidgetCallLogListImpl",
                        "getClickedPosCalleeInfo clickedPos = $intExtra6"
                    )
                    // Only -1 and positions past the end are treated as missing. A missing item is
                    // logged and no call is placed, but the widget is still refreshed below.
                    val clickedPosCallLogItem =
                        if (intExtra6 != -1 && intExtra6 < recentsWidgetCallLogList.callLogItems.size) {
                            recentsWidgetCallLogList.callLogItems[intExtra6]
                        } else null
                    if (clickedPosCallLogItem == null) {
                        Logger2.info(
                            "RecentsWidgetCallLogListImpl",
                            "callLogViewItem at clicked pos is null"
                        )
                    } else {
                        // A call log item without a phone number throws at the !!.
                        val phoneNumber = clickedPosCallLogItem.listActionData.phoneNumber!!
                        val actionData = clickedPosCallLogItem.listActionData.actionData
                        val callee = Callee(
                            phoneNumber,
                            actionData.contactId,
                            actionData.name,
                            actionData.screenCallText,
                            false,
                            null
                        )
                        Logger2.info("RecentsWidgetCallLogListImpl", "placeCall")
                        LogUtils.logWithFlag(
                            StringBuilder("isVideoCall = ").append(booleanExtra).append("isDuoCall"),
                            booleanExtra2,
                            "RecentsWidgetCallLogListImpl"
                        )
                        var intent2: Intent? = null
                        val container = recentsWidgetCallLogList.container
                        val str2 = "RecentsWidgetCallLogListImpl"
                        if (booleanExtra) {
                            // A video call with the DUO_CALL extra set and that model enabled
                            // becomes a group call. The number is split on commas, trailing empty
                            // parts are dropped, and each part is formatted to E.164 using the
                            // current country ISO. Example: "a,b," yields two numbers, while an
                            // empty number yields none and leaves intent2 null.
                            if (booleanExtra2 && (container.getDuoModel() as DuoModelImpl).isDuoEnabled) {
                                val arrayList = ArrayList<String>()
                                for (str3 in phoneNumber.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                                    arrayList.add(PhoneNumbers.formatNumberToE164(str3, (container.getGeoModel() as CountryCodeResolver).countryIso))
                                }
                                if (arrayList.size > 0) {
                                    intent2 =
                                        container.getPreferencesHolder()!!.createDuoGroupCallIntent(arrayList)
                                } else {
                                    Logger2.info(str2, "placeVideoCall group call no numbers")
                                }
                            } else {
                                intent2 = container.getPreferencesHolder()!!.createVideoCallIntent(callee)
                            }
                            // The launch runs on every video path, even when no intent was built,
                            // and passes along the group-call flag and the widget id.
                            recentsWidgetCallLogList.launchCallWithPendingIntent(
                                booleanExtra2,
                                intent2,
                                intExtra4
                            )
                        } else {
                            val isMultiSimInserted = (container.getPagerStore() as SimModel).isMultiSimInserted()
                            var isVoiceCallAvailable =
                                (container.getDeviceCapabilityModel() as DeviceCapabilityModel).isVoiceCallAvailable()
                            // With several SIMs and voice calls available, a stored preferred SIM
                            // of 0 or 1 places the call on that slot along with the SIM card id.
                            // Any other value, a single SIM, or no voice calling goes through the
                            // list-action path instead. On that path isVoiceCallAvailable is
                            // reused to carry the item's isCmcCallLog flag.
                            if (isMultiSimInserted && isVoiceCallAvailable) {
                                val preferredSimId = actionData.preferredSimWithContactId
                                if (preferredSimId == 0 || preferredSimId == 1) {
                                    container.getPreferencesHolder()!!.placeCallWithSlotIdAndRecentlyUsedSimSlot(
                                        callee,
                                        actionData.preferredSimWithContactId,
                                        actionData.simCardId
                                    )
                                } else {
                                    isVoiceCallAvailable =
                                        clickedPosCallLogItem.listActionData.isCmcCallLog
                                    container.getPreferencesHolder()!!.placeCallFromListAction(
                                        callee,
                                        actionData.simCardId,
                                        isVoiceCallAvailable
                                    )
                                }
                            } else {
                                isVoiceCallAvailable =
                                    clickedPosCallLogItem.listActionData.isCmcCallLog
                                container.getPreferencesHolder()!!.placeCallFromListAction(
                                    callee,
                                    actionData.simCardId,
                                    isVoiceCallAvailable
                                )
                            }
                        }
                    }
                    // The widget is refreshed whether or not a call was placed.
                    recentsWidgetItemFactory.notifyWidgetChanged(intExtra4)
                }
            }
            7 -> {
                // Only the finish-action-mode action is handled: the listener, if any, is told to
                // finish and the receiver unregisters itself, so it acts once. As built by the
                // no-argument constructor the target is null, so only the unregister happens.
                if ("finish_action_mode" == intent.action) {
                    val parent = target as ActionModeFinishListener?
                    parent?.onFinish()
                    context.unregisterReceiver(this)
                }
            }
            9 -> {
                SessionLogger.log("SeMobileServiceSession", "onReceive - receive " + intent.action)
                // The package name comes from the data URI's scheme-specific part; a broadcast
                // without data is ignored.
                val data = intent.data
                if (data != null) {
                    val encodedSchemeSpecificPart = data.schemeSpecificPart
                    val z2 = "android.intent.action.PACKAGE_ADDED" == intent.action
                    val serviceSession = target as ServiceSession?
                    if (z2) {
                        // An install is acted on when it is the mobile service package, or the
                        // sign-in package while the sign-in flag is already set. A null session
                        // throws at the !!.
                        if (("com.samsung.android.mobileservice" == encodedSchemeSpecificPart || serviceSession!!.saCommonEnabled && "com.osp.app.signin" == encodedSchemeSpecificPart)) {
                            serviceSession!!
                            val sb2 = StringBuilder()
                            sb2.append("handlePackageAdded - package is ")
                            sb2.append(encodedSchemeSpecificPart)
                            SessionLogger.log("SeMobileServiceSession", sb2.toString())
                            // The installed and enabled flags are re-read only for the mobile
                            // service package. The sign-in flag is re-read for either package, and
                            // then the bind manager's cache is reset with all three flags.
                            if ("com.samsung.android.mobileservice" == encodedSchemeSpecificPart) {
                                val sessionContext = serviceSession.context
                                serviceSession.commonEnabled =
                                    AppUtils.isSeMobileServiceInstalled(sessionContext)
                                serviceSession.commonReady =
                                    AppUtils.isSeMobileServiceEnabled(sessionContext)
                            }
                            serviceSession.saCommonEnabled = CloseUtils.isAuthInstalled(
                                context
                            )
                            serviceSession.bindManager.resetCache(
                                serviceSession.saCommonEnabled,
                                serviceSession.commonEnabled,
                                serviceSession.commonReady
                            )
                        }
                    } else if ("android.intent.action.PACKAGE_CHANGED" == intent.action && "com.samsung.android.mobileservice" == encodedSchemeSpecificPart) {
                        val sb3 = StringBuilder()
                        sb3.append("handlePackageChanged - package is ")
                        sb3.append(encodedSchemeSpecificPart)
                        SessionLogger.log("SeMobileServiceSession", sb3.toString())
                        // A change to the mobile service package re-reads only its enabled state,
                        // and the cache is reset only when that state actually changed.
                        val isCommonReady =
                            AppUtils.isSeMobileServiceEnabled(serviceSession!!.context)
                        if (isCommonReady != serviceSession.commonReady) {
                            serviceSession.commonReady = isCommonReady
                            serviceSession.bindManager.resetCache(
                                serviceSession.saCommonEnabled,
                                serviceSession.commonEnabled,
                                serviceSession.commonReady
                            )
                        }
                    }
                }
            }
            10 -> if (intent != null) {
                val action4 = intent.action
                if (action4 != null) {
                    Logger2.info(
                        "AccountReloadObserver",
                        "received action: " + action4 + ", dat: " + intent.dataString
                    )
                    val accountReloadObserver = target as AccountReloadObserver
                    // Maps the action to a reload reason code; an action outside the list leaves
                    // 0. Example: a locale change requests 5, and any package add, change or
                    // removal requests 3.
                    var intValue = 0
                    when (action4) {
                        "android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE" -> intValue = 4
                        "android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE" -> intValue = 4
                        "android.intent.action.LOCALE_CHANGED" -> intValue = 5
                        "android.intent.action.PACKAGE_ADDED" -> intValue = 3
                        "android.intent.action.PACKAGE_CHANGED" -> intValue = 3
                        "android.intent.action.PACKAGE_REMOVED" -> intValue = 3
                        "android.intent.action.SIM_STATE_LISTENCAHNGE" -> intValue = 7
                        "com.samsung.intent.action.EMERGENCY_STATE_CHANGED" -> intValue = 6
                    }
                    accountReloadObserver.requestReload(intValue)
                }
            }
            else -> if ("android.intent.action.BATTERY_CHANGED" == intent.action) {
                // A missing plugged extra reads as -1, so it counts as unplugged along with 0; any
                // positive value means a power source is attached.
                val z2 = intent.getIntExtra("plugged", -1) <= 0
                val foldableStateHolder = target as FoldableStateHolder?
                (foldableStateHolder!!.windowTrackerLazy as Handler).post {
                    val isUnplugged = z2
                    for (callback in (target as FoldableStateHolder).executionAllowedCallbacks.values) {
                        callback.onExecutionReact(isUnplugged)
                    }
                }
            }
        }
    }

    /**
     * Builds the action-mode receiver with no target; see the type 7 branch.
     */
    constructor() : this(7, null)

    /**
     * Builds the call-protect response receiver (type 3) around the given handler.
     */
    constructor(handler: CallHistoryHandler) : this(3, handler)
}

// Kind 9's session is the one mobile-service session stand-in, app.service.AuthRequestConfig.
// Its flags under the names this receiver reads: the sign-in (account) package installed, the mobile
// service package installed, and that package enabled; the bind manager sits in its untyped slot.
private var ServiceSession.saCommonEnabled: Boolean
    get() = authInstalled
    set(value) { authInstalled = value }

private var ServiceSession.commonEnabled: Boolean
    get() = installed
    set(value) { installed = value }

private var ServiceSession.commonReady: Boolean
    get() = enabled
    set(value) { enabled = value }

/** The session's bind manager is held untyped (Object); it is the stand-in app.service.BindManager. */
private fun Any?.resetCache(authInstalled: Boolean, seInstalled: Boolean, seEnabled: Boolean) =
    (this as app.service.BindManager).resetCache(authInstalled, seInstalled, seEnabled)

/**
 * True when the context's activity runs in a floating (freeform, pop-up view) window: the
 * framework's windowing mode of its configuration. A platform without that field counts as not
 * floating.
 */
private fun WindowUtils.isFloatingWindow(context: Context): Boolean = try {
    // Only WINDOWING_MODE_FREEFORM is compared. The LinkageError catch covers a runtime where the
    // configuration field or class cannot be linked.
    context.resources.configuration.windowConfiguration.windowingMode ==
        android.app.WindowConfiguration.WINDOWING_MODE_FREEFORM
} catch (e: LinkageError) {
    false
}

/** The speed dial screen's title switch: its support action bar (null when the theme gives none). */
private val SpeedDialActivity.toolbarHelper: androidx.appcompat.app.ActionBar?
    get() = supportActionBar

/**
 * Only the display of the title is switched; the action bar itself is left as it is.
 */
private fun androidx.appcompat.app.ActionBar.showTitle() = setDisplayShowTitleEnabled(true)

private fun androidx.appcompat.app.ActionBar.hideTitle() = setDisplayShowTitleEnabled(false)
