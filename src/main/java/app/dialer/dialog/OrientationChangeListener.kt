package app.dialer.dialog

import android.app.Activity
import android.content.Context
import android.view.Display
import android.view.OrientationEventListener
import android.view.WindowManager
import androidx.lifecycle.DefaultLifecycleObserver
import app.Logger2
import app.dialogs2.VideoSolutionPopup

/**
 * `type` picks the branch and the class `target` must have. The RotationTracker constructor fixes
 * type 1 and passes rate 3 to the base listener.
 * That constructor and type 1, constructed by nothing, stand in OrientationChangeListenerLegacyKinds.kt,
 * with type 0 (the spam-filter tip, built only by the moved-aside TaskDispatcher kind).
 */
class OrientationChangeListener : OrientationEventListener {
    val type: Int
    val target: Any

    constructor(observer: DefaultLifecycleObserver, context: Context, type: Int) : super(context) {
        this.type = type
        target = observer
    }

    /**
     * This is called for every sensor reading. Each branch acts only when the display rotation
     * differs from the stored one, so small tilts do nothing.
     */
    override fun onOrientationChanged(orientation: Int) {
        when (type) {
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
