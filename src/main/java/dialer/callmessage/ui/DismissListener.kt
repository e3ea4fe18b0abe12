package dialer.callmessage.ui

import android.content.DialogInterface
import app.Logger2
import app.dialer.ActivityResultSubject
import app.ims.ImsUiManager
import com.samsung.android.dialer.callmessage.view.CallMessageActivity
import com.samsung.android.dialtacts.common.ims.uimanager.videocall.dialog.VideoSolutionPopup
import app.calllog.picker.CallLogPickerSelectionManager

/**
 * Each case casts owner to a different type, so caseIndex and owner must be paired correctly or
 * the cast throws ClassCastException.
 */
// Cases 0 and 2 are moved aside. Case 2 (built only by dialer.sim.SelectPreferredSimDialogFragment, which nothing constructs) stands in DismissListenerLegacyKinds.kt.
class DismissListener(
    private val caseIndex: Int,
    private val owner: Any,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface) {
        when (caseIndex) {
            // Case 0 (this package's older call-message view manager, built by nothing) stands in DismissListenerLegacyKinds.kt.
            1 -> {
                val activityResultSubject = owner as ActivityResultSubject
                Logger2.d("ContactListProgressController", "dialog dismiss")
                // Clearing the reference tells the owner that no dialog is showing any more.
                activityResultSubject.dialog = null
            }
            3 -> (owner as ImsUiManager).apply { videoCallDialog = null }
            4 -> {
                val videoSolutionPopup = owner as VideoSolutionPopup
                videoSolutionPopup.videoCallDialog = null
            }
            else -> {
                val callLogPickerSelectionManager = owner as CallLogPickerSelectionManager
                Logger2.i("CallLogPickerSelectionManager", "dialog dismiss")
                callLogPickerSelectionManager.progressDialog = null
            }
        }
    }
}
