/*
 * Dismisses a tip or popup when the display rotation changes. A type of 1 means the target is an
 * AddTagTip; any other value means a VideoSolutionPopup. On each orientation event, the current
 * rotation is compared with the one stored on the target. On a change, the stored rotation is
 * updated and then the target is dismissed.
 */
package dialer.presenter

import android.app.Activity
import android.content.Context
import android.view.OrientationEventListener

import androidx.lifecycle.LifecycleObserver

import com.samsung.android.dialer.detail.calllog.view.dialog.AddTagTip
import com.samsung.android.dialtacts.common.ims.uimanager.videocall.dialog.VideoSolutionPopup

import app.Logger2

class OrientationListener : OrientationEventListener {
    private val target: Any
    private val type: Int

    /**
     * The target must match type; a mismatch fails with ClassCastException on the first
     * orientation event.
     */
    constructor(t: LifecycleObserver, context: Context, i: Int) : super(context) {
        type = i
        target = t
    }

    override fun onOrientationChanged(orientation: Int) {
        when(type) {
            1 -> {
                val tip: AddTagTip = target as AddTagTip
                val rotation: Int = tip.anchorView.display.rotation
                if (tip.rotation != rotation) {
                    tip.rotation = rotation
                    tip.dismissTip()
                }
            }
            else -> {
                val popup: VideoSolutionPopup = target as VideoSolutionPopup
                val activity: Activity = popup.host.activity
                // If getDisplay throws or returns null (the !! throws), the error is logged and
                // the window manager's default display is used instead.
                val rotation = try {
                    activity.getDisplay()!!.rotation
                } catch (e: Throwable) {
                    Logger2.error("ImsUiUtil", e.message)
                    activity.getWindowManager().getDefaultDisplay().rotation
                }
                if (popup.rotation != rotation) {
                    popup.rotation = rotation
                    popup.dismiss()
                }
            }
        }
    }
}

/** The popup's click data holds the activity it is shown over. */
private val VideoSolutionPopup.host: app.ims.model.ImsClickVtButtonData
    get() = clickData
