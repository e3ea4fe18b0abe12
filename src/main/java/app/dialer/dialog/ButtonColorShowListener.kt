/*
 * When the dialog is shown, type 0 paints the positive button red and drops the custom panel's
 * minimum height to zero. Any other type passes the negative button to
 * DialpadUtils.applyVivaAccessibility with the viva_cancel string.
 */
package app.dialer.dialog

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.calllog9.DialpadUtils
import com.samsung.android.dialer.R

/**
 * Adjusts the buttons of [alertDialog] once it is shown; [type] selects what is adjusted.
 */
class ButtonColorShowListener(private val alertDialog: AlertDialog, private val type: Int): DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        when {
            type == 0 ->{
                alertDialog.getButton(DialogInterface.BUTTON1).setTextColor(alertDialog.context.getColor(R.color.dialog_red_button_color))
                // findViewById returns null when the dialog has no such panel, and the height is
                // then left alone.
                alertDialog.findViewById<View>(R.id.customPanel)?.minimumHeight = 0
            }
            else -> {
                DialpadUtils.applyVivaAccessibility(
                    R.string.viva_cancel,
                    alertDialog.getButton(DialogInterface.BUTTON2))
            }

        }
    }
}
