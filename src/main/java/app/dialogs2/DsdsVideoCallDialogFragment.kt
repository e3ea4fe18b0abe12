/*
 * Shows an alert saying the SIM in the slot from the sim_slot argument cannot make a video call,
 * with only an OK button. If anchorView is assigned before the dialog is created, a
 * LayoutChangeDispatcher watches the anchor and the dialog is anchored to it. Dismissal removes
 * that watcher, and reattachAnchor re-anchors the dialog while it is showing.
 */
package app.dialogs2

import app.addtocontacts.dialog.BaseDialogFragment
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.Logger2
import androidx.appcompat.app.AlertDialog
import app.dialer.dialog.LayoutChangeDispatcher

import com.samsung.android.dialer.R
import app.phone.AppServices
import app.sim2.SimModel
import com.samsung.android.sem.semSetAnchor

class DsdsVideoCallDialogFragment : BaseDialogFragment() {

    @set:JvmName("assignAnchorView") // not BaseDialogFragment.setAnchorView, which adds its own layout listener
    var anchorView: View? = null
    private var layoutChangeListener: LayoutChangeDispatcher? = null
    /**
     * Holds -1 until onCreateDialog reads the argument; Bundle.getInt gives 0 when the key is
     * absent.
     */
    private var simSlot = -1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.debug("DsdsVideoCallDialog", "onCreateDialog")

        val simManager = AppServices.getApiListener()
        simSlot = arguments!!.getInt("sim_slot")

        val builder = AlertDialog.Builder(context!!, R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
        val simName = (simManager as SimModel).getSimName2(simSlot)
        builder.setMessage(String.format(
            context!!.resources.getString(R.string.not_possible_for_video_call),
            simName
        ))
        builder.setPositiveButton(R.string.ok, null)
        val dialog = builder.create()

        // An anchor assigned after this point is never watched or anchored here.
        anchorView?.let {
            layoutChangeListener = LayoutChangeDispatcher(
                14,
                this
            )
            it.addOnLayoutChangeListener(layoutChangeListener)
            dialog.semSetAnchor(it)
        }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        anchorView?.removeOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onPause() {
        super.onPause()
        // Dismissing on every pause means the dialog never outlives the screen going to the
        // background.
        dismiss()
    }

    companion object {
        @JvmStatic
        fun reattachAnchor(fragment: DsdsVideoCallDialogFragment) {
            val dialog = fragment.getDialog()
            if (dialog != null && dialog.isShowing) {
                fragment.anchorView?.let { anchor ->
                    dialog.semSetAnchor(anchor)
                }
            }
        }
    }
}
