package app.callhistory

import app.Logger2

/**
 * Logs the end of a call history background task (the call note removal): kind 9 takes the
 * task's result, kind 10 its error.
 */
class LogCallback(val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            9 -> Logger2.debug("CallHistoryPresenter", "removeCallNoteData result: $value")
            else -> Logger2.error("CallHistoryPresenter", "removeCallNoteData error", value as? Throwable)
        }
    }
}
