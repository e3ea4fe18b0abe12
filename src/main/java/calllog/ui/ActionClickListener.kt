/*
 * Click handler for a MultiModeHolder. Action 0 logs a statistic event, puts the call log fragment
 * into action mode and focuses its list. Any other action sends the fragment back.
 */
package calllog.ui

import android.view.View
import app.common.StatisticLogger
import app.dialer.MultiModeHolder

class ActionClickListener(val owner: MultiModeHolder, val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                StatisticLogger.sendLog("111", "1302")
                // owner.target must be a SelectionBarListener, or the cast throws.
                val callLogFragment = (owner.target as callhistory.SelectionBarListener).callLogFragment
                callLogFragment.startActionMode()
                callLogFragment.recyclerView!!.requestFocus()
                return
            }
            else -> {
                (owner.target as callhistory.SelectionBarListener).callLogFragment.handleBack()
                return
            }
        }
    }
}
