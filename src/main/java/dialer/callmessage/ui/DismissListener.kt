package dialer.callmessage.ui

import android.content.DialogInterface
import app.Logger2
import app.dialer.ActivityResultSubject
import app.ims.ImsUiManager
import com.samsung.android.dialer.callmessage.view.CallMessageActivity
import com.samsung.android.dialtacts.common.ims.uimanager.videocall.dialog.VideoSolutionPopup
import dialer.sim.SelectPreferredSimDialogFragment
import app.calllog.picker.CallLogPickerSelectionManager

/**
 * Each case casts owner to a different type, so caseIndex and owner must be paired correctly or
 * the cast throws ClassCastException.
 */
class DismissListener(
    private val caseIndex: Int,
    private val owner: Any,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface) {
        when (caseIndex) {
            0 -> ((owner as CallMessageViewManager).model.view as CallMessageActivity).dismissAndFinish()
            1 -> {
                val activityResultSubject = owner as ActivityResultSubject
                Logger2.d("ContactListProgressController", "dialog dismiss")
                // Clearing the reference tells the owner that no dialog is showing any more.
                activityResultSubject.dialog = null
            }
            2 -> {
                val helper = (owner as SelectPreferredSimDialogFragment).presenter!!.menuPresenterHelper
                Logger2.v("ContactListPresenter.ContactListMenuPresenterHelper", "cancelSetPreferredSim")
                val preferredSimTasks = helper.disposables as io.reactivex.rxjava3.disposables.CompositeDisposable?
                if (preferredSimTasks != null) {
                    // When the task collection exists, preferredSimTask is asserted non-null; the
                    // collection is disposed after the removal.
                    preferredSimTasks.remove(helper.subscription!!)
                    (helper.disposables as io.reactivex.rxjava3.disposables.CompositeDisposable).dispose()
                }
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
