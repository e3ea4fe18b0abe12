/*
 * Shows a confirm dialog for removing the not-scam mark from a number; the positive button passes
 * the number and callback to ActionClickListener, while Cancel has no listener and only closes the
 * dialog.
 */
package app.dialer.data

import android.content.Context
import app.dialer.ActionClickListener
import androidx.appcompat.app.AlertDialog
import com.samsung.android.dialer.R
import me.DispatchingSupplier

object MarkNotScamDialog {

    @JvmField
    val lazyValue = lazy(DispatchingSupplier(23))

    @JvmStatic
    fun showRemoveNotScamDialog(context: Context, phoneNumber: String?, listener: Function0<Any?>?) {
        AlertDialog.Builder(context, R.style.Dialer_Theme_DayNight_Dialog_Alert).apply {
            setMessage(R.string.mark_call_as_not_scam_message)
            // Null arguments are swapped for an empty string and a no-op returning null, so the
            // listener always receives non-null values.
            setPositiveButton(R.string.title_remove, ActionClickListener(context, phoneNumber ?: "", listener ?: { null }, 3))
            setNegativeButton(R.string.cancel, null)
            create().show()
        }
    }
}
