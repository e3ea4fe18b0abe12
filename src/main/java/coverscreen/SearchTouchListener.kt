/*
 * Sends one screen-log pair each time a finger is lifted, with the pair chosen by the mode given
 * at construction. It never consumes the touch.
 */
package coverscreen

import android.view.MotionEvent
import android.view.View

import app.SaLogger

class SearchTouchListener(private val mode: Int) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Modes 2 and 4 log the same pair, and mode 1 and any mode not listed log the same pair.
        // Mode 3 logs nothing.
        when (mode) {
            0 -> {
                if (event.action == MotionEvent.ACTION_UP) {
                    SaLogger.sendScreenLog("224", "1972")
                }
            }
            1 -> {
                if (event.action == MotionEvent.ACTION_UP) {
                    SaLogger.sendScreenLog("104", "1513")
                }
            }
            2 -> {
                if (event.action == MotionEvent.ACTION_UP) {
                    SaLogger.sendScreenLog("104", "1874")
                }
            }
            3 -> {
            }
            4 -> {
                if (event.action == MotionEvent.ACTION_UP) {
                    SaLogger.sendScreenLog("104", "1874")
                }
            }
            else -> {
                if (event.action == MotionEvent.ACTION_UP) {
                    SaLogger.sendScreenLog("104", "1513")
                }
            }
        }
        // Returning false lets the view's own touch and click handling still run after the log is
        // sent.
        return false
    }
}
