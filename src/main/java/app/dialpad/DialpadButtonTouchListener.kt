/*
 * On every touch event, moves the ripple hotspot to (padding, padding) and plays feedback on
 * press-down only.
 */
package app.dialpad

import android.view.MotionEvent
import android.view.View
import app.calllog9.DialpadUtils

class DialpadButtonTouchListener(
    val padding: Int,
    val owner: DialpadButtonViewManager
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        DialpadUtils.setRippleHotspot(view, padding, padding)
        if (event.action == MotionEvent.ACTION_DOWN) {
            owner.simModel.playFeedback(52)
        }
        // Returning false leaves the event unconsumed, so the view's click handling still runs.
        return false
    }
}
