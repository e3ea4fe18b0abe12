/*
 * Turns contact-screen call requests into calls, messages and video-call intents. Most call
 * methods log the request, derive a slot or an integer account code, and wrap the dialing in an
 * action object that receives this manager. runIfNotSatCall runs that action only when
 * showSatDialogIfNeeded has not shown its satellite guide dialog instead. createVideoCallIntent
 * and createDuoGroupCallIntent return intents for the caller to start, while placeVvmCall and
 * sendMessage start activities themselves. dispose releases four of the collaborators.
 */
package app.contact.update

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cmc.CmcConnection as CmcSettingsClient
import app.holder.CmcDataSource as CmcSettingsRepository
import app.common.LockTaskUtil
import app.Logger2
import app.common.PhoneNumberHelper
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.contact.ContactEventListener
import app.device2.DeviceCapabilityApi
import app.device2.DeviceCapabilityModel
import app.dialpad2.CallBundle
import app.dialpad2.CallModel
import app.contact.update.UpdateCountsAction as SlotCallAction
import app.dialpad2.DialpadType
import app.launcher.GuideDialogFragment
import app.regex.StringUtils
import app.sim2.FeatureProvider
import app.sim2.SimModel
import telecom.TelecomDataSource
import app.telephony.CallStateObserver
import app.telephony.TelephonyModel
import app.text.DebugLog
import app.util4.ModelNameUtils
import app.work.CallActionTask
import app.calls.ui3.ActionTuple
import carrier.match.CarrierMatchChecker
import com.samsung.android.dialtacts.util.CscFeatureUtil
import dialer.TelephonyDataSource
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.atomic.AtomicReference
import satellite.ntn.NonTerrestrialModel
import satellite.ntn.SatelliteCheckerBase

/**
 * The collaborators are typed by interface, but methods cast them to SimModel,
 * DeviceCapabilityModel, CmcSettingManager, TelephonyModel and NonTerrestrialModel. The instances
 * passed in must be those classes, or the casts throw ClassCastException.
 */
