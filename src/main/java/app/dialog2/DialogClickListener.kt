/*
 * Routes clicks from many dialogs through one DialogInterface.OnClickListener. The integer kind
 * fixed at construction picks a branch in onClick, and every branch first casts the stored owner
 * object to the type it expects. A branch then reads state from that owner, such as list data,
 * arguments, a checkbox or selected SIM slots. It then logs statistics, returns a result Intent or
 * Bundle to a target fragment or callback, starts an activity, or places a call. The index which
 * is a button choice for some kinds and a list position for others. An owner paired with the wrong
 * kind fails at the cast with ClassCastException.
 */
package app.dialog2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import adapter.NumberListAdapter
import app.background.CallBackgroundMigrator
import app.calendar.BackgroundMigrationStarter
import app.addtocontacts.dialog.BaseDialogFragment
import app.calendar.PopOverOptions
import app.calendar.PopOverUtils
import app.dialer.RingtoneAndVibrationDialogFragment as RingtoneVibrationDialog
import app.dialer.TrashDetailDeleteDialogFragment as TrashDeleteDialog
import app.calling.dialog.UnblockFailureDialog
import calllog.ui.CallHistoryActionBar
import calllog.ui.CallHistoryBlockListener
import app.calls.ui3.ActionTuple
import app.common.LockTaskUtil
import app.Logger2
import app.common.PhoneNumberHelper
import app.common.StatisticLogger
import app.contact.update.CallModelUiManager
import app.calls.ui.BottomNavDialogAnchor
import app.dialer.MultiModeHolder
import dialer.dialog.AnchoredDialog
import dialer.dialog.ChoiceDialog
import dialer.dialog.CarrierOptionDialog as KddiOptionDialog
import dialer.dialog.MultiNumberDialog
import app.action.MultiNumberItem
import dialer.dialog.RecordedMessageDialogFragment
import app.dialer.listeners3.PlaceDetailFragment
import app.dialer.ui.ContactMenuExecutor
import app.dialog3.CallHistoryDeleteDialogFragment
import app.dialog3.InfoDialogFragment
import app.geomodel.CountryCodeResolver
import app.ims.model.ImsSimSelectionData
import app.launcher.GuideDialogFragment
import app.place.review.CallUtils
import app.listener2.LongPressSimSelectionDialog
import app.sim2.SimModel

import app.tagdialog.ContactListSuppressListener
import app.addtocontacts.dialog.AddToContactsDialog
import app.action.ListActionData
import app.telephony.TelephonyModel
import logging.LogHelper
import app.videocall.dialog.SimSelectionDialog
import app.videocall.dialog.VideoCallSelectionDialogFragment
import ims.videocall.ImsVideoCallIconPolicy
import com.bumptech.glide.c_2
import com.samsung.android.dialer.R
import yellowpage.fragment.YellowPageFragment

/**
 * Shared click listener for several dialogs; [dialogType] selects the handling and [target] is its owner.
 */
