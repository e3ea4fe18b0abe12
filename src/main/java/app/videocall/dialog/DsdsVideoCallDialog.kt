/*
 * Shows a message naming the SIM in the slot passed as the sim_slot argument, with one negative
 * button. If a caller set anchorView before the dialog is created, the dialog is anchored to it
 * and a layout change listener is added to the view, which onDismiss removes again; reanchorDialog
 * re-applies the anchor while the dialog is showing.
 */
package app.videocall.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.Logger2
import app.dialer.search2.DispatchingLayoutChangeListener
import app.dialog.DialogBuilder
import app.sim2.SimModel
import app.factory3.CommonUtils
import com.samsung.android.sem.semSetAnchor

class DsdsVideoCallDialog : DialogFragment() {
    /**
     * Must be set before onCreateDialog runs; setting it later neither anchors the dialog nor adds
     * the listener.
     */
    var anchorView: View? = null
    private var layoutChangeListener: DispatchingLayoutChangeListener? = null
    private var simSlot = -1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.i("DsdsVideoCallDialog", "onCreateDialog")
        val simModel = app.phone.AppServices.simModel()
        val bundle = checkNotNull(arguments)
        // getInt yields 0 when the key is missing, so a caller that omits sim_slot gets slot 0.
        simSlot = bundle.getInt("sim_slot")
        val dialogBuilder = DialogBuilder(checkNotNull(context), 2132017632)
        val simName = (simModel as SimModel).getSimName2(simSlot)
        val resources = checkNotNull(context).resources
        dialogBuilder.setMessageText(String.format(resources.getString(2131952748), simName))
        dialogBuilder.setNegativeButtonRes(2131952782, null)
        val create = dialogBuilder.build()
        val anchorView = anchorView
        if (anchorView != null) {
            layoutChangeListener = DispatchingLayoutChangeListener(14, this)
            anchorView.addOnLayoutChangeListener(layoutChangeListener)
            create.semSetAnchor(anchorView)
        }
        return create
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        anchorView?.removeOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dismissed whenever the fragment pauses, so it never stays up after the
        // screen is left.
        dismiss()
    }

    companion object {
        // Re-attaches the showing dialog to its anchor after the anchor's layout changed
        @JvmStatic
        fun reanchorDialog(fragment: DsdsVideoCallDialog) {
            val dialog = fragment.dialog
            if (dialog != null && dialog.isShowing) {
                val anchorView = fragment.anchorView
                if (anchorView != null) {
                    dialog.semSetAnchor(anchorView)
                }
            }
        }
    }
}
