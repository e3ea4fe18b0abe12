/*
 * Shows a titled single-choice dialog of SIM options for placing a call. onCreateDialog builds it
 * from an adapter that reads this fragment's simItems, and it reports picks through a
 * DialogActionListener. When an anchor view is given, the dialog is anchored to it and a
 * layout-change listener is attached to that view. onDismiss detaches the same listener, and
 * onPause dismisses the dialog.
 */
package app.listener2

import app.addtocontacts.dialog.BaseDialogFragment
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.Logger2
import app.callhistory.DialogActionListener
import androidx.appcompat.app.AlertDialog
import app.dialer.sim.DialogOptionAdapter
import app.ims.EntryPoint as CallFromType

import com.samsung.android.dialer.R
import contactdetail.LayoutChangeListener
import com.samsung.android.sem.semSetAnchor

class LongPressSimSelectionDialog(
    val host: ValueListener?,
    val anchorView: View?,
    val simSelectionData: List<*>,
    val selectionHandler: CallFromType?
) : BaseDialogFragment() {
    var layoutChangeListener: LayoutChangeListener? = null

    /** The SIM rows, under the name the SIM selection adapter reads them. */
    val simItems: List<*>
        get() = simSelectionData

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.d("RCS-LongPressSimSelectionDialog", "onCreateDialog")
        val dialogActionListener = DialogActionListener(20, this)
        // context!! throws if the fragment is not attached when the dialog is created.
        val builder = AlertDialog.Builder(context!!, R.style.Dialtacts_Theme_DayNight_Dialog_Alert).apply {
            setTitle(R.string.make_calls_with)
            // -1 means no row is checked when the dialog opens. The adapter is given this fragment
            // so it can read simItems.
            setSingleChoiceItems(DialogOptionAdapter(this@LongPressSimSelectionDialog), -1, dialogActionListener)
        }
        return builder.create().also { dialog ->
            anchorView?.let {
                dialog.semSetAnchor(anchorView)
                // The listener is kept in a field so onDismiss can remove the same instance from
                // the anchor view.
                layoutChangeListener = LayoutChangeListener(3, dialog, this)
                it.addOnLayoutChangeListener(layoutChangeListener)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // When anchorView is null no listener was added, so nothing is removed.
        anchorView?.removeOnLayoutChangeListener(layoutChangeListener)
    }

    // The dialog does not survive the fragment being paused.
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    companion object {
        @JvmStatic
        fun anchorDialog(dialog2: AlertDialog, dialogFragment: LongPressSimSelectionDialog) {
            dialog2.semSetAnchor(dialogFragment.anchorView)
        }
    }
}
