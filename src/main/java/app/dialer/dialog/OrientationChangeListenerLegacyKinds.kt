/*
 * Listens for orientation readings and acts only when the display rotation really changes, not on
 * every angle the sensor reports. The rotation last seen is kept on the target, so repeated
 * readings with the same rotation do nothing. In type 1 the tracker needs both a window manager
 * and a callback, and a change posts a task to the scanner view after 250 ms. In type 0 a change
 * dismisses the spam filter tip.
 */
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

// Type 1 of OrientationChangeListener (the barcode scanner's rotation tracker, zxing-android-embedded inlined) is constructed
// by nothing here; this file stays out of the build.
internal class OrientationChangeListenerLegacyKinds : OrientationEventListener {
    val type: Int
    val target: Any

    /**
     * Rate 3 is SensorManager.SENSOR_DELAY_NORMAL. This constructor always sets type 1, with the
     * tracker as target.
     */
    constructor(tracker: RotationTracker, context: Context) : super(context, 3) {
        type = 1
        target = tracker
    }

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
                val windowManager = tracker.windowManager as WindowManager?
                val callback = tracker.callback as BarcodeRotationCallback?
                if (windowManager != null && callback != null) {
                    val rotation = windowManager.defaultDisplay.rotation
                    // Comparing with lastRotation turns the stream of angles into one event per
                    // rotation change, for example going from 0 to 1 when the device is turned to
                    // landscape.
                    if (rotation != tracker.lastRotation) {
                        // The rotation is stored before the delayed post, so readings during the
                        // 250 ms wait see the new value and do not post again.
                        tracker.lastRotation = rotation
                        (callback.barcodeView as BarcodeView).c.postDelayed(TaskDispatcher(16, callback), 250L)
                    }
                }
            }
            else -> throw IllegalArgumentException("type $type is not a legacy kind")
        }
    }
}
