package calllogutil

import app.calllog4.CallLogViewItem

object CallLogItemHelper {

    /**
     * True when the calls grouped into the row came from more than one number, so the expanded
     * row still lists the numbers even for a saved contact without multiple numbers. Calls with
     * no number are not counted.
     */
    @JvmStatic
    fun hasNumberList(item: CallLogViewItem): Boolean =
        item.callLogGroup.callLogs.mapNotNull { it.number }.filter { it.isNotEmpty() }.distinct().size > 1
}
