package app.dialer.main

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.Logger2
import app.contactlist.ContactListController
import app.dialog3.DialogCallback
import com.samsung.android.dialer.DialtactsActivity

class DialogManager(
    activity: DialtactsActivity,
    val fragmentManager: FragmentManager,
    val dialogHost: ContactListController
) : DialogCallback {
    val activity: Activity
    var isDialogShowing = false
    var pendingPopupType = 0
    var canShowDialog: Boolean

    init {
        // Starts true. DialogTask clears it after its first attempt.
        canShowDialog = true
        this.activity = activity
        dialogHost.dialogManager = this
    }

    /**
     * If not resumed, the type is kept for later. If resumed and allowed, the pending type is
     * cleared and the task is posted. Otherwise only isDialogShowing is cleared.
     */
    fun showDialog(popupType: Int) {
        if (!activity.isResumed) {
            Logger2.debug("DialtactsDialogManager", "no resuming")
            pendingPopupType = popupType
        } else if (canShowDialog) {
            pendingPopupType = 0
            isDialogShowing = true
            activity.runOnUiThread(DialogTask(popupType, this))
        } else {
            isDialogShowing = false
        }
    }
}
