package app.callhistory

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast
import app.Logger2
import app.action.MultiNumberItem
import app.common.StatisticLogger
import app.dialer.RingtoneAndVibrationDialogFragment
import app.dialer.TrashDetailDeleteDialogFragment
import app.dialer.UnblockFailureDialogFragment
import app.dialer.sim.MultiNumberDialogFragment
import app.dialer.sim.NoVoicemailNumberDialogFragment
import app.dialer.sim.SimSelectionDialogFragment
import app.ims.model.ImsSimSelectionData
import app.listener2.LongPressSimSelectionDialog
import callmessage.CallMessageViewManager
import com.samsung.android.contacts.ims.holder.ActionRunnable
import com.samsung.android.dialer.R
import logging.LogHelper
import tags.getTagModel

/**
 * Click listener shared by many dialogs (merged classes): [kind] picks the handling and [target]
 * is the dialog or object that owns the button; [payload] is the second object two-argument
 * callers hand over (the check box of SpamCallDialog). which is a list row index or a negative
 * DialogInterface button constant, depending on the dialog.
 *
 * The handling follows app.dialog2.DialogClickListener, the same listener of the other dialog
 * versions, for the dialogs both of them serve.
 */
class DialogActionListener(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : DialogInterface.OnClickListener {

    constructor(kind: Int, target: Any?) : this(kind, target, null)

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (kind) {
            3 -> {
                // which is passed unchanged as the ringtone-or-vibration choice: 0 ringtone,
                // 1 vibration.
                val fragment = target as RingtoneAndVibrationDialogFragment
                fragment.sendResult(Bundle().apply { putInt("ringtoneOrVibration", which) })
                dialogInterface.dismiss()
            }
            4 -> {
                val fragment = target as TrashDetailDeleteDialogFragment
                StatisticLogger.sendLog("412", "4147")
                fragment.sendResult(Bundle().apply { putBoolean("trashConfirmDelete", true) })
            }
            5 -> {
                // The bundle is empty: the receiver learns only that "go to settings" was chosen.
                (target as UnblockFailureDialogFragment).sendResult(Bundle())
            }
            6 -> {
                // The rows are the SIMs of "sim_selection_dialog_item"; the row's SIM slot places
                // the call and the row index is checked against the SIM already in a call.
                val fragment = target as SimSelectionDialogFragment
                val items = fragment.bundle.getParcelableArrayList<ImsSimSelectionData>("sim_selection_dialog_item")
                val slot = items?.getOrNull(which)?.simSlot ?: which
                fragment.makeCallWithSim(slot, which)
            }
            7 -> {
                // The chosen number goes back to the target fragment as a result, then the dialog
                // closes.
                val fragment = target as MultiNumberDialogFragment
                val item = fragment.numberItems[which] as MultiNumberItem
                val intent = Intent().apply { putExtra("multinumber_popup_number", item.number) }
                fragment.targetFragment?.onActivityResult(fragment.targetRequestCode, -1, intent)
                fragment.dismissAllowingStateLoss()
            }
            8 -> {
                // The SIM choice dialog: rows are the slots 0 and 1; the chosen slot goes to the
                // listener the dialpad set, then the dialog closes.
                val fragment = target as app.dialer.sim.SimSelectDialogFragment
                fragment.actionHelper?.accept(which)
                fragment.dismissAllowingStateLoss()
            }
            9 -> {
                val fragment = target as NoVoicemailNumberDialogFragment
                StatisticLogger.sendLog("113", "1857")
                val intent = Intent("com.android.phone.CallFeaturesSetting.ADD_VOICEMAIL").apply {
                    // If the sub_id argument is absent, 1 is used.
                    putExtra(
                        "com.android.phone.settings.SubscriptionInfoHelper.SubscriptionId",
                        fragment.arguments?.getInt("sub_id", 1) ?: 1
                    )
                }
                try {
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Logger2.error("DialpadVoicemailNumberAddDialog", "ActivityNotFoundException: $e")
                }
            }
            14 -> {
                // Cancel on the call message screen closes it.
                val viewManager = target as CallMessageViewManager
                dialogInterface.dismiss()
                viewManager.activity.finish()
            }
            15 -> {
                // The data limit warning: Settings opens on the data usage screen.
                val context = target as Context
                val intent = Intent(Settings.ACTION_DATA_USAGE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Logger2.error("RCS-AttStatusWarningDialogFragment", "ActivityNotFoundException: $e")
                }
            }
            20 -> {
                val dialog = target as LongPressSimSelectionDialog
                // which must be a valid index into simSelectionData, each entry an
                // ImsSimSelectionData.
                val slotId = (dialog.simSelectionData[which] as ImsSimSelectionData).simSlot
                LogHelper.log("onSelected : ", which, ", slotId : ", slotId, "RCS-LongPressSimSelectionDialog")
                dialog.host?.onValue(slotId)
                // Only row 0 gets its own id. Every other row shares the second id.
                val logId = if (which == 0) "1896" else "1897"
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
            19 -> {
                // Delete on the tag screen's confirm dialog: the checked rows' tags go by their numbers off the
                // main thread (the presenter reloads on the tag store's change), and the selection mode ends.
                val fragment = target as app.drasanor.DrasaNorFragment
                val presenter = fragment.presenter
                val numbers = ArrayList(presenter.tagItems.filter { it.itemId in presenter.checkedIds }.map { it.number })
                io.reactivex.rxjava3.core.Completable.fromAction { presenter.tagRepositoryProvider.getTagModel().deleteTags(numbers) }
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).subscribe()
                fragment.actionMode?.finish()
            }
            22 -> {
                // OK on the share warning runs the share action.
                (target as ActionRunnable).run()
            }
            else -> {
                // 8, 10, 12, 13, 18 and 21: the button only closes its dialog.
                dialogInterface.dismiss()
            }
        }
    }
}
