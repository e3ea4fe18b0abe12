/*
 * Routes a dialog button click to one of several behaviours chosen by the integer kind fixed at
 * construction, casting the three untyped arguments to whatever that branch expects. Kind 0
 * returns the delete-contact choice as a Bundle. Kind 1 opens video-calling call settings, with a
 * network-settings fallback. Kind 2 applies a status-warning confirmation for one SIM slot. Kind 3
 * may launch a not-scam report and then runs a callback. Kind 4 stores a do-not-show flag and
 * finishes an activity. Any other kind completes the add-tag dialog. Callers must pass arguments
 * in the order and types their kind casts them to, or onClick throws ClassCastException.
 */
package app.dialer

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import app.api.ApiListener
import app.sim2.SimModel
import app.callsettings.CallSettingsFeatureKey
import androidx.appcompat.app.AlertDialog
import app.dialer.data.MarkNotScamDialog
import androidx.appcompat.app.AppCompatActivity
import app.dialogs2.AttStatusWarningDialogFragment
import app.dialogs2.MyProfileLvcWarningDialogFragment
import app.dialogs2.StatusWarningDialogFragment
import app.addtocontacts.dialog.AddTagDialogFragment
import app.addtocontacts.dialog.BaseDialogFragment as TagBridge
import app.text.DebugLog
import dialer.TelephonyDataSource
import app.settings.SettingModel
import app.settings.SuspendMarker
import app.dialer.data.PreferenceModel
import app.dialer.data.DialerPreferenceModel
import app.telephony.TelephonyListener
import app.telephony.TelephonyModel
import app.ui2.PopOverUtils
import app.ui2.PopupLayoutInfo
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.SaLogger
import com.samsung.android.app.telephonyui.callsettingslib.CallSettingsFeature
import com.samsung.android.dialer.R
import com.samsung.android.dialer.notification.view.NotificationActionActivity

class ActionClickListener : DialogInterface.OnClickListener {
    /**
     * Untyped payloads whose meaning depends on kind; each branch of onClick casts them to its own
     * types.
     */
    val listenerArg1: Any
    val listenerArg2: Any
    val listenerArg3: Any

    /**
     * Selects the branch in onClick: 0 to 4 are fixed branches, and every other value falls
     * through to the add-tag branch.
     */
    val kind: Int

    /**
     * Stores the arguments in the order given, so the caller must match them to kind, as in
     * ActionClickListener(fragment, builder, checkBox, 0) from the delete dialog.
     */
    constructor(arg1: Any, arg2: Any, arg3: Any, initKind: Int) {
        this.listenerArg1 = arg1
        this.listenerArg2 = arg2
        this.listenerArg3 = arg3

        this.kind = initKind
    }

