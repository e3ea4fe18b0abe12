package app.callhistory.history

import android.view.View
import android.view.View.OnClickListener

/**
 * Mode 0 finishes the host activity. Any other mode disables the list and starts the report with
 * false.
 */
class HistoryClickListener(
    val host: GalsaLioFragment,
    val mode: Int
) : OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                host.requireActivity().finish()
            }
            else -> {
                val fragment = host
                val clickableView = fragment.historyListView
                clickableView.setEnabled(false)
                fragment.checkConsentAndReport(false)
            }
        }
    }
}