class CallModelUiManager(
    val callRouter: CallModel,
    val simManager: FeatureProvider,
    val cmcManager: ContactEventListener,
    val cmcAccountState: DeviceCapabilityApi,
    val featureChecker: CarrierMatchChecker,
    val slotResolver: CallStateObserver,
    val satelliteChecker: SatelliteCheckerBase,
) {

    /**
     * Set by the dialpad while it places a call. A call that needs the user to pick a SIM hands
     * its number to this listener (which opens the SIM selection dialog) instead of going out.
     */
    var simSelectionListener: ((String?) -> Unit)? = null

    /** The call model, under the name the call actions (Update*Action) read. */
    val callModel: CallModel
        get() = callRouter

    /** The SIM selection dialog's items: the name of each enabled SIM slot (0, 1), in slot order. */
    fun simSelectionItems(): ArrayList<String> {
        val simModel = simManager as SimModel
        val items = ArrayList<String>()
        // Only slots 0 and 1 are checked. With both enabled the list has two names, and
        // placeCallWithSlotId reads that as a reason to ask for a SIM.
        for (slot in 0..1) {
            if (simModel.isEnabledSim(slot)) {
                items.add(simModel.getSimName(slot))
            }
        }
        return items
    }

    /**
     * Releases the router, the SIM model, the device capability model and the carrier-match
     * checker. cmcManager, slotResolver and satelliteChecker are not released here. release()
     * forwards to this method.
     */
    fun dispose() {
        callRouter.dispose()
        (simManager as SimModel).dispose()
        (cmcAccountState as DeviceCapabilityModel).dispose()
        featureChecker.dispose()
    }

    /**
     * The notice showEntryCountTip put up over the call history detail; the detail screen closes
     * it with its other dialogs. Null while none was shown.
     */
    var popup: androidx.fragment.app.DialogFragment? = null

    /**
     * The AT&T notice shown once, on the 5th call history detail entry (the caller counts the
     * entries): the AT&T video calling start-up notice. Nothing is shown while one is already up
     * or after the fragment manager saved its state.
     */
    fun showEntryCountTip(activity: androidx.fragment.app.FragmentActivity, fm: androidx.fragment.app.FragmentManager) {
        Logger2.logInfo("CallModelUiManager", "showEntryCountTip : $activity")
        // After the fragment manager saved its state, show() would throw IllegalStateException.
        // The static flag is set before show(), so it catches a second request even before the
        // first transaction adds the fragment. The tag lookup catches a dialog that is already
        // attached.
        if (fm.isStateSaved || app.dialogs2.StartUpDialogFragment.isShowing ||
            fm.findFragmentByTag("StartUpDialogFragment") != null) {
            return
        }
        val notice = app.dialogs2.StartUpDialogFragment()
        app.dialogs2.StartUpDialogFragment.isShowing = true
        popup = notice
        notice.show(fm, "StartUpDialogFragment")
    }

    /** Releases the models it holds when the contact list's dependencies are torn down (dispose). */
    fun release() = dispose()

    /**
     * One number gives a direct video call intent on a tel: URI with audio-only off. Two or more
     * numbers give the group action with the whole list as the members extra. An empty list also
     * takes the group branch, since only a size of exactly 1 picks the single branch.
     */
    fun createDuoGroupCallIntent(list: ArrayList<String>): Intent {
        Logger2.logSensitive("CallModelUiManager", "startDuoGroupVideoCall e164Numbers : $list")
        val intent =
            if (list.size == 1) {
                val intent2 = Intent("com.google.android.apps.tachyon.action.CALL")
                    .setPackage("com.google.android.apps.tachyon")
                    .setData(Uri.fromParts("tel",
                        list[0],
                        null as String?
                    ))
                    .putExtra("com.google.android.apps.tachyon.extra.IS_AUDIO_ONLY",
                        false)
                // Only when getLockTaskMode() returns 2 does the single-number intent get NEW_TASK
                // and CLEAR_TOP. The group intent never gets these flags.
                if (LockTaskUtil.getLockTaskMode() == 2) {
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                intent2
            } else {
                Logger2.logInfo("CallModelUiManager", "GOOGLE_DUO_GROUP_CALL_MEMBERS")
                Intent("com.google.android.apps.tachyon.action.CALL_GROUP_MEMBERS")
                    .setPackage("com.google.android.apps.tachyon")
                    .putStringArrayListExtra("members", ArrayList(list))
            }
        return intent
    }

    /**
     * An empty Intent is returned both when the satellite dialog was shown and when
     * buildCallIntent yields null. The caller cannot tell these two cases apart from the intent
     * alone.
     */
    fun createVideoCallIntent(callee: Callee): Intent {
        Logger2.logSensitive("CallModelUiManager",
            "placeVideoCall with callee : $callee, accountHandle : null, userName : null")
        // toCallSlotType(null) always returns null, so the satellite check falls back to the
        // default subscription id.
        val slotType: Int? = toCallSlotType(null)

        // hasDefaultOption is false here, so the CHN op-style early exit in showSatDialogIfNeeded
        // does not apply to video calls.
        val dialog = showSatDialogIfNeeded(
            context = callee.context,
            slotId = slotType,
            number = callee.phoneNumber,
            hasDefaultOption = false,
        )

        return if (dialog) {
            Intent()
        } else {
            val callBundle = CallBundle(
                contactName = callee.contactName,
                photoUri = callee.photoUri,
                contactId = callee.contactId,
                reformatNumber = callee.reformatNumber,
            )
            // The bundle is marked as a video call before both the URI and the intent are built
            // from it.
            callBundle.volteVideo = true
            val buildCallUri = callRouter.buildCallUri(callee.phoneNumber, callBundle)
            callRouter.buildCallIntent(buildCallUri, callBundle) ?: Intent()
        }
    }

    /**
     * True only when isPhoneSupported(), isCmcActive() and at least one inserted SIM all hold.
     * placeCallFromListAction uses this to decide whether to compute an account code at all.
     */
    fun isPossibleCmcCall(): Boolean {
        val isCmcCall = (cmcAccountState as DeviceCapabilityModel).isPhoneSupported() &&
            (cmcManager as CmcSettingManager).isCmcActive() &&
            (simManager as SimModel).countInsertedSim() >= 1
        DebugLog.logBoolean("isPossibleCmcCall : ", "CallModelUiManager", isCmcCall)
        return isCmcCall
    }

    /**
     * hasDefaultOption is always true on this path, so under the CHN op style the action runs with
     * no satellite check. The action runs synchronously on the calling thread.
     */
    fun runIfNotSatCall(context: Context?, slotId: Int?, number: String?, action: () -> Unit) {
        if (!showSatDialogIfNeeded(context = context, slotId = slotId, number = number, hasDefaultOption = true)) {
            action.invoke()
        }
    }

    /**
     * No slot is passed, so the satellite check uses the default subscription. UpdateProfileAction
     * gets this manager, the number, the callee and a trailing 0.
     */
    fun placeCall(callee: Callee) {
        Logger2.logSensitive("CallModelUiManager", "placeCall with number : $callee")
        val number = callee.phoneNumber
        runIfNotSatCall(
            context = callee.context,
            slotId = null,
            number = number,
            action = UpdateProfileAction(this, number, callee, 0)
        )
    }

    /**
     * Computes an integer account code from the call log entry before calling, and only when
     * isPossibleCmcCall() holds. For a CMC log entry the code starts at 7, and becomes 8 or 9 when
     * more than one distinct slot is selected on the primary device and the recent slot is 0 or 1.
     * Otherwise a CMC default account or slot 0 gives 5, and slot 1 on a multi-SIM model gives 6.
     * Every other case leaves the code null.
     */
    fun placeCallFromListAction(callee: Callee, recentlyUsedSimSlot: Int?, isCmcCallLog: Boolean?) {
        Logger2.logInfo("CallModelUiManager", "placeCallFromListAction recentlyUsedSimSlot : $recentlyUsedSimSlot isCmcCallLog : $isCmcCallLog")
        val cmcManager2 = cmcManager as CmcSettingManager
        val telecomDataSource: PhoneAccount? = (cmcManager2.stateModel as TelecomDataSource).getDefaultPhoneAccount()
        var selectedSlotCount = 0
        val accountHandle2: PhoneAccountHandle? = telecomDataSource?.accountHandle
        val id: String? = accountHandle2?.id
        // The default account counts as CMC when its id contains the text CMC. A missing account
        // or a missing id gives false.
        val isCmcAccount = id?.let { StringUtils.contains(it, "CMC") } ?: false
        var accountHandle: Int? = null
        if (isPossibleCmcCall()) {
            if (isCmcCallLog == true) {
                var callBackAccount = 7
                // The selected-slot lookup happens only when isCmcActive() and
                // isDualDeviceActive() both hold. Otherwise selectedSlotCount stays 0 and the code
                // stays 7.
                if (cmcManager2.isCmcActive() && cmcManager2.isDualDeviceActive()) {
                    val client: CmcSettingsClient? =
                        (cmcManager2.dataSource as CmcSettingsRepository).getCmcConnection()
                    // A null connection also leaves selectedSlotCount at 0.
                    if (client != null) {
                        Log.d("CmcSettingManager", "getSelectedSimSlotsOnPd")
                        val cmcContext = client.context
                        val selectedSimSlots: ArrayList<Int>
                        if (cmcContext == null) {
                            Log.e("CmcSettingManager", "context is null")
                            selectedSimSlots = ArrayList()
                        } else if (!CmcSettingsClient.isAvailable()) {
                            selectedSimSlots = ArrayList()
                        } else {
                            // The global setting is only read when supported; -2 means "not set"
                            val globalValue = if (CmcSettingsClient.isGlobalDbSupported) {
                                Settings.Global.getInt(cmcContext.contentResolver, "cmc_selected_sims_on_pd", -2)
                            } else {
                                -2
                            }
                            // A stored global value maps 0 to slot 0, 1 to slot 1 and 2 to both
                            // slots. Any other value maps to no slots.
                            if (globalValue != -2) {
                                Log.i("CmcSettingManager",
                                    "call inf : getSelectedSimSlotsOnPd success with global db : $globalValue")
                                selectedSimSlots = when (globalValue) {
                                    0 -> ArrayList(Arrays.asList(0))
                                    1 -> ArrayList(Arrays.asList(1))
                                    2 -> ArrayList(Arrays.asList(0, 1))
                                    else -> ArrayList()
                                }
                            } else {
                                // Without a global value, the slots come from the provider call. A
                                // null bundle, a result other than 1, or any exception leaves this
                                // null, and the null becomes an empty list below.
                                var slotsFromProvider: ArrayList<Int>? = null
                                try {
                                    val bundle: Bundle? = cmcContext.contentResolver
                                        .call(client.uri, "v1/get_selected_sim_slots_on_pd", null, null)
                                    if (bundle != null) {
                                        if (bundle.getInt("result", -1) == 1) {
                                            slotsFromProvider = bundle.getIntegerArrayList("selected_sim_slots_on_pd")
                                            Log.d("CmcSettingManager", "call inf : getSelectedSimSlotsOnPd success")
                                            if (slotsFromProvider == null) {
                                                Log.e("CmcSettingManager", "selectedSimSlotsList is null")
                                                slotsFromProvider = ArrayList()
                                            }
                                        } else {
                                            Log.e("CmcSettingManager",
                                                "call inf : getSelectedSimSlotsOnPd fail : " + bundle.getString("error_reason"))
                                        }
                                    }
                                } catch (e2: Exception) {
                                    Log.e("CmcSettingManager", "exception is occured : $e2")
                                }
                                selectedSimSlots = slotsFromProvider ?: ArrayList()
                            }
                        }
                        // Duplicates are dropped before counting, so a list [0, 0] counts as one
                        // slot and keeps the code at 7.
                        selectedSlotCount = selectedSimSlots.toSet().size
                    }
                    ModelNameUtils.logInfoWithInt(selectedSlotCount, "getSelectedSimSlotsOnPd : ", "ContinuityDataSource")
                    // Only more than one selected slot changes the code. For example, slots [0, 1]
                    // with recent slot 1 give 9, and with recent slot 2 the code stays 7.
                    // recentlyUsedSimSlot must be non-null here, or !! throws.
                    if (selectedSlotCount > 1) {
                        if (recentlyUsedSimSlot!! == 0) {
                            callBackAccount = 8
                        } else if (recentlyUsedSimSlot == 1) {
                            callBackAccount = 9
                        }
                    }
                }
                accountHandle = callBackAccount
                ModelNameUtils.logInfoWithInt(callBackAccount, "getCmcCallBackAccount : ", "CallModelUiManager")
            } else if (isCmcAccount) {
                accountHandle = 5
            } else if (recentlyUsedSimSlot == 0) {
                accountHandle = 5
            } else if ((simManager as SimModel).isMultiSimModel() && recentlyUsedSimSlot == 1) {
                accountHandle = 6
            }
        }
        val callNumber = callee.phoneNumber
        // The recent slot goes to the satellite check as the slot id. Both the slot and the code
        // go to UpdateIntegerAction with a trailing 0.
        val action = UpdateIntegerAction(this, callNumber, callee, recentlyUsedSimSlot, accountHandle, 0)
        runIfNotSatCall(
            context = callee.context,
            slotId = recentlyUsedSimSlot,
            number = callNumber,
            action = action
        )
    }

    /**
     * The direction string travels in the bundle's directCall reference. The callee's other fields
     * are copied into the bundle, so the action receives the bundle and not the callee.
     */
    fun placeCallWithDirectCall(callee: Callee, direction: String?) {
        Logger2.logSensitive("CallModelUiManager", "placeCallWithDirectCall callee : $callee direction : $direction")
        val callBundle = CallBundle(
            contactName = callee.contactName,
            photoUri = callee.photoUri,
            directCall = AtomicReference(direction),
            contactId = callee.contactId,
            reformatNumber = callee.reformatNumber,
        )
        val callNumber = callee.phoneNumber
        val action = UpdateValueAction(this, callNumber, callBundle, 0)
        runIfNotSatCall(
            context = callee.context,
            slotId = null,
            number = callNumber,
            action = action
        )
    }

    /**
     * With carrier matching enabled and a non-empty number list, CallActionTask handles the list.
     * Otherwise a slot of 0 or more calls on that slot, and a negative slot falls back to
     * placeCall with no slot. For example, slot -1 with a null list ends in placeCall.
     */
    fun placeCallWithNumberList(callee: Callee, slotId: Int, numberList: ArrayList<String>?) {
        Logger2.logSensitive("CallModelUiManager",
            "placeCallWithNumberList callee : $callee slotId : $slotId numberList : $numberList")
        val isCarrierMatchingEnabled = featureChecker.isCarrierMatchingEnabled()

        if (isCarrierMatchingEnabled && numberList != null && !numberList.isEmpty()) {
            runIfNotSatCall(
                context = callee.context,
                slotId = slotId,
                number = callee.phoneNumber,
                action = CallActionTask(this, callee.phoneNumber, numberList, callee, 2)
            )
        } else if (slotId >= 0) {
            placeCallWithSlotId(callee, slotId, null)
        } else {
            placeCall(callee)
        }
    }

    fun placeCallWithRtt(callee: Callee, isTestMode: Boolean?, accountHandle: Int?, simSlot: Int?) {
        Logger2.logSensitive("CallModelUiManager", "placeCallWithRtt callee : $callee with ..etc")
        // The satellite check gets the slot derived from accountHandle (0 or 5 to 0, 1 or 6 to 1,
        // anything else to null). The action gets simSlot and accountHandle unchanged.
        val callType: Int? = toCallSlotType(accountHandle)

        runIfNotSatCall(
            context = callee.context,
            slotId = callType,
            number = callee.phoneNumber,
            action = UpdateFlagsAction(this, callee.phoneNumber, callee, isTestMode, simSlot, accountHandle)
        )
    }

    /**
     * When the listener does not take the number, the call goes through UpdateIntegerAction with
     * the slot, the recent slot and a trailing 1. placeCallFromListAction passes 0 in that
     * position.
     */
    fun placeCallWithSlotId(callee: Callee, slotId: Int?, recentlyUsedSimSlot: Int?) {
        Logger2.logSensitive("CallModelUiManager",
            "placeCallWithSlotId callee : $callee slotId : $slotId accountHandle : $recentlyUsedSimSlot")
        val number = callee.phoneNumber
        // No slot given while both SIMs are on and the preferred SIM is "ask always": the dialpad's
        // listener (set only while it places a call) picks the SIM instead of the call going out.
        val listener = simSelectionListener
        if (listener != null && slotId == null && (simManager as SimModel).isMultiSimInserted() &&
            simSelectionItems().size > 1 && simManager.isAskAlways()
        ) {
            listener(number)
            return
        }
        runIfNotSatCall(
            context = callee.context,
            slotId = slotId,
            number = number,
            action = UpdateIntegerAction(this, number, callee, slotId, recentlyUsedSimSlot, 1)
        )
    }

    /**
     * The keypad's call action (DialpadButtonPresenter.showCallActionPopup): a voice call to the
     * request's callee on its SIM slot (0/1; any other slot lets placeCallWithSlotId choose). A
     * callee without a context takes the request's activity.
     */
    fun startCall(request: app.ims.model.ImsClickVtButtonData) {
        Logger2.logSensitive("CallModelUiManager",
            "startCall callee : ${request.callee} simSlot : ${request.simSlot} origin : ${request.origin}")
        val callee = if (request.callee.context == null) request.callee.copy(context = request.activity) else request.callee
        val slot = request.simSlot
        placeCallWithSlotId(callee, if (slot == 0 || slot == 1) slot else null, null)
    }

    /**
     * There is no SIM-selection step here, unlike placeCallWithSlotId. simSlot goes straight to
     * the satellite check and to SlotCallAction, together with the recent slot and a trailing 0.
     */
    fun placeCallWithSlotIdAndRecentlyUsedSimSlot(callee: Callee, simSlot: Int, recentlyUsedSimSlot: Int) {
        Logger2.logSensitive(
            "CallModelUiManager",
            "placeCallWithSlotIdAndRecentlyUsedSimSlot callee : $callee simSlot : $simSlot recentlyUsedSimSlot : $recentlyUsedSimSlot"
        )
        val number = callee.phoneNumber
        val action = SlotCallAction(this, number, callee, simSlot, recentlyUsedSimSlot, 0)
        runIfNotSatCall(
            context = callee.context,
            slotId = simSlot,
            number = number,
            action = action
        )
    }

    /**
     * Sub numbers come from the default-number slot, and -1 there means nothing happens. Two or
     * more sub numbers open the selection dialog and exactly one is called directly. Zero sub
     * numbers, or an empty or null callee number with a single sub number, do nothing.
     */
    fun placeCallWithSubNumber(activity: Context, callee: Callee, view: View?) {
        val defaultSlot = (simManager as SimModel).getDefaultNumberSlot()
        Logger2.logSensitive("CallModelUiManager", "placeCallWithSubNumber sloitId : $defaultSlot anchorView : $view callee : $callee")

        if (defaultSlot == -1) {
            Logger2.logWarn("CallModelUiManager", "No enable sim for sub number call")
            return
        }

        val subNumbers: ArrayList<String> = simManager.getSubNumbers(defaultSlot)
        Logger2.logSensitive(
            "CallModelUiManager",
            "placeCallWithSubNumber subNumberList : ${subNumbers.size} includeMain false"
        )

        val callNumber = callee.phoneNumber

        if (subNumbers.size > 1) {
            // The cast requires activity to be an AppCompatActivity.
            val requireFragmentManager = (activity as AppCompatActivity).supportFragmentManager
            // The dialog's inputs are passed through static fields of
            // SelectSubNumberDialogFragment, set before the dialog is created. The anchor view is
            // held weakly, so the dialog does not keep it alive.
            SelectSubNumberDialogFragment.requestKey = callNumber
            SelectSubNumberDialogFragment.subNumberList = subNumbers
            SelectSubNumberDialogFragment.hasDefaultOption = false
            SelectSubNumberDialogFragment.showErrorOnly = false
            SelectSubNumberDialogFragment.defaultSlot = defaultSlot
            SelectSubNumberDialogFragment.anchorViewRef = WeakReference(view)
            // The labels are the same strings as the sub numbers, copied into an array.
            val labels = SelectSubNumberDialogFragment.subNumberList
            if (labels != null) {
                SelectSubNumberDialogFragment.subNumberLabels = (labels as List<CharSequence>).toTypedArray<CharSequence>()
            }
            val dialogFragment = SelectSubNumberDialogFragment()
            // If a dialog with this tag is already attached, the static fields are still
            // overwritten but no second dialog is shown.
            if (requireFragmentManager.findFragmentByTag("SelectSubNumberDialogFragment") == null) {
                dialogFragment.show(requireFragmentManager, "SelectSubNumberDialogFragment")
            }
            return
        }

        if (subNumbers.size != 1 || callNumber.isNullOrEmpty()) {
            return
        }
        // The first character of a sub number holds its slot digit
        val parseInt = Integer.parseInt(subNumbers[0][0].toString())
        // The parsed digit goes to SlotCallAction as its recent-slot argument, with the default
        // slot as the call slot and a trailing 1. For example, a sub number starting with 1 on
        // default slot 0 gives (0, 1).
        val action = SlotCallAction(this, callNumber, callee, defaultSlot, parseInt, 1)
        runIfNotSatCall(
            context = callee.context,
            slotId = defaultSlot,
            number = callNumber,
            action = action
        )
    }

    /**
     * The satellite check gets simSlot mapped by toCallSlotType, while CallActionTask gets the raw
     * simSlot. For example, simSlot 6 is checked as slot 1.
     */
    fun placeVideoCallWithAccount(callee: Callee, simSlot: Int?) {
        Logger2.logSensitive("CallModelUiManager", "placeVideoCall with callee : $callee, accountHandle : $simSlot")
        val type: Int? = toCallSlotType(simSlot)
        val number = callee.phoneNumber
        val action = CallActionTask(this, number, callee, simSlot, 3)

        runIfNotSatCall(
            context = callee.context,
            slotId = type,
            number = number,
            action = action
        )
    }

    /**
     * The account is known only by its id, so no slot is derived and the satellite check uses the
     * default subscription id.
     */
    fun placeVideoCallByAccountId(callee: Callee, phoneAccountId: String) {
        Logger2.logSensitive("CallModelUiManager", "placeVideoCallByAccountId with callee : $callee, accountHandle : $phoneAccountId")
        val number = callee.phoneNumber
        val action = CallActionTask(this, number, callee, phoneAccountId, 4)

        runIfNotSatCall(
            context = callee.context,
            slotId = null,
            number = number,
            action = action
        )
    }

    /** A plain voice call to [phoneNumber] with no contact attached (placeCall's satellite check applies). */
    fun placeCallWithNumber(phoneNumber: String) {
        // reformatNumber keeps its default of true and context stays null. So the satellite
        // dialog, which needs a non-null context, never shows for this call.
        placeCall(Callee(phoneNumber, null, null, null))
    }

    /** The video call on the SIM of [accountHandle], under the name the video-call dialogs call it. */
    fun placeVideoCallWithAccountHandle(callee: Callee, accountHandle: Int?) =
        placeVideoCallWithAccount(callee, accountHandle)

    /** The video call intent for [callee] (createVideoCallIntent), under the name the dialogs call it. */
    fun placeVideoCallWithCallee(callee: Callee): Intent = createVideoCallIntent(callee)

    /** The Duo call intent for one number or a group (createDuoGroupCallIntent), under the dialogs' name. */
    fun startDuoGroupVideoCall(e164Numbers: ArrayList<String>): Intent = createDuoGroupCallIntent(e164Numbers)

    /**
     * A video group call on the self-managed account [phoneAccountId] to [recipients]: CallActionTask's
     * group branch (the tel URI of the first recipient, the whole list in the bundle), run when no
     * satellite dialog is shown, as ImsUiManager's group call does it.
     */
    fun placeVideoGroupCallWithRecipients(callee: Callee, phoneAccountId: String?, recipients: ArrayList<String>?) {
        val number = callee.phoneNumber
        Logger2.logSensitive("CallModelUiManager",
            "placeVideoGroupCallWithRecipients phoneAccountId : $phoneAccountId recipient : ${recipients?.size}phoneNumber : $number")
        runIfNotSatCall(
            context = callee.context,
            slotId = null,
            number = number,
            action = CallActionTask(this, number, phoneAccountId, recipients, 5)
        )
    }

    /**
     * This skips the satellite check and starts the activity at once, from the application
     * context. The voicemail URI has an empty scheme-specific part, and the slot travels in the
     * bundle's simSlot.
     */
    fun placeVvmCall(slotId: Int?) {
        Logger2.logSensitive("CallModelUiManager", "placeVvmCall slotId : $slotId ")
        val context = Logger2.getAppContext()
        val uri = Uri.fromParts("voicemail", "", null as String?)
        Logger2.logInfo("DialtactsCallModel", "voicemail")
        val callBundle = CallBundle()

        callBundle.simSlot = slotId
        callRouter.startCallActivity(context, callRouter.buildCallIntent(uri, callBundle))
    }

    /**
     * Falls back to the application context when none is given. The NEW_TASK flag set below lets
     * startActivity work from a non-activity context.
     */
    fun sendMessage(context: Context?, numberOrEmail: String) {
        Logger2.logSensitive("CallModelUiManager", "sendMessage numberOrEmail : $numberOrEmail activity : $context")
        var activity = context
        if (activity == null) {
            activity = Logger2.getAppContext()
        }
        // Commas become P and semicolons become W, then a double bar becomes a semicolon.
        // Replacing the double bar last keeps its new semicolon from turning into W. For example,
        // 123,4;5||678 becomes 123P4W5;678.
        val formattedNumber =
            numberOrEmail.replace(",", "P").replace(";", "W").replace("||", ";")
        val intent = Intent("android.intent.action.SENDTO", Uri.fromParts("smsto", formattedNumber, null as String?))
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // When isCmcOrSmsCapable() is false, the intent is pinned to one fixed messaging package.
        // Otherwise the system resolves the SENDTO target.
        if (!callRouter.telephonyManager.isCmcOrSmsCapable()) {
            intent.setPackage("com.samsung.android.messaging")
        }
        val uri = intent.data
        val extras = intent.extras
        Logger2.logSensitive("DialtactsCallModel", "messageIntent data : $uri, extra : $extras")

        // A missing handler is only logged. A context that is still null after the fallback means
        // nothing is started.
        try {
            activity?.startActivity(intent)
        } catch (e2: ActivityNotFoundException) {
            Logger2.logError("DialtactsCallModel", "No activity found : $e2")
        }
    }

    fun setAssistedDialType(dialpadType: DialpadType) {
        Logger2.logSensitive("DialtactsCallModel", "assistedDialType : $dialpadType")
        // The type is stored on CallModel itself rather than on callRouter, so it is shared across
        // instances.
        CallModel.dialpadState = dialpadType
    }

    /**
     * Returns true only when it has shown the guide dialog, and callers then skip their action.
     * The check applies only when the op style variation, or failing that the IMS op style, is TMB
     * or TMK. It is skipped outright for the CHN op style when hasDefaultOption is true. A null or
     * -1 slot is replaced by TelephonyModel's subscription id.
     */
    fun showSatDialogIfNeeded(context: Context?, slotId: Int?, number: String?, hasDefaultOption: Boolean): Boolean {
        if (CscFeatureUtil.isOpStyleCHN() && hasDefaultOption) {
            return false
        }
        var variation: String? = CscFeatureUtil.getOpStyleVariation()
        var isOpStyleTmb = "TMB" == variation || "TMK" == variation

        if (!isOpStyleTmb) {
            variation = CscFeatureUtil.getImsOpStyle()
            isOpStyleTmb = "TMB" == variation || "TMK" == variation
            if (!isOpStyleTmb) {
                return false
            }
        }
        val subId = if (slotId == null || slotId == -1) {
            (slotResolver as TelephonyModel).getSlotSubscriptionId()
        } else {
            slotId
        }
        // An emergency number for this id never gets the dialog, so the caller's action runs.
        val satellite = PhoneNumberHelper.isEmergencyNumber(subId, number)
        // A null context never shows the dialog. A non-null context must be a AppCompatActivity, or the
        // cast below throws.
        if (!satellite && context != null && (satelliteChecker as NonTerrestrialModel).isNonTerrestrialNetwork()) {
            Logger2.logInfo("CallModelUiManager", "showSatDialog : $context")
            // The dialog receives an ActionTuple carrying this manager, the number, the context
            // and a trailing 13.
            val fragment = GuideDialogFragment(1, ActionTuple(this, number, context, 13))
            fragment.show((context as AppCompatActivity).supportFragmentManager, null)
            return true
        }
        return false
    }

    companion object {
        @JvmStatic
        fun toCallSlotType(accountHandle: Int?): Int? {
            return if (accountHandle != 0 && accountHandle != 5) {
                if (accountHandle != 1 && accountHandle != 6) {
                    null
                } else {
                    1
                }
            } else {
                0
            }
        }
    }
}
