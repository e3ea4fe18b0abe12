/*
 * Shows an informational alert with two dash-led sections, one for calling South Korea and one for
 * calling other countries, each followed by its detail text. The built dialog is cached in the
 * dialog field, and onCreateDialog returns that cached instance while it is still showing instead
 * of building another. The toolbar given to the constructor serves as the anchor: it is passed to
 * the lifecycle helper in onStart, and the dialog is anchored unless the toolbar lies inside the
 * floating dialpad. Pausing dismisses the dialog.
 */
package app.dialer.sim

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewParent
import androidx.appcompat.widget.Toolbar
import app.addtocontacts.dialog.BaseDialogFragment
import app.callhistory.DeferredTask
import app.calllog9.LifecycleHelper
import androidx.appcompat.app.AlertDialog
import com.samsung.android.dialer.R

class SouthKoreaCallWarningDialogFragment : BaseDialogFragment
{
    public final var dialog: androidx.appcompat.app.AlertDialog? = null
    public final val lifecycleHelper: LifecycleHelper = LifecycleHelper(DeferredTask(24, this))

    constructor(toolbar: Toolbar?) : super()
    {
        // A null toolbar leaves the inherited toolbar value unchanged.
        if (toolbar != null)
        {
            this.toolbar = toolbar
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        val currentDialog: Dialog? = this.dialog
        if (currentDialog != null && currentDialog.isShowing) {
            return this.dialog as androidx.appcompat.app.AlertDialog
        }
        // With no context and no cached dialog, nothing is built, and the cast on the last line
        // throws because this.dialog is null.
        val context = this.getContext()
        if (context != null) {
            val string = context.getString(R.string.call_south_korea)
            val string1 = context.getString(R.string.call_south_korea_info)
            val string2 = context.getString(R.string.call_other_country)
            val string3 = context.getString(R.string.call_other_country_info)
            // trimIndent drops the blank first and last lines and the common 16-space indent, so
            // with texts A, B, C and D the message becomes the lines "-A", "", "B", "", "-C", "",
            // "D".
            val message = ("\n                -" + string + "\n                \n                " + string1 +
                "\n                \n                -" + string2 + "\n                \n                " +
                string3 + "\n                ").trimIndent()
            val builder = AlertDialog.Builder(context, R.style.Dialer_Theme_DayNight_Dialog_Alert)
            builder.setTitle(R.string.text_lgurad_info)
            builder.setMessage(message)
            var floatingContainer: View? = null
            builder.setPositiveButton(R.string.ok, null)
            val alertDialog = builder.create()
            alertDialog.create()
            // The dialog is anchored only when the toolbar is not inside the floating dialpad.
            var parent: ViewParent? = this.toolbar?.parent
            while (parent is View) {
                if (parent.id == R.id.floating_dialpad_container) {
                    floatingContainer = parent
                    break
                }
                parent = parent.parent
            }
            if (floatingContainer == null) {
                // anchorDialog, inherited from BaseDialogFragment, receives the new dialog only
                // when no floating dialpad container was found above the toolbar.
                this.anchorDialog(alertDialog)
            }
            // A dialog built here replaces any cached one that had stopped showing.
            this.dialog = alertDialog
        }
        return this.dialog as androidx.appcompat.app.AlertDialog
    }

    public override fun onPause() {
        super.onPause()
        dismiss()
    }

    public override fun onStart() {
        super.onStart()
        lifecycleHelper.start(this.toolbar)
    }

    public override fun onStop() {
        lifecycleHelper.stop()
        super.onStop()
    }
}
