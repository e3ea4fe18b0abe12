package app.recents

import app.Logger2
import app.calllog4.CallLogGroup
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * The callbacks and mappers of the recents widget's call log list (merged classes): [kind] picks
 * the step and [list] is the list they work on.
 * - 0: the pending call log updates were written; the result goes to onUpdateComplete.
 * - 2, 3, 4: the call log, a package's data or a setting changed; the list reloads.
 * - 5: a load or update failed; the error is logged.
 * - 7: maps one call log group to its view item, which is added to the list's items.
 */
class CallLogJoiner(
    @JvmField val list: RecentsWidgetCallLogList,
    @JvmField val kind: Int
) : Consumer<Any>, Function<Any, Any> {

    override fun accept(value: Any) {
        when (kind) {
            0 -> RecentsWidgetCallLogList.onUpdateComplete(list, value as Int)
            2, 3, 4 -> {
                Logger2.info("RecentsWidgetCallLogListImpl", "onChange : $kind")
                list.refreshCallLogsData(list.showHeader)
            }
            5 -> RecentsWidgetCallLogList.onUpdateError(list, value as Throwable)
            else -> Logger2.info("RecentsWidgetCallLogListImpl", "result of $kind : $value")
        }
    }

    override fun apply(value: Any): Any {
        return when (kind) {
            7 -> RecentsWidgetCallLogList.createCallLogViewItem(list, value as CallLogGroup)
            else -> throw IllegalStateException("CallLogJoiner kind $kind maps nothing")
        }
    }
}
