/*
 * An RxJava Action that reruns one windowed call-log load: kind 0 targets
 * RecentsWidgetCallLogList, and every other kind targets CallLogListPresenter.
 */
package app.recents

import calllog3.CallLogListPresenter
import io.reactivex.rxjava3.functions.Action

class CallLogTask(
    val target: Any,
    val from: Int,
    val count: Int,
    val kind: Int,
) : Action {
    override fun run() {
        when (kind) {
            0 -> (target as RecentsWidgetCallLogList).loadCallLogs(from, count)
            else -> (target as CallLogListPresenter).loadCallLogs(from, count)
        }
    }
}
