/*
 * Watches device orientation and, when the display rotation differs from the one a
 * StartActivityHelper last stored, saves the new rotation and posts a DispatchRunnable for its
 * ContactsDelegate on the host's handler after 250 ms.
 */
package dialer.presenter

import android.content.Context
import android.view.OrientationEventListener
import android.view.WindowManager
import app.calls.ui.ContactsDelegate
import app.dialer.search2.DispatchRunnable
import app.helper.StartActivityHelper

// OrientationListener's (StartActivityHelper, Context) constructor (type 0) is called by nothing here (StartActivityHelper's windowManager / delegate / rotation and ContactsDelegate.host exist under no name); it stands here, out of the build.
internal class OrientationListenerLegacyKinds : OrientationEventListener {
    private val target: Any
    private val type: Int

    /**
     * The rate 3 is SensorManager.SENSOR_DELAY_NORMAL; this is the only constructor, so type is
     * always 0.
     */
    constructor(f: StartActivityHelper, context: Context) : super(context, 3) {
        this.type = 0
        this.target = f
    }

    override fun onOrientationChanged(orientation: Int) {
        when(type) {
            0 -> {
                val helper: StartActivityHelper = target as StartActivityHelper
                val windowManager: WindowManager? = helper.windowManager as WindowManager?
                val contactsDelegate: ContactsDelegate? = helper.delegate as ContactsDelegate?
                if (windowManager == null || contactsDelegate == null) {
                    // Until both the window manager and the delegate exist, events are ignored and
                    // the stored rotation stays as is.
                    return
                } else {
                    val rotation = windowManager.defaultDisplay.rotation
                    // Orientation events also arrive for small angle changes; only a change of
                    // display rotation posts, once per change.
                    if (rotation != helper.rotation) {
                        helper.rotation = rotation
                        (contactsDelegate.host as RotationHost).handler
                            .postDelayed(DispatchRunnable(17, contactsDelegate), 250L)
                    }
                }
            }
        }
    }
}
