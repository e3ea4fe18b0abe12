/*
 * Touch listener that uses its mode to choose an action. Modes 0 and 1 log a statistics event when
 * a touch ends, and the other modes pass the event to the touched tab button. Every branch returns
 * false, so the touch is not consumed and the view's own press and click handling still runs.
 */
package app.search.listener

import app.common.StatisticLogger
import android.view.MotionEvent
import android.view.View
import com.samsung.android.dialer.tab.view.CallDurationTabButton
import com.samsung.android.dialer.tab.view.TabButton

class TabStatisticsClickListener(@JvmField val mode: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (this.mode) {
            0 -> {
                // The check for ACTION_UP makes a tap log once, not on down or move.
                if (event.action == MotionEvent.ACTION_UP) {
                    StatisticLogger.insertLog("104", "1513")
                }
                return false
            }
            1 -> {
                if (event.action == MotionEvent.ACTION_UP) {
                    StatisticLogger.insertLog("104", "1874")
                }
                return false
            }
            2 -> {
                (view as TabButton).onButtonTouch(view, event)
                return false
            }
            else -> {
                (view as CallDurationTabButton).onDurationButtonTouch(view, event)
                return false
            }
        }
    }
}
