package calllog3

import app.Logger2

/**
 * Result of writing the queued row updates of [presenter]. Kind 7 takes the number of rows
 * written: none means the rows could not be updated in place, so the list is reloaded. Any other
 * kind takes the error of the write, which also falls back to a reload.
 */
class UpdateResultHandler(val presenter: CallLogListPresenter, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            7 -> {
                val updated = (result as Number).toInt()
                Logger2.info("CallLogListImpl", "onCompleteUpdateCallLogList : $updated")
                if (updated == 0) {
                    presenter.reloadCallLogs()
                }
            }
            else -> {
                Logger2.error("CallLogListImpl", "onFlushError : " + result)
                presenter.reloadCallLogs()
            }
        }
    }
}