    /**
     * Builds the kind 4 listener. The arguments are stored in a different order than they are
     * given: the preference model becomes listenerArg1, the activity becomes listenerArg2 and the
     * check box becomes listenerArg3, matching the casts in branch 4.
     */
    constructor(arg1: CheckBox, arg2: DialerPreferenceModel, arg3: NotificationActionActivity) {
        this.listenerArg1 = arg2
        this.listenerArg2 = arg3
        this.listenerArg3 = arg1

        this.kind = 4
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {

        when (kind) {

            // Delete confirmation: the fragment receives the accessibility announcement text and
            // whether linked contacts should also be deleted.
            0 -> {
                val deleteContactDialogFragment = listenerArg1 as DeleteContactDialogFragment
                val builder =  listenerArg2 as AlertDialog.Builder
                val checkBox = listenerArg3 as CheckBox

                SaLogger.sendScreenLog("501", "5142")
                val deleteTypeAccessibilityString =
                    (builder.context.getString(R.string.done_deleted))
                // Read at click time, so it reflects the user's last toggle of the box in the
                // dialog view.
                val deleteLinkedContactToo = checkBox.isChecked

                val result = Bundle()
                result.putString("deleteTypeAccessibilityString", deleteTypeAccessibilityString)
                result.putBoolean("deleteLinkedContactToo", deleteLinkedContactToo)

                // The two Bundle keys written above must match the keys read wherever this
                // sendResult result is consumed.
                deleteContactDialogFragment.sendResult(result)
            }

            // Opens call settings at a video-calling page, picking the dual-SIM page variant when
            // two SIMs are inserted.
            1 -> {
                val dialog1 = listenerArg1 as AttStatusWarningDialogFragment
                val simAccessor = listenerArg2 as ApiListener
                val hostActivity = listenerArg3 as AppCompatActivity
                val settingsIntent = Intent("com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS")
                // The cast assumes the ApiListener is a SimModel. For example, a count of 2
                // selects VIDEO_CALLING_ATT_DUOS, and any other count, including 0 or 1, selects
                // the single variant.
                if ((simAccessor as SimModel).countInsertedSim() == 2) {
                    settingsIntent.putExtra(":settings:fragment_args_key", "VIDEO_CALLING_ATT_DUOS")
                } else {
                    settingsIntent.putExtra(":settings:fragment_args_key", "VIDEO_CALLING_ATT")
                }
                // FLAG_ACTIVITY_CLEAR_TOP brings an already running settings activity forward and
                // closes the activities above it, instead of stacking a new copy.
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                try {
                    // The popover launch uses the fragment's own activity; hostActivity is used
                    // only by the fallback below.
                    val activity = dialog1.activity as AppCompatActivity
                    PopOverUtils.startActivityPopOver(activity, settingsIntent, PopupLayoutInfo.createDefault())
                } catch (e: ActivityNotFoundException) {
                    Logger2.logDebug("RCS-AttStatusWarningDialogFragment", "ActivityNotFoundException2 : $e")
                    Logger2.logWarning("RCS-AttStatusWarningDialogFragment", "No activity found for intent : " + settingsIntent.action)
                    // Fallback when nothing handles the call settings action: opens a mobile
                    // network settings screen, with the action chosen by Logger2.isDebugMode().
                    val secondIntent = Intent()
                    if (Logger2.isDebugMode()) {
                        secondIntent.action = "com.samsung.phone.action.LAUNCH_MOBILE_NETWORK_SETTING_ACTIVITY"
                    } else {
                        secondIntent.action = "com.samsung.android.app.telephonyui.action.OPEN_NET_SETTINGS"
                    }
                    // A second ActivityNotFoundException is only logged, so a missing settings
                    // screen does not crash the click.
                    try {
                        hostActivity.startActivity(secondIntent)
                    } catch (e2: ActivityNotFoundException) {
                        Logger2.logDebug("RCS-AttStatusWarningDialogFragment", "ActivityNotFoundException3 : $e2")
                        Logger2.logWarning("RCS-AttStatusWarningDialogFragment", "No activity found for intent : " + secondIntent.action)
                    }
                }
            }

            2 -> {
                val fragment = listenerArg1 as StatusWarningDialogFragment
                val accessor = listenerArg2 as TelephonyListener
                val settingsBroadcaster = listenerArg3 as SuspendMarker

                // pressOk is set before the status is examined, so it is true even on the Status
                // error path.
                fragment.pressOk = true
                Logger2.logInfo("RCS-StatusWarningDialogFragment", "press ok")

                when (fragment.status) {
                    // Status 0 turns mobile data on through the slot's TelephonyManager. A null
                    // manager skips the call, but both log lines still report true.
                    0    -> {
                            val slotId = fragment.slotId
                            val accessor2 = accessor as TelephonyModel
                            (accessor2.dataSource as TelephonyDataSource).getTelephonyManager(slotId)
                                ?.setDataEnabled(true)
                            val str = "TelephonyModel"
                            Logger2.logDebug("TelephonyDataSource", "setDataEnabled($slotId) : true")
                            Logger2.logInfo(str, "setDataEnabled($slotId) : true")

                            // The same tail ends statuses 0, 1 and 2. Without MVNO operator mode
                            // the LVC warning dialog is shown from the fragment's anchor view and
                            // fragment manager; with it, the fragment schedules an IMS refresh
                            // instead.
                            if (!CscFeatureUtil.isMvnoOperatorEnabled()) {
                                val rct = fragment.anchorView
                                val ts = fragment.parentFragmentManager
                                val rxDialog = fragment.rxSubscription
                                val slotIndex = fragment.slotId
                                MyProfileLvcWarningDialogFragment.show(rct, ts, fragment, rxDialog, slotIndex)
                            } else {
                                fragment.scheduleImsRefresh()
                            }
                    }
                    // Status 1 resets the voice call type for slot 0 or 1; any other slot id
                    // writes nothing.
                    1    -> {
                            SaLogger.sendScreenLog("113", "3602")
                            val slotId =  fragment.slotId
                            val accessor3 = settingsBroadcaster as SettingModel

                            val slotId0 = slotId == 0
                            val prefs = accessor3.store
                            // Each slot has its own setting name; for example, slotId 1 writes 0
                            // to voicecall_type2.
                            if (slotId0) {
                                val onKey = "voicecall_type"
                                prefs.setValue(0, onKey)
                            } else if (slotId == 1) {
                                val onKey = "voicecall_type2"
                                prefs.setValue(0, onKey)
                            }

                            // The video call type is set only when video calling is not already on
                            // for this slot.
                            if (!fragment.rxSubscription.isLvcSettingOn(fragment.slotId)) {
                                accessor3.setVideoCallType(fragment.slotId)
                            }

                            // Only status 1 refreshes the IMS network cache after its settings
                            // writes.
                            fragment.rxSubscription.imsModel.refreshNetworkCache(true)

                            if (!CscFeatureUtil.isMvnoOperatorEnabled()) {
                                val rct = fragment.anchorView
                                val ts = fragment.parentFragmentManager
                                val rxDialog = fragment.rxSubscription
                                val slotIndex = fragment.slotId
                                MyProfileLvcWarningDialogFragment.show(rct, ts, fragment, rxDialog, slotIndex)
                            } else {
                                fragment.scheduleImsRefresh()
                            }
                    }
                    // Status 2 always sets the video call type. The voice call type is reset only
                    // when VoLTE is not already on for the slot.
                    2    -> {
                            val slotId = fragment.slotId
                            val accessor3 = settingsBroadcaster as SettingModel

                            accessor3.setVideoCallType(slotId)

                            if (!fragment.rxSubscription.isVoLteSettingOn(fragment.slotId)) {
                                val currentSlotId = fragment.slotId
                                val prefs = accessor3.store
                                // Uses the same slot-to-setting mapping as status 1; slots other
                                // than 0 and 1 write nothing.
                                if (currentSlotId == 0) {
                                    val onKey = "voicecall_type"
                                    prefs.setValue(0, onKey)
                                } else if (currentSlotId == 1) {
                                    val onKey = "voicecall_type2"
                                    prefs.setValue(0, onKey)
                                }
                            }

                            if (!CscFeatureUtil.isMvnoOperatorEnabled()) {
                                val rct = fragment.anchorView
                                val ts = fragment.parentFragmentManager
                                val rxDialog = fragment.rxSubscription
                                val slotIndex = fragment.slotId
                                MyProfileLvcWarningDialogFragment.show(rct, ts, fragment, rxDialog, slotIndex)
                            } else {
                                fragment.scheduleImsRefresh()
                            }
                    }
                    else -> Logger2.logError("RCS-StatusWarningDialogFragment", "Status error")
                }
            }

            // Kind 3 takes a context, a package name and a callback. An empty package name skips
            // the report, and the callback runs in every case, after any launch attempt or
            // failure.
            3 -> {
                val context = listenerArg1 as Context
                val packageName = listenerArg2 as String
                val callback = listenerArg3 as Function0<Any?>

                if (packageName.isNotEmpty()) {
                    val brivaRexModel = MarkNotScamDialog.lazyValue.value
                    // The report activity is started only when the scam detection call settings
                    // feature is supported. Setting the package limits intent resolution to that
                    // one app; if it is absent, the exception is logged.
                    if (CallSettingsFeature.isSupported(context, CallSettingsFeatureKey.SCAM_DETECTION_GOOGLE)) {
                        try {
                            val intent = Intent("com.android.incallui.action.NOT_SCAM_REPORT").apply {
                                `package` = "com.samsung.android.incallui"
                            }
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Logger2.logDebug("CallCoreFeedbackUtil", "ActivityNotFoundException : $e")
                        }
                    }

                }
                callback.invoke()
            }

            // A checked box stores do_not_show_two_phone_switch_dialog as true, while an unchecked
            // box leaves the stored value unchanged; the activity finishes either way.
            4 -> {
                val checkBoxDialog = listenerArg3 as CheckBox
                val airSettingsStore: PreferenceModel = listenerArg1 as PreferenceModel
                val notificationActionActivity = listenerArg2 as NotificationActionActivity

                if (checkBoxDialog.isChecked) {
                    airSettingsStore.putBoolean("do_not_show_two_phone_switch_dialog", true)
                }
                notificationActionActivity.finish()
            }

            else -> {
                // Any other kind completes the add-tag dialog: it logs the chosen action, delivers
                // the number and tag to the result listener, and dismisses.
                val addTagDialogFragment = listenerArg1 as AddTagDialogFragment
                val neutralText = listenerArg2 as String
                val detailEventId = listenerArg3 as String
                // The number is currentNumber when launchFromDrasaNor is set; otherwise it is the
                // KEY_PHONE_NUMBER argument, falling back to phoneNumber when that argument is
                // missing.
                val number = if (addTagDialogFragment.launchFromDrasaNor) {
                    addTagDialogFragment.currentNumber
                } else {
                    addTagDialogFragment.arguments?.getString("KEY_PHONE_NUMBER") ?: addTagDialogFragment.phoneNumber
                }
                DebugLog.logInfo("AddTag ", addTagDialogFragment.tagText, TagBridge.TAG)
                // Action a means the neutral text was accepted unchanged onto an untagged entry:
                // currentTag is empty, neutralText is not empty, and tagText equals it. If
                // currentTag is empty and both texts hold the same word, the result is a; any
                // edit, or an existing tag, gives b.
                val action = if (addTagDialogFragment.currentTag.isEmpty() && neutralText.isNotEmpty() && addTagDialogFragment.tagText == neutralText) {
                    "a"
                } else {
                    "b"
                }
                SaLogger.sendDetailLog(detailEventId, "1750", action)

                val newTag = addTagDialogFragment.tagText

                // Without a result listener nothing is delivered, but shouldSetResult is still set
                // and the dialog is still dismissed.
                addTagDialogFragment.resultListener?.let { listener ->
                    val intent = Intent()
                    val bundle = Bundle()
                    // KEY_PHONE_NUMBER carries the original argument number and
                    // KEY_CHANGED_PHONE_NUMBER the resolved one; they differ when
                    // launchFromDrasaNor picked currentNumber. KEY_TAG_ID is 0 when there are no
                    // arguments or no stored id.
                    val oldNumber = addTagDialogFragment.arguments?.getString("KEY_PHONE_NUMBER") ?: number
                    bundle.putString("KEY_PHONE_NUMBER", oldNumber)
                    bundle.putString("KEY_CHANGED_PHONE_NUMBER", number)
                    bundle.putLong("KEY_TAG_ID", addTagDialogFragment.arguments?.getLong("KEY_TAG_ID") ?: 0)
                    bundle.putString("KEY_TAG", newTag)
                    intent.putExtra("BUNDLE_EXTRA", bundle)
                    listener.deliverResult(intent)
                }


                addTagDialogFragment.shouldSetResult = true

                dialog?.dismiss()

            }
        }
    }
}

/**
 * The voice call type keys are System settings, written as SettingModel.setVideoCallType writes
 * the video call type.
 */
private fun app.store.SettingsStore.setValue(value: Int, name: String): Boolean = writeInt(value, name)
