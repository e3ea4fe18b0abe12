/*
 * Acts as a one-argument callback that dismisses a video-solution popup: mode 0 always dismisses
 * it, and any other mode dismisses it only when the value is true.
 */
package app.videocall.dialog

import app.Logger2
import com.samsung.android.dialtacts.common.ims.uimanager.videocall.dialog.VideoSolutionPopup

class PopupDismissAction(
    private val popup: VideoSolutionPopup,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?): Unit {
        when (mode) {
            0 -> {
                popup.dismiss()
            }
            else -> {
                val shouldDismiss = value as Boolean
                // The flag is logged before it is checked, even when it is false.
                Logger2.d("VideoSolutionPopup", "isChanged : $shouldDismiss")
                if (shouldDismiss) {
                    popup.dismiss()
                }
            }
        }
    }
}
