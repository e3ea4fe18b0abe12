package searchcontract

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.action.ActionData
import app.bootstrap.Partition
import app.dialer.ui3.DialerListPresenter
import app.model4.FilterState
import app.calllog4.BaseCallLog as CallLogEntry

/**
 * The integrated search presenter as its screen (app.dialer.belvero.BelveRoFragment) drives it.
 * It is the list presenter the screen's adapter reads (DialerListPresenter: partition types,
 * selection count, collapse, save/restore, start/end), plus the partition lookups, selection mode,
 * drag selection, actions and life-cycle calls the screen makes itself.
 */
interface SearchPresenter : DialerListPresenter {
    /** Number of partitions (contacts, call logs, recordings, related ...) in the result. */
    fun getPartitionCount(): Int

    /** The partition at partitionIndex; the screen reads its directory id (-104 = recordings). */
    fun getPartition(partitionIndex: Int): Partition

    /** Adapter position of the partition's first row, before the adapter's header rows. */
    fun getPartitionStart(partitionIndex: Int): Int

    /** Rows the partition currently shows. */
    fun getPartitionItemCount(partitionIndex: Int): Int

    /** The row's offset inside its partition. */
    fun getOffsetInPartition(position: Int): Int

    /** The partition that holds the row at this list position. */
    fun getPartitionIndexForPosition(position: Int): Int

    /** The call log entry of a call log partition's row. */
    fun getCallLogItem(partitionIndex: Int, itemIndex: Int): CallLogEntry?

    /** The query the results are for ("" when none). */
    fun getQuery(): String

    /**
     * The search state shared with the search host and the screen's adapter (the activity's
     * FilterState); the screen sets its action mode and list header flags.
     */
    fun getSearchState(): FilterState?

    fun isSelectionMode(): Boolean

    fun setSelectionMode(enabled: Boolean)

    /** Enters or leaves action mode; false when the presenter refuses to enter it. */
    fun updateActionMode(enabled: Boolean): Boolean

    fun setAllSelected(selected: Boolean)

    /** Checks or unchecks the row at position in selection mode. */
    fun toggleItemSelection(position: Int, isLongClick: Boolean, notify: Boolean)

    /** Drag selection: the row at position was dragged over, and the drag ended. */
    fun selectItemByDrag(position: Int)

    fun finishDragSelection()

    /** Updates the action mode title/bottom bar and the two-pane detail for the selected row (-9 = none). */
    fun updateActionModeViewAndDetailView(position: Int)

    /** Duration of the row expand/collapse animation, in ms. */
    fun setExpandCollapseDuration(duration: Int)

    /** Drops every expanded row (after a theme change). */
    fun resetExpandedItems()

    /** An action button of a row was pressed. */
    fun handleAction(activity: Activity, actionData: ActionData, view: View?)

    /** Runs an action the screen asks for (call, message ...) on the row's data. */
    fun requestAction(actionData: ActionData)

    /** The items of the quick action dialog. */
    fun getQuickActionItems(): List<*>

    /** The result of an intent the screen launched for a row (requestId names the row's request). */
    fun handleIntentResult(intent: Intent?, requestId: Long)

    /** Opens the contact with this id/uri (the detail pane in two-pane mode). */
    fun handleContactUri(id: Long, uri: Uri)

    /** Sends the search result's analytics log for a recording row. */
    fun sendRecordingSaLog(detailMap: LinkedHashMap<String, String>, recordingInfo: Any, expandedPosition: Int)

    /** A long press on an expanded row's action button (the tag holds the action code). */
    fun handleLongClick(actionCode: Int, item: Any, view: View): Boolean

    /** Enter on the focused row (-1 = none) opens it, as a tap does. */
    fun onEnterKeyPressed(position: Int)

    fun resume()

    fun release()
}
