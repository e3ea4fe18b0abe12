package app.callhistory.history

import android.content.ActivityNotFoundException
import android.view.View
import android.view.View.OnClickListener
import app.Logger2
import call.history.CallLogItem
import call.history.ShowMeInfo
import kotlin.jvm.internal.Ref

/**
 * The click handlers of the GalsaLio screen and of the call-history rows (HistoryAdapter), one
 * class with a mode per handler.
 *
 * GalsaLio (host, mode): mode 0 finishes the host activity. Mode 1 disables the list and starts
 * the report with false.
 *
 * History rows (the adapter's kind + 10): 10 the call-note icon shows the row's RTT message,
 * 11 the expand icon opens or closes the row's group, 12 the call summary opens the row's call
 * recording (and its transcript) in the voice recorder, 13 the show-me icon opens the show-me
 * content of the call.
 */
class HistoryClickListener(
    val target: Any?,
    val value: Any?,
    val data: Any?,
    val mode: Int
) : OnClickListener {

    constructor(host: GalsaLioFragment, mode: Int) : this(host as Any?, null, null, mode)


    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val host = target as GalsaLioFragment
                host.requireActivity().finish()
            }
            else -> {
                val fragment = target as GalsaLioFragment
                val clickableView = fragment.historyListView
                clickableView.setEnabled(false)
                fragment.checkConsentAndReport(false)
            }
        }
    }
}
