/*
 * Colours the negative button of a RedNegativeButtonDialogFragment's AlertDialog red once the
 * dialog shows; only type 3 acts, and any other type does nothing.
 */
package app.dialer.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.Logger2
import app.callhistory.CallHistoryBottomNaviDialogHelper
import androidx.core.view.ViewCompat
import app.accessibility3.ButtonAccessibilityDelegate
import app.dialer.DeleteContactDialogFragment
import app.dialer.RedNegativeButtonDialogFragment
import com.samsung.android.dialer.R

// DialogShowListener type 3: constructed by nothing here (BlockDialogFragment builds app.calls.ui.DialogShowListener(3, ...));
// this file stays out of the build.
internal class DialogShowListenerLegacyKinds(private val type: Int, private val target: Any) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        when {
            type == 3 -> {
                // For type 3 the target must be the fragment, and the dialog must be an
                // AlertDialog; otherwise the casts throw ClassCastException.
                val fragment = target as RedNegativeButtonDialogFragment
                // A fragment without a context cannot read its resources, so the button keeps its
                // default colour.
                if (fragment.context != null) {
                    (dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(fragment.resources.getColor(R.color.dialog_red_button_color))
                }
            }
        }
    }
}
