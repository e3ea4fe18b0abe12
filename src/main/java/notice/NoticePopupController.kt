package notice

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import java.util.ArrayDeque

/**
 * Notices for the contact detail screen. post queues a message; show, called when the screen
 * resumes, puts up the oldest queued one as a popup. Only one popup is up at a time; popup is the
 * one showing, so the screen can dismiss it when its view goes away.
 */
class NoticePopupController(private val context: Context) {
    private val pending = ArrayDeque<CharSequence>()

    @JvmField
    var popup: AlertDialog? = null

    fun post(message: CharSequence) {
        pending.add(message)
    }

    fun show(activity: Activity, fragmentManager: FragmentManager) {
        if (pending.isEmpty() || activity.isFinishing || fragmentManager.isStateSaved) {
            return
        }
        if (popup?.isShowing == true) {
            return
        }
        val message = pending.poll()
        val dialog = AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create()
        dialog.setOnDismissListener { if (popup === dialog) popup = null }
        popup = dialog
        dialog.show()
    }
}
