package app.dialer.dialog

import android.app.Activity
import android.content.Context
import android.view.Display
import android.view.OrientationEventListener
import android.view.WindowManager
import androidx.lifecycle.DefaultLifecycleObserver
import app.Logger2
import app.barcode.RotationTracker
import app.dialer.controller.BarcodeRotationCallback
import app.dialogs2.VideoSolutionPopup
import com.journeyapps.barcodescanner.BarcodeView

/**
 * `type` picks the branch and the class `target` must have. The RotationTracker constructor fixes
 * type 1 and passes rate 3 to the base listener.
 */
class OrientationChangeListener : OrientationEventListener {
    val type: Int
    val target: Any

    constructor(observer: DefaultLifecycleObserver, context: Context, type: Int) : super(context) {
        this.type = type
        target = observer
    }

    constructor(tracker: RotationTracker, context: Context) : super(context, 3) {
        type = 1
        target = tracker
    }

    /**
     * This is called for every sensor reading. Each branch acts only when the display rotation
     * differs from the stored one, so small tilts do nothing.
     */
    override fun onOrientationChanged(orientation: Int) {
        when (type) {
            0 -> {
                val controller = target as SpamFilterTipController
                val rotation = controller.context.display.rotation
                if (controller.rotation != rotation) {
                    controller.rotation = rotation
                    controller.dismissTip()
                }
            }
            1 -> {
                val tracker = target as RotationTracker
                // Nothing happens until both the window manager and the callback are set.
                val windowManager = tracker.windowManager as WindowManager?
                val callback = tracker.callback as BarcodeRotationCallback?
                if (windowManager != null && callback != null) {
                    val rotation = windowManager.defaultDisplay.rotation
                    if (rotation != tracker.lastRotation) {
                        // The rotation is stored before posting, so later readings with the same
                        // rotation do not post again. The task runs 250 ms later.
                        tracker.lastRotation = rotation
                        (callback.barcodeView as BarcodeView).c.postDelayed(TaskDispatcher(16, callback), 250L)
                    }
                }
            }
            else -> {
                val popup = target as VideoSolutionPopup
                val activity: Activity = popup.host.activity
                // If reading activity.display throws, including the NPE from !! on null, the error
                // is logged and the window manager's default display is used instead.
                val display: Display = try {
                    activity.display!!
                } catch (e: Throwable) {
                    Logger2.error("ImsUiUtil", e.message)
                    activity.windowManager.defaultDisplay
                }
                val rotation = display.rotation
                if (popup.rotation != rotation) {
                    popup.rotation = rotation
                    popup.dismiss()
                }
            }
        }
    }
}
