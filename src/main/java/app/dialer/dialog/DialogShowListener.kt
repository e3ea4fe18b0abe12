/*
 * Adjusts a dialog's buttons once it is shown, picking the change by type and casting target to
 * what that branch needs. Type 0 refreshes the call-to-show dividers. Type 1 puts an accessibility
 * delegate on the negative button. Type 2 and the fallback colour the positive button red only
 * when its label equals contact_list_delete, and type 4 colours it red whenever the fragment still
 * has an activity.
 */
package app.dialer.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.Logger2
import app.delegate.ActionHelperCommon as CallHistoryBottomNaviDialogHelper
import androidx.core.view.ViewCompat
import app.callhistory.AccessibilityDelegate as ButtonAccessibilityDelegate
import app.dialer.DeleteContactDialogFragment
import app.dialer.TrashDetailDeleteDialogFragment
import com.samsung.android.dialer.R

/**
 * [type] decides what [target] must be: 0 a CallToShowDialogFragment, 1 a
 * CallHistoryBottomNaviDialogHelper, 2 a DeleteContactDialogFragment, 3 a
 * RedNegativeButtonDialogFragment, 4 a TrashDetailDeleteDialogFragment, any other value a Context.
 * A mismatch throws ClassCastException.
 */
// Type 3 is constructed by nothing here (BlockDialogFragment builds app.calls.ui.DialogShowListener); it stands in
// DialogShowListenerLegacyKinds.kt, out of the build. Type 1's target is the ActionHelperCommon that
// CallHistoryBottomNavController passes (its dialogHolder).
class DialogShowListener(private val type: Int, private val target: Any) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        when {
            type == 0 ->{
                (target as CallToShowDialogFragment).updateDividerVisibility()
            }

            type == 1 -> {
                (target as CallHistoryBottomNaviDialogHelper).let { helper ->
                    (dialog as AlertDialog).getButton(DialogInterface.BUTTON2)?.let {
                        // The delegate is built with code 2 and the helper; when the dialog has no
                        // negative button, the case is only logged.
                        ViewCompat.setAccessibilityDelegate(it, ButtonAccessibilityDelegate(2, helper))
                    } ?: Logger2.error("CallHistoryBottomNaviDialogHelper", "setVivaAccessibilityDelegate view is null")
                }
            }
            type == 2 -> {
                // The cast runs before the button lookup, so a wrong target throws even when the
                // dialog has no positive button.
                val fragment = target as DeleteContactDialogFragment
                (dialog as AlertDialog).getButton(DialogInterface.BUTTON1)?.let { btn ->
                    if (fragment.context != null) {
                        if (btn.text.toString() == fragment.context!!.getText(R.string.contact_list_delete).toString()){
                            btn.setTextColor(fragment.context!!.getColor(R.color.dialog_red_button_color))
                        }
                    }
                }
            }
            type == 4 -> {
                val fragment = target as TrashDetailDeleteDialogFragment
                // activity is null once the fragment is detached, and the button then keeps its
                // colour.
                fragment.activity?.also {
                    (dialog as AlertDialog).getButton(DialogInterface.BUTTON1).setTextColor(
                        it.getColor(R.color.dialog_red_button_color))
                }
            }
            else -> {
                // Same label test as type 2, but the context comes straight from target instead of
                // from a fragment.
                val context = target as Context
                val btn = (dialog as AlertDialog).getButton(DialogInterface.BUTTON1)
                if (btn.text.toString() == context.getText(R.string.contact_list_delete).toString()) {
                    btn.setTextColor(context.getColor(R.color.dialog_red_button_color))
                }
            }
        }
    }
}
