/*
 * Routes each layout change of the view it is attached to into one action chosen by mode, with
 * target cast to the matching type. Most modes re-anchor a dialog through that dialog class's
 * static update helper. Modes 8 and 9 apply a one-time scroll adjustment, mode 4 posts a delayed
 * runnable, and mode 3 runs the target directly. A target of the wrong type for its mode throws
 * ClassCastException on the first layout change, and modes 5, 6 and 7, like any unlisted value,
 * fall to the VideoCallSelectionDialogFragment case.
 */
package app.dialer.search2

import android.view.View
import app.calls.ui.BottomNavDialogAnchor
import app.calls.ui.ContactMenuActionManager
import app.calls.ui3.GalsaLioFragment
import app.dialer.DispatchHolder
import app.videocall.dialog.DsdsVideoCallDialog
import app.videocall.dialog.LvcWarningDialogFragment
import app.videocall.dialog.SimSelectionDialog
import app.videocall.dialog.StatusWarningDialogFragment
import app.videocall.dialog.StatusWarningDialogFragment2
import app.videocall.dialog.VideoCallSelectionDialogFragment
import app.videocall.dialog.VideoCallingDialogFragment

import calllog.ui.BottomBarController
import com.samsung.android.dialer.speeddial.view.speeddialsearch.SpeedDialSearchEditText
import dialer.dialog.AnchoredDialog
import dialer.dialog.NewSpeedDialDialogFragment
import dialer.dialog.NoVtMessageDialogFragment
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.R0

class DispatchingLayoutChangeListener(
    val mode: Int,
    val target: Any
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (mode) {
            18 -> {
                VideoCallingDialogFragment.updateAnchor(target as VideoCallingDialogFragment)
                return
            }
            17 -> {
                StatusWarningDialogFragment.updateAnchor(target as StatusWarningDialogFragment)
                return
            }
            16 -> {
                StatusWarningDialogFragment2.updateAnchor(target as StatusWarningDialogFragment2)
                return
            }
            15 -> {
                LvcWarningDialogFragment.updateAnchor(target as LvcWarningDialogFragment)
                return
            }
            14 -> {
                SimSelectionDialog.reanchorDialog(target as SimSelectionDialog)
                return
            }
            13 -> {
                DsdsVideoCallDialog.reanchorDialog(target as DsdsVideoCallDialog)
                return
            }
            12 -> {
                AnchoredDialog.updateAnchor(target as AnchoredDialog)
                return
            }
            11 -> {
                NoVtMessageDialogFragment.updateDialogAnchor(target as NoVtMessageDialogFragment)
                return
            }
            10 -> {
                NewSpeedDialDialogFragment.updateDialogAnchor(target as NewSpeedDialDialogFragment)
                return
            }
            9 -> {
                val spamReferenceHolder = target as GalsaLioFragment
                // Runs only while hasPendingUpdate is set and then clears it, so later layouts do
                // nothing. Example: scaleFactor 150.7 truncates to 150, and with savedOffset 100
                // R0 is called with 0 and 50. If the offset does not exceed savedOffset, nothing
                // is called but the flag is still cleared.
                if (spamReferenceHolder.hasPendingUpdate) {
                    val scrollOffset = spamReferenceHolder.scaleFactor.toInt()
                    val savedOffset = spamReferenceHolder.savedOffset
                    if (scrollOffset > savedOffset) {
                        spamReferenceHolder.historyListView.R0(0, scrollOffset - savedOffset)
                    }
                    spamReferenceHolder.hasPendingUpdate = false
                }
                return
            }
            8 -> {
                val listener = target as BottomBarController
                // Same one-shot pattern: e.g. listOffset 120 and bottomOffset 80 call R0 with 0
                // and 40, then marginReset is cleared.
                if (listener.marginReset) {
                    val scrollDiff = listener.listOffset
                    val fixedHeight = listener.bottomOffset
                    if (scrollDiff > fixedHeight) {
                        listener.list.R0(0, scrollDiff.toInt() - fixedHeight)
                    }
                    listener.marginReset = false
                }
                return
            }
            4 -> {
                val speedHolder = target as DispatchHolder
                val searchTextView = speedHolder.secondary as SpeedDialSearchEditText
                // Each layout change posts a new mode-3 DispatchRunnable 300 ms later, so several
                // quick layouts post several runnables.
                searchTextView.postDelayed(DispatchRunnable(3, speedHolder), 300L)
                return
            }
            3 -> {
                (target as Runnable).run()
                return
            }
            2 -> {
                // view!! throws if the callback gets a null view; mode 0 passes the view on
                // without this check.
                ContactMenuActionManager.updateAnchor(target as ContactMenuActionManager, view!!)
                return
            }
            1 -> {
                BottomNavDialogAnchor.positionDialogAnchor(target as BottomNavDialogAnchor, view!!)
                return
            }
            0 -> {
                ContactListDeleteController.updateDialogAnchor(target as ContactListDeleteController, view)
                return
            }
            else -> {
                VideoCallSelectionDialogFragment.updateAnchor(target as VideoCallSelectionDialogFragment)
                return
            }
        }
    }
}
