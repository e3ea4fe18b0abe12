package app.dialogs

import android.content.DialogInterface
import app.Logger2
import app.calllog.picker.CallLogPickerSelectionManager
import app.contacts.list2.ContactListPresenter
import app.dialogs2.VideoSolutionPopup
import backup.BackupHelper
import callmessage.CallMessageViewManager
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * One dismiss listener shared by several screens. The type selects the action, and the target must
 * be the class that branch casts to, or the cast throws.
 */
class DialogDismissListener(val type: Int, val target: Any) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (type) {
            2 -> {
                Logger2.info("CallLogPickerSelectionManager", "dialog dismiss")
                (target as CallLogPickerSelectionManager).progressDialog = null
            }

            // kinds 0 and 4 stand in DialogDismissListenerLegacyKinds.kt (built only by the preferred-SIM dialog and the older
            // report screen).
            5 -> (target as CallMessageViewManager).presenter.controller.onDialogDismissed()
            6 -> (target as VideoSolutionPopup).simSelectionDialog = null

            else -> {
                // Every type outside 0 to 7 is handled as a BackupHelper target.
                Logger2.verbose("ContactListProgressController", "dialog dismiss")
                (target as BackupHelper).primary = null
            }
        }
    }
}

// Kind 5: the call-message screen is a dialog over a bare activity, so once its dialog is gone the activity closes
// (as CallMessageActivity.dismissAndFinish dismisses and then finishes). The presenter's controller is its activity.
private val app.callmessage3.CallMessagePresenter.controller get() = activity
private fun com.samsung.android.dialer.callmessage.view.CallMessageActivity.onDialogDismissed() = finish()
