/*
 * Adjusts an AlertDialog's buttons once it is shown, choosing by type. Types 0, 4, 5 and 6 give a
 * button the removal colour. Types 1, 2, 3 and any other value attach accessibility handling to
 * the negative button. getButton(-1) is the positive button and -2 the negative one. Every type
 * except 2 needs dialogInterface to be an androidx AlertDialog; type 2 takes its dialog from
 * target.
 */
package app.calls.ui
import com.samsung.android.dialer.R

import android.content.Context
import android.content.DialogInterface
import app.calling.dialog.DeleteContactDialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment
import app.calllog2.AccessibilityTextDelegate
import app.calllog9.DialpadUtils
import app.Logger2
import app.dialpad.DialpadAccessibilityDelegate
import app.view.walk.ViewAccessibility
import calllog.ui.CallHistoryActionBar
import androidx.appcompat.app.AlertDialog

class DialogShowListener(
    val type: Int,
    val target: Any
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        when (type) {
            0 -> {
                val context = target as Context
                val button = (dialogInterface as AlertDialog).getButton(-1)
                // The color changes only when the button shows the delete label.
                if (button.text.toString() == context.getText(R.string.dialog_delete).toString()) {
                    button.setTextColor(context.getColor(R.color.remove_button_color))
                }
            }
            1 -> {
                val callHistoryActionBar = target as CallHistoryActionBar
                val button = (dialogInterface as AlertDialog).getButton(-2)
                // A missing negative button is only logged, so the dialog still shows.
                if (button == null) {
                    Logger2.warn("CallHistoryBottomNaviController", "setVivaAccessibilityDelegate view is null")
                } else {
                    ViewAccessibility.setAccessibilityDelegate(button, DialpadAccessibilityDelegate(callHistoryActionBar))
                }
            }
            2 -> {
                val alertDialog = target as AlertDialog
                // This reads the button from the target dialog, not from dialogInterface.
                DialpadUtils.applyVivaAccessibility(R.string.description_give_up, alertDialog.getButton(-2))
                return
            }
            3 -> {
                val button = (dialogInterface as AlertDialog).getButton(-2)
                if (button != null) {
                    ViewAccessibility.setAccessibilityDelegate(button, AccessibilityTextDelegate(1, 0.toByte()))
                }
            }
            4 -> {
                val deleteContactDialogFragment = target as DeleteContactDialogFragment
                val button = (dialogInterface as AlertDialog).getButton(-1)
                val text = button.text
                // The fragment must still be attached, since context!! throws otherwise.
                val context = deleteContactDialogFragment.context!!
                if (text.toString() == context.getText(R.string.dialog_delete).toString()) {
                    val context1 = deleteContactDialogFragment.context!!
                    button.setTextColor(context1.getColor(R.color.remove_button_color))
                }
            }
            5 -> {
                val listHolder = target as Fragment
                // The recolour is skipped when the fragment has no activity, so requireContext is
                // not reached while detached.
                if (listHolder.activity != null) {
                    (dialogInterface as AlertDialog).getButton(-2).setTextColor(listHolder.requireContext().getColor(R.color.remove_button_color))
                }
            }
            6 -> {
                val fragment = target as DialogFragment
                val context = fragment.activity
                // Type 6 does the same for the positive button, using the dialog fragment's
                // activity as the colour source.
                if (context != null) {
                    (dialogInterface as AlertDialog).getButton(-1).setTextColor(context.getColor(R.color.remove_button_color))
                }
            }
            else -> {
                // Any type above 6, or below 0, lands here and uses the second delegate kind.
                val button = (dialogInterface as AlertDialog).getButton(-2)
                if (button == null) {
                    Logger2.warn("VideoCallingDialogFragment", "setVivaAccessibilityDelegate View is null")
                } else {
                    ViewAccessibility.setAccessibilityDelegate(button, AccessibilityTextDelegate(2, 0.toByte()))
                }
            }
        }
    }
}
