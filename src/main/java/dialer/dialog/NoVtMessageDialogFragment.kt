/*
 * Shows a one-button dialog whose message is the no_vt_message format filled with the
 * KEY_NO_VT_MESSAGE argument. Like the speed-dial dialog, it can be anchored to anchorView. It
 * dismisses itself whenever the fragment pauses.
 */
package dialer.dialog
import com.samsung.android.dialer.R

import android.app.Dialog
import android.os.Bundle
import android.view.View
import app.dialer.search2.DispatchingLayoutChangeListener
import app.dialog.DialogBuilder
import com.samsung.android.sem.semSetAnchor

class NoVtMessageDialogFragment : androidx.fragment.app.DialogFragment() {
    var layoutChangeListener: DispatchingLayoutChangeListener? =
        null


    /**
     * Requires an attached activity and a non-null KEY_NO_VT_MESSAGE string argument; the !!
     * operators throw otherwise.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val noVtMessageDialogBuilder =
            DialogBuilder(
                activity!!,
                R.style.Theme_Dialog_Message
            )


        val strId: String = arguments!!.getString("KEY_NO_VT_MESSAGE")!!
        noVtMessageDialogBuilder.setMessageText(
            String.format(
                activity!!.resources.getString(R.string.no_vt_message),
                strId
            )
        )

        // The OK button gets no listener of its own.
        noVtMessageDialogBuilder.setNegativeButtonRes(R.string.ok, null)

        val dialog: Dialog = noVtMessageDialogBuilder.build()

        if (anchorView != null) {
            layoutChangeListener =
                DispatchingLayoutChangeListener(12, this)
            (anchorView!!).addOnLayoutChangeListener(layoutChangeListener)
            dialog.semSetAnchor(anchorView!!)
        }

        return dialog
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        if (anchorView != null) {
            (anchorView!!).removeOnLayoutChangeListener(
                layoutChangeListener
            )
        }
    }

    var anchorView: View? = null

    /**
     * Dismisses on every pause, so the dialog closes when the screen goes to the background.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    companion object {

            @JvmStatic
            fun updateDialogAnchor(fragment: NoVtMessageDialogFragment) {
                val dialog = fragment.dialog
                if (dialog != null && dialog.isShowing()) {
                    // Unlike the speed-dial version, a null anchor is skipped instead of throwing.
                    if (fragment.anchorView != null) {
                        dialog.semSetAnchor(fragment.anchorView!!)
                    }
                }
            }
        }
}
