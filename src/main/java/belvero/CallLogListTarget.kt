package belvero

import app.calllog4.CallLogViewItem

/**
 * What FenvoTiaLoader (and its CallLogItemUpdater) drives on a search list: the call log partition.
 * The dialer's search list (BelveRoListView) and the cover screen's search fragment both take it.
 */
interface CallLogListTarget {
    /** Types of the partitions the list holds, in list order. */
    fun getPartitionTypes(): List<Int>

    fun isPartitionShown(partitionType: Int): Boolean

    fun showCallLogs(partitionIndex: Int, query: String?, items: List<CallLogViewItem>)

    /** One reloaded row: [childPosition] is the row's index inside partition [groupPosition]. */
    fun updateCallLogItem(groupPosition: Int, childPosition: Int, item: CallLogViewItem)
}
