package calllog3

import app.Logger2

/**
 * Results of work that other classes start for the call log list presenter; [kind] picks the
 * step. Kind 5 receives the light rows of the lazy load that fills the list up to 2,500 calls
 * (androidx.lifecycle.DispatchTask kind 21): they are already in the presenter's callLogItems, so
 * the view is given the grown list the way a finished page is. Kind 3 (a row's contact lookup in
 * app.calllog8.CallLogAdapter), kind 6 (the lazy load) and any other kind receive an error, which
 * the presenter logs.
 */
class CallLogListCallbacks(val presenter: CallLogListPresenter, val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        when (kind) {
            5 -> {
                Logger2.debug("CallLogListImpl", "loadCallLogsLazy complete : extra ${presenter.extraCount}")
                val injectData = presenter.injectData
                if (injectData.rcsEnabled) {
                    injectData.view.updateCallLogs(presenter.callLogItems)
                } else {
                    injectData.view.viewManager!!.setCallLogList(presenter.callLogItems)
                }
            }
            else -> presenter.onLoadError(result as Throwable)
        }
        return Unit
    }
}
