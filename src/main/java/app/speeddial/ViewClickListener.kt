/*
 * Dispatches clicks by the type fixed at construction. Types 0 and 2 only send a statistic log.
 * Types 1 and 3 forward the click to the view itself, which must then be a TabButton or a
 * CallDurationTabButton.
 */
package app.speeddial

import android.view.View
import app.common.StatisticLogger
import app.nearby.logging.NearbyLogging
import com.samsung.android.dialer.tab.view.CallDurationTabButton
import com.samsung.android.dialer.tab.view.TabButton

class ViewClickListener(private val type: Int) : View.OnClickListener {

    private fun handleClick(view: View) {
    }

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                StatisticLogger.sendLog("118", "1405")
                return
            }
            1 -> {
                (view as TabButton).onClick(view)
                return
            }
            2 -> {
                NearbyLogging.sendLog(2003)
                return
            }
            3 -> {
                (view as CallDurationTabButton).onClick(view)
                return
            }
            else -> return
        }
    }
}
