/*
 * Undoes a VideoSolutionPopup's setup when it closes: stops it observing the host activity's
 * lifecycle, disables and clears its orientation listener, removes its global layout listener from
 * the window, disposes both callbacks and restores the anchor's saved tooltip.
 */
package app.videocall.dialog

import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.dialtacts.common.ims.uimanager.videocall.dialog.VideoSolutionPopup

class VideoSolutionDismissListener(private val popup: VideoSolutionPopup) :
    PopupWindow.OnDismissListener {

    override fun onDismiss() {
        val popupImpl = popup
        (popupImpl.data.activity as AppCompatActivity).lifecycle.removeObserver(popupImpl)
        popupImpl.orientationEventListener?.disable()
        popupImpl.orientationEventListener = null
        popupImpl.data.activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(popupImpl.updateListener)
        popupImpl.primaryCallback.dispose()
        popupImpl.secondaryCallback.dispose()
        popupImpl.anchorView?.tooltipText = popupImpl.savedTooltipText
    }
}
