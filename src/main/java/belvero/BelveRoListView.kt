package belvero

import android.content.Intent
import android.view.View
import app.action.ListActionData
import app.calllog4.CallLogViewItem
import app.dialer.ui3.DialerListView
import io.reactivex.rxjava3.functions.Action

/**
 * The search list as BelveRoPresenter, BelveRoPresenter2 and FenvoTiaLoader drive it: the
 * DialerListView calls plus the partition and selection calls of the search screen. A partition is addressed by its index in the presenter's partition list; an item by
 * its partition index and its offset inside that partition.
 */
interface BelveRoListView : DialerListView, CallLogListTarget {
    /** Indexes of the partitions the list currently shows. */
    fun getActivePartitions(): List<Int>

    /** Types of the partitions the list holds, in list order. */
    override fun getPartitionTypes(): List<Int>

    override fun isPartitionShown(partitionType: Int): Boolean

    fun getItemAt(partitionIndex: Int, offset: Int): ListActionData?

    fun updateItemData(partitionIndex: Int, offset: Int, item: CallLogViewItem)

    override fun showCallLogs(partitionIndex: Int, query: String?, items: List<CallLogViewItem>)

    fun notifyItemChanged(position: Int)

    /** Drops every item of the list (a new search starts from an empty list). */
    fun clearList()

    fun resetPartition(partitionIndex: Int)

    fun collapsePartitionItem(partitionIndex: Int, animate: Boolean)

    fun isCallLogExpanded(partitionIndex: Int, offset: Int): Boolean

    fun setPartitionSelected(partitionIndex: Int, selected: Boolean)

    fun updateCallLogSelection(partitionIndex: Int, callLogId: Long)

    fun restoreCallLogSelection(partitionIndex: Int, callLogIds: List<Long>?)

    fun restoreTagSelection(tagIds: List<Long>?)

    fun restoreSelectionDone()

    fun setMultiSelectMode(enabled: Boolean)

    /** A long press starts the drag selection at the pressed item. */
    fun onLongPressStarted()

    /** Positions checked in the list, in list order. */
    val selectedPositions: List<Int>

    fun setSelected(position: Int, selected: Boolean)

    fun toggleItemSelection(position: Int)

    fun isAllSelected(): Boolean

    fun updateSelectionState(itemCount: Int, selectedCount: Int, allSelected: Boolean)

    fun updateSelectAllState()

    fun onItemsDeleted()

    fun updateEmptyState(isEmpty: Boolean, hasEmptyPartition: Boolean)

    fun isDetailViewVisible(): Boolean

    fun showDetailView()

    fun closeDetailView()

    fun launch(intent: Intent)

    fun openContactDetail(contactId: Long, directoryId: Long, lookupKey: String)

    fun showSimPicker(view: View, actionData: ListActionData)

    fun showShareDialog(view: View, position: Int)

    /** Shows the over-the-limit warning; shareTask shares the capped selectedIds when confirmed. */
    fun showMaxWarning(message: String, shareTask: Action, selectedIds: LongArray, view: View, position: Int)

    fun showDeleteConfirmation(
        callLogCount: Int,
        contactCount: Int,
        recycleBinEnabled: Boolean,
        view: View,
        position: Int,
        popupView: View
    )

    fun showRcsOptions(rcsModel: Any, phoneNumber: String?, displayName: String?, lookupKey: String?, view: View)
}
