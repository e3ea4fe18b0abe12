package adapters

import app.Logger2

/**
 * Error handlers that only log; kind says which request failed.
 * - 10: the widget settings could not be saved (RecentCallsWidgetSettingsActivity.saveSettings).
 */
class ErrorLogLambda(@JvmField val kind: Int) : (Any?) -> Unit {

    override fun invoke(error: Any?) {
        when (kind) {
            10 -> Logger2.error(error as Throwable?, "RecentCallsWidgetSettingsActivity", "saveSettings error")
            else -> throw IllegalArgumentException("ErrorLogLambda: kind $kind is not written")
        }
    }
}
