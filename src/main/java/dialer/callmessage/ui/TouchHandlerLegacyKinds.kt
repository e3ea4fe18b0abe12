/*
 * Tracks taps on a view for a TapTracker: on each finger release it checks the gap since the last
 * tap, calls update, then marks the tracker pressed and restamps the time; the event is never
 * consumed.
 */
package dialer.callmessage.ui

import android.view.MotionEvent
import android.view.View
import tap.TapTracker

// TouchHandler's type 2: constructed by nothing here (types 1 and 3 are built); this file stays out of the build.
internal class TouchHandlerLegacyKinds(val type: Int, val target: Any?) : View.OnTouchListener {
    override fun onTouch(p0: View, p1: MotionEvent): Boolean {
        val result: Boolean
        when (type) {
            2 -> {
                val n = target as TapTracker
                if (p1.getAction() == 1) {
                    val dt = System.currentTimeMillis() - n.lastTapTime
                    // A release 200 ms after the last tap keeps pressed as it was; 400 ms, or a
                    // negative gap, clears it first.
                    val dtInRange = dt in 0..300
                    if (!dtInRange) {
                        n.pressed = false
                    }
                    n.update()
                    n.pressed = true
                    n.lastTapTime = System.currentTimeMillis()
                }
                result = false
            }
            else -> result = false
        }
        return result
    }
}