class DialogClickListener(
    val dialogType: Int,
    val target: Any
) : DialogInterface.OnClickListener {

    /**
     * The default dialer dialog's buttons: action 0 (set as default) is kind 25, any other action
     * (not now) kind 26.
     */
    constructor(dialog: DefaultDialerDialog, action: Int) : this(if (action == 0) 25 else 26, dialog)

    /**
     * Only dialogType selects the branch. Kinds 8 and 17 have no branch of their own, so they fall
     * to the else branch, like 0, negative values and any value above 26.
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (dialogType) {
            1 -> {
                // Kind 1 logs the cancel statistic, then disposes the delete subscription held by
                // the presenter's menu helper. A null holder skips disposal.
                StatisticLogger.sendLog("409", "4217")
                val helper = (target as BottomNavDialogAnchor).presenter.mMenuPresenterHelper
                Logger2.info("ContactListPresenter.ContactListMenuPresenterHelper", "onDeleteCancel")
                val disposables = helper.mDeleteDisposable
                disposables?.dispose()
            }
            2 -> {
                val fragment = target as YellowPageFragment
                val intent = Intent().apply {
                    // An explicit component is named by package and class. The fragment's context
                    // is passed as is, with no null check in this branch.
                    setClassName("com.sec.android.yellowpage", "com.sec.android.yellowpage.YellowPageSettingActivity")
                }
                YellowPageFragment.startActivitySafely(fragment.context, intent)
            }
            3 -> {
                (target as ContactMenuExecutor).openRecycleBin(null)
            }
            4 -> {
                // For kind 4 the owner is a screen id String used as the statistic's first
                // argument, not a dialog object.
                val screenId = target as String
                Logger2.debug(BaseDialogFragment.TAG, "AddTag cancel")
                StatisticLogger.sendLog(screenId, "1797")
                dialogInterface.dismiss()
            }
            5 -> {
                val listener = target as AddToContactsDialog
                val bundle = Bundle()
                // The clicked row index travels as KEY_CLICK_POSITION together with contactData.
                // That data is read at class level from AddToContactsDialog, not from this
                // listener.
                bundle.putInt("KEY_CLICK_POSITION", which)
                bundle.putParcelable("KEY_DATA", AddToContactsDialog.contactData)
                val b2 = BaseDialogFragment.TAG
                AddToContactsDialog.contactData?.let {
                    // contactData must be one of the two ListActionData types, or this log line
                    // throws ClassCastException. A null contactData only skips the log.
                    Logger2.info(b2, "position : " + which + " phoneNumber : " + (if (it is ListActionData) it.phoneNumber else (it as app.dialer.types.ListActionData).phoneNumber))
                }
                val intent2 = Intent().apply {
                    // The key keeps its leading space, so a receiver must read the Bundle with the
                    // identical string.
                    putExtra(" BUNDLE_EXTRA", bundle)
                }
                val targetDialogFragment = listener.targetFragment
                if (targetDialogFragment != null) {
                    // Result code -1 is Activity.RESULT_OK. The same Intent goes to the target
                    // fragment and to resultListener, and each is skipped on its own when null.
                    targetDialogFragment.onActivityResult(listener.targetRequestCode, -1, intent2)
                }
                val cb = listener.resultListener
                cb?.deliverResult(intent2)
            }
            6 -> {
                val fragment = target as CallHistoryDeleteDialogFragment
                // This is an implicit action with the DEFAULT category. If no activity resolves
                // it, the exception is printed and the click does nothing else.
                val intent = Intent("com.samsung.android.app.telephonyui.action.OPEN_ROAMING_AUTO_DIAL_MAIN").apply {
                    addCategory("android.intent.category.DEFAULT")
                }
                try {
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            7 -> {
                val fragment = target as InfoDialogFragment
                // The dialog is dismissed before the launch, so a failed launch leaves only a
                // debug log behind.
                dialogInterface.dismiss()
                try {
                    val activity = fragment.activity
                    val intent = Intent("com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS").apply {
                        putExtra("root_key", "WHO_WHO_SPAM_AND_CALLER_ID_SERVICE")
                        putExtra("SKIP_DIALOG", 1)
                    }
                    // The cast fails if the activity is null or is not an AppCompatActivity. That
                    // failure is not an ActivityNotFoundException, so the catch below does not
                    // handle it.
                    PopOverUtils.startActivityWithPopOver(activity as androidx.appcompat.app.AppCompatActivity, intent, PopOverOptions.createDefault())
                } catch (e2: ActivityNotFoundException) {
                    Logger2.debug("WhowhoDialoig", "showWhoWhoDialog ActivityNotFoundException $e2")
                }
            }
            9 -> {
                val actionBar = target as CallHistoryActionBar
                // Button 0 and every other button log different codes. Both then share the same
                // add-contact flow.
                if (which == 0) {
                    CallUtils.logError("1842")
                } else {
                    CallUtils.logError("1843")
                }
                val fragment = (actionBar.listener as CallHistoryBlockListener).fragment
                // This throws if the presenter is null.
                val intent = fragment.presenter!!.createAddContactIntent(which, false)
                val frag = fragment.view
                // Request code 2 is used, anchored on the bottom menu view. view!! throws if the
                // fragment has no view.
                fragment.startPopOverForResult(intent, 2, frag!!.findViewById<View>(R.id.bottom_menu))
            }
            10 -> {
                val dialog = target as LongPressSimSelectionDialog
                // which indexes simSelectionData directly, so the list order must match the shown
                // items. Each element must be an ImsSimSelectionData.
                val list = dialog.simSelectionData
                LogHelper.log("onSelected : ", which, ", slotId : ", (list[which] as ImsSimSelectionData).simSlot,
                    "RCS-LongPressSimSelectionDialog")
                // host gets the chosen slot first. A null host skips that step, but the statistics
                // below are still sent.
                dialog.host?.onValue((list[which] as ImsSimSelectionData).simSlot)
                val logId = when {
                    which == 0 -> "1896"
                    else -> "1897"
                }
                // The statistic id comes from selectionHandler's ordinal, and a null handler
                // counts as 0. Ordinal 0 and any unlisted ordinal give an empty id. Example:
                // ordinal 6 gives "104", and which 0 pairs it with "1896".
                val statId = when (dialog.selectionHandler?.ordinal ?: 0) {
                    1, 2 -> "501"
                    3 -> "113"
                    4 -> "101"
                    5 -> "111"
                    6, 7 -> "104"
                    8 -> "120"
                    9 -> "121"
                    10 -> "508"
                    else -> ""
                }
                StatisticLogger.sendLog(statId, logId)
                dialogInterface.dismiss()
            }
            11 -> {
                val guide = target as GuideDialogFragment
                // The tuple's address, context and uiManager fields are each cast in turn, so any
                // field of another type throws before sendMessage is reached.
                val helper = guide.serviceHelper as ActionTuple
                val mIntent = helper.address as String
                val context = helper.context as Context
                val presenter = helper.uiManager as CallModelUiManager
                presenter.sendMessage(context, mIntent)
                dialogInterface.dismiss()
            }
            12 -> {
                val dialog = target as RecordedMessageDialogFragment
                // Button 0 calls onSimSelected(12, 0), and any other button calls
                // onSimSelected(13, 1).
                if (which == 0) {
                    dialog.onSimSelected(12, 0)
                } else {
                    dialog.onSimSelected(13, 1)
                }
            }
            13 -> {
                val dialog = target as KddiOptionDialog
                // The checkbox state is read while the dialog still exists and is returned as
                // group_call_help_popup with RESULT_OK. targetFragment!! throws when no target is
                // set.
                val isChecked = dialog.mCheckBox.isChecked
                Logger2.debug("DialpadGroupCallDialog", "onClickItem")
                val intent = Intent().apply {
                    putExtra("group_call_help_popup", isChecked)
                }
                dialog.targetFragment!!.onActivityResult(dialog.targetRequestCode, -1, intent)
                // The result is delivered before the dialog is dismissed.
                dialog.dismiss()
                dialogInterface.dismiss()
            }
            14 -> {
                val dialog = target as MultiNumberDialog
                // which indexes numbers directly, so an index past the list throws
                // IndexOutOfBoundsException before any result is sent.
                val multiNumberItem = dialog.numbers[which] as MultiNumberItem
                val intent = Intent().apply {
                    putExtra("multinumber_popup_number", multiNumberItem.number)
                }
                dialog.targetFragment!!.onActivityResult(dialog.targetRequestCode, -1, intent)
                dialog.dismiss()
            }
            15 -> {
                val dialog = target as ChoiceDialog
                // isCalling2 is asked about slot 0 and slot 1. A true result for slot 0 refuses
                // item 1, and a true result for slot 1 refuses item 0. Example: isCalling2(0) true
                // and which 1 gives the toast.
                val isMultiSimEnabled = (c_2.m() as TelephonyModel).isCalling2(0)
                val isGsmSimReady = (c_2.m() as TelephonyModel).isCalling2(1)
                val simSelectionDialogItem = dialog.arguments!!.getParcelableArrayList<ImsSimSelectionData>("sim_selection_dialog_item")!!
                val item = simSelectionDialogItem[which]
                val intent = Intent()
                // A refused choice still dismisses the dialog and still delivers RESULT_OK. The
                // Intent is empty then, with no sim_slot extra, so the receiver must handle that
                // extra being absent.
                if ((isMultiSimEnabled && which == 1) || (isGsmSimReady && which == 0)) {
                    Toast.makeText(Logger2.getAppContext(), dialog.requireContext().getResources().getString(R.string.do_not_allow_change_msisdn_when_sub_not_active), Toast.LENGTH_SHORT).show()
                } else {
                    intent.putExtra("sim_slot", which)
                    // Only an exact match of this one operator name sets isVoiceMailAvailable to
                    // false. Every other name, including null, sets it to true.
                    if (item.simOperatorName == "China Telecom") {
                        intent.putExtra("isVoiceMailAvailable", false)
                    } else {
                        intent.putExtra("isVoiceMailAvailable", true)
                    }
                }
                // Here dismissal comes before the result is delivered, the reverse of kinds 13 and
                // 14.
                dialogInterface.dismiss()
                dialog.targetFragment!!.onActivityResult(dialog.targetRequestCode, -1, intent)
            }
            16 -> {
                val dialog = target as AnchoredDialog
                // The statistic is logged before the launch attempt, so it counts even when no
                // activity handles the Intent.
                StatisticLogger.sendLog("113", "1857")
                val intent2 = Intent("com.android.phone.CallFeaturesSetting.ADD_VOICEMAIL").apply {
                    // sub_id falls back to 1 when the argument is missing. arguments!! throws if
                    // the dialog has no arguments Bundle.
                    putExtra("com.android.phone.settings.SubscriptionInfoHelper.SubscriptionId", dialog.arguments!!.getInt("sub_id", 1))
                }
                try {
                    dialog.startActivity(intent2)
                } catch (e3: ActivityNotFoundException) {
                    Logger2.error("DialpadVoicemailNumberAddDialog", "ActivityNotFoundException: $e3")
                }
            }
            18 -> {
                val holder = target as MultiModeHolder
                // Button 0 sends action 61 and button 1 sends action 62, each with holder.target
                // cast to String. Any other index does nothing.
                if (which != 0) {
                    if (which == 1) {
                        (holder.source as PlaceDetailFragment).actionListener?.onAction(62, holder.target as String)
                    }
                } else {
                    (holder.source as PlaceDetailFragment).actionListener?.onAction(61, holder.target as String)
                }
            }
            19 -> {
                val adapter = target as NumberListAdapter
                // The statistic is sent only when the selection changes. Choosing the same row
                // again still stores it and refreshes the list.
                if (adapter.selectedIndex != which) {
                    StatisticLogger.sendLog("101", "1128")
                }
                adapter.selectedIndex = which
                adapter.notifyDataSetChanged()
            }
            20 -> {
                val fragment = target as RingtoneVibrationDialog
                // The clicked index goes back under ringtoneOrVibration, and the dialog is then
                // dismissed.
                val bundle = Bundle().apply { putInt("ringtoneOrVibration", which) }
                fragment.sendResult(bundle)
                dialogInterface.dismiss()
            }
            21 -> {
                val fragment = target as TrashDeleteDialog
                StatisticLogger.sendLog("412", "4147")
                // Kind 21 sends only the Bundle with trashConfirmDelete set to true. This branch
                // does not dismiss the dialog.
                val bundle = Bundle().apply { putBoolean("trashConfirmDelete", true) }
                fragment.sendResult(bundle)
            }
            22 -> {
                val dialog = target as UnblockFailureDialog
                // An empty Bundle is sent, so the receiver gets no data beyond the call itself.
                dialog.sendResult(Bundle())
            }
            23 -> {
                val dialog = target as SimSelectionDialog
                // The slot 0 path runs when which is 0, unless simIndex is 1 and SIM 2 video
                // calling is enabled. That case and every other which take the slot 1 path.
                // Example: which 0, simIndex 1 and isSim2VtEnabled true go to slot 1.
                if (which == 0 && (dialog.simIndex != 1 || !dialog.isSim2VtEnabled)) {
                    val moHelper = dialog.sim1VideoCallInterface!!
                    val isSim0Enabled = moHelper.isVideoCallRestricted(0)
                    // A busy slot places no call. The anchor view and fragment manager go to the
                    // restricted-slot popup instead, and nothing happens if getActivity() is null.
                    if (isSim0Enabled) {
                        val context2 = dialog.activity
                        if (context2 != null) {
                            val emergencyCallInfo = dialog.data
                            val fm2 = context2.supportFragmentManager
                            ImsVideoCallIconPolicy.bindVideoCallButton(emergencyCallInfo.anchorView, context2, -1)
                        }
                    } else if (dialog.sim1SimMobility) {
                        val emergencyCallInfo = dialog.data
                        // The mobility path sets only simSlot and passes null. The plain path also
                        // sets selectedSlot and passes the video-call interface itself as the
                        // second argument.
                        emergencyCallInfo.simSlot = 0
                        val mobilityHandler2 = dialog.imsUiSimMobilityInterface!!
                        val emergencyCallInfo2 = dialog.data
                        mobilityHandler2.setOnClickVtButton(emergencyCallInfo2, null)
                    } else {
                        val emergencyCallInfo = dialog.data
                        emergencyCallInfo.simSlot = 0
                        emergencyCallInfo.selectedSlot = 0
                        val moHelper2 = dialog.sim1VideoCallInterface!!
                        val emergencyCallInfo3 = dialog.data
                        moHelper2.setOnClickVtButton(emergencyCallInfo3, dialog.sim1VideoCallInterface)
                    }
                } else {
                    // sim2VideoCallInterface!! throws when absent. This path mirrors the slot 0
                    // path with slot 1 in every place.
                    val moHelper = dialog.sim2VideoCallInterface!!
                    val isSim1Enabled = moHelper.isVideoCallRestricted(1)
                    if (isSim1Enabled) {
                        val context = dialog.activity
                        if (context != null) {
                            val emergencyCallInfo = dialog.data
                            val fm = context.supportFragmentManager
                            ImsVideoCallIconPolicy.bindVideoCallButton(emergencyCallInfo.anchorView, context, -1)
                        }
                    } else if (dialog.sim2SimMobility) {
                        val emergencyCallInfo = dialog.data
                        emergencyCallInfo.simSlot = 1
                        val mobilityHandler = dialog.imsUiSimMobilityInterface!!
                        val emergencyCallInfo2 = dialog.data
                        mobilityHandler.setOnClickVtButton(emergencyCallInfo2, null)
                    } else {
                        val emergencyCallInfo = dialog.data
                        emergencyCallInfo.simSlot = 1
                        emergencyCallInfo.selectedSlot = 1
                        val moHelper2 = dialog.sim2VideoCallInterface!!
                        val emergencyCallInfo3 = dialog.data
                        moHelper2.setOnClickVtButton(emergencyCallInfo3, dialog.sim2VideoCallInterface)
                    }
                }
                // Every path of kind 23 ends here with dismiss, including a restricted slot whose
                // activity is null.
                dialogInterface.dismiss()
            }
            24 -> {
                val dialog = target as VideoCallSelectionDialogFragment
                val selData = dialog.selectionData
                // A null selectionData skips all handling except the final dismiss.
                if (selData != null) {
                    if (which == 0) {
                        // Emergency numbers never reach the video intent. They show a toast and go
                        // to the call model as a voice call instead.
                        if ((dialog.callStateObserver as TelephonyModel).isEmergencyNumber(selData.callee.phoneNumber)) {
                            Logger2.info("VideoCallSelectionDialog", dialog.selectionData.callee.phoneNumber + " is emergency number!")
                            Toast.makeText(dialog.activity, R.string.emergency_toast, Toast.LENGTH_SHORT).show()
                            dialog.callModelUiManager.placeCall(dialog.selectionData.callee)
                        } else {
                            // Values 1 and 2 of the same statistic record which button was chosen.
                            StatisticLogger.sendLogWithValue(1L, "501", "5563")
                            val hostActivity = dialog.activity
                            val number = dialog.selectionData.callee.phoneNumber
                            if (TextUtils.isEmpty(number)) {
                                Logger2.debug("VideoCallSelectionDialog", "Number is empty")
                            } else {
                                // The number is converted to E.164 with the country ISO from
                                // blockedCallRepository before the tel: URI is built.
                                val e164Number = android.telephony.PhoneNumberUtils.formatNumberToE164(number, (dialog.blockedCallRepository as CountryCodeResolver).getCountryIso())
                                Logger2.info("VideoCallSelectionDialog", "startDuoVideoCall e164PhoneNumber : $e164Number")
                                val uri = Uri.fromParts("tel", e164Number, null)
                                // The action and package name one external video-call app, with
                                // audio-only set to false. No ActivityNotFoundException is caught
                                // around this launch.
                                val intent = Intent("com.google.android.apps.tachyon.action.CALL")
                                    .setPackage("com.google.android.apps.tachyon")
                                    .setData(uri)
                                    .putExtra("com.google.android.apps.tachyon.extra.IS_AUDIO_ONLY", false)
                                hostActivity.startActivityForResult(intent, 0)
                            }
                        }
                    } else {
                        StatisticLogger.sendLogWithValue(2L, "501", "5563")
                        // sel is the stored slot, or the default slot index when the stored slot
                        // is -1. Example: selectedSlot -1 and default slot 1 give sel 1.
                        val sel = if (selData.selectedSlot != -1) selData.selectedSlot else (dialog.callStateObserver as TelephonyModel).getDefaultSlotIndex()
                        // When a SIM must be asked for and none is chosen, the SIM picker opens
                        // with this dialog's handlers. The early return skips the final dismiss,
                        // which has already run here. If the activity is not an AppCompatActivity,
                        // nothing is shown.
                        if ((dialog.featureProvider as SimModel).shouldAskSim() && dialog.selectionData.selectedSlot == -1) {
                            dialogInterface.dismiss()
                            if (dialog.selectionData.activity is androidx.appcompat.app.AppCompatActivity) {
                                val selectionData = dialog.selectionData
                                val imsVideoCallCommon = dialog.imsVideoCallPrimary
                                val duoVideoCall = dialog.imsVideoCallSecondary
                                val duoPlaceCaller = dialog.videoCallIconProvider
                                val statusCallBack = dialog.sim1SimMobility
                                val mainCall = dialog.sim2SimMobility
                                val duoPlace = dialog.imsModelInterface
                                SimSelectionDialog.showDialog(selectionData, imsVideoCallCommon, duoVideoCall, duoPlaceCaller, statusCallBack, mainCall, duoPlace)
                            }
                            return
                        } else {
                            val mobilityHandler = if (dialog.selectionData.selectedSlot == 0) dialog.imsVideoCallPrimary else dialog.imsVideoCallSecondary
                            val isSimEnabled = mobilityHandler.isVideoCallRestricted(dialog.selectionData.selectedSlot)
                            // A restricted slot binds the restricted-slot popup only when the host
                            // is an AppCompatActivity, and no call is placed.
                            if (isSimEnabled) {
                                val inflater = dialog.anchorView
                                val host = dialog.activity
                                if (host is androidx.appcompat.app.AppCompatActivity) {
                                    ImsVideoCallIconPolicy.bindVideoCallButton(inflater, host, dialog.selectionData.selectedSlot)
                                }
                            } else if (sel == 0 && dialog.sim1SimMobility || sel == 1 && dialog.sim2SimMobility) {
                                dialog.callModelUiManager.placeVideoCallWithAccount(dialog.selectionData.callee, sel)
                            } else {
                                mobilityHandler.setOnClickVtButton(dialog.selectionData, mobilityHandler)
                            }
                        }
                    }
                }
                dialogInterface.dismiss()
            }
            25 -> {
                // Kind 25 comes from the secondary constructor when its action is 0.
                DefaultDialerDialog.setDefaultDialerRole(target as DefaultDialerDialog, dialogInterface)
            }
            26 -> {
                (target as DefaultDialerDialog).activity?.finish()
            }
            else -> {
                val migrator = target as CallBackgroundMigrator
                // Lock task mode 2 shows a long toast, and only when the context is non-null. Any
                // other mode starts migration with the context cast to Activity, and that cast
                // throws if the context is null or not an Activity.
                val lockTaskMode = LockTaskUtil.getLockTaskMode()
                val context4 = migrator.context
                if (lockTaskMode == 2) {
                    context4?.let {
                        Toast.makeText(it, R.string.migration_not_available_error_in_lockdown_mode, Toast.LENGTH_LONG).show()
                    }
                } else {
                    BackgroundMigrationStarter.start(context4 as Activity)
                }
            }
        }
    }
}
