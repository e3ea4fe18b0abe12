/*
 * Reloads the spam status through the fragment's presenter each time the window gains focus.
 * Losing focus, or having no presenter, does nothing.
 */
package calllog.ui

import android.view.ViewTreeObserver
import app.Logger2

class CallHistoryWindowFocusListener(val host: CallHistoryFragment) : ViewTreeObserver.OnWindowFocusChangeListener {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            Logger2.info("CallHistoryFragment", "onWindowFocusChanged check record")
            val presenter = host.presenter
            presenter?.loadSpamStatus()
        }
    }
}
