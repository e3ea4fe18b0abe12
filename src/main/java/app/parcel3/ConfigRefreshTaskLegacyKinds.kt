package app.parcel3

import android.os.Handler
import android.os.Looper

// These kinds are constructed by nothing here but the older call-history fragment; this file stays out of the build.
internal class ConfigRefreshTaskLegacyKinds(val kind: Int, val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            21 -> {
                // The old history fragment's two-pane load thread: only the load by call-log id (two-pane, history
                // type other than 3, id > 0) is safe off the main thread; the other path clears the detail view.
                val presenter = target as app.calllog.history2.CallHistoryPresenter
                val id = presenter.launchIntent?.getLongExtra("EXTRA_CALL_LOG_ID", 0L) ?: 0L
                val twoPane = (presenter.view as? app.callhistory.CallHistoryFragment)?.isTwoPane == true
                if (twoPane && presenter.historyType != 3 && id > 0L) {
                    presenter.loadCallLogFromIntent()
                } else {
                    Handler(Looper.getMainLooper()).post { presenter.loadCallLogFromIntent() }
                }
            }
        }
    }
}
