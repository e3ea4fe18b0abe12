package coverscreen.search

import android.content.Intent
import android.net.Uri
import android.view.View
import app.action.ListActionData
import app.calllog4.CallLogViewItem
import app.dialer.belvero.CallLogPartition
import app.ims.ImsUiManager as DisplayNameSource
import dispatch.TaskDispatcher

/**
 * The cover-screen search result list's view contract: what the cover-screen search presenter,
 * adapter and binders call on CoverScreenBelveRoFragment (which implements it). It is not the main
 * search's app.dialer.ui3.DialerListView, whose name the fragment imported; the members are the ones
 * the fragment overrides, with the fragment's signatures.
 */
interface CoverScreenSearchView {
    /** A search finished: [partitions] hold the call-log rows of [query]. */
    fun onDataLoaded(tokens: Int, query: String?, partitions: ArrayList<*>)

    fun scrollToTopIfNeeded()

    fun showEmptyView(isEmpty: Boolean, isInit: Boolean)

    fun showToast(resId: Int)

    fun showDisambiguation(items: ArrayList<*>?, callId: Long, source: String?, keypad: String?)

    fun onIntentResult(data: Intent?, intentUid: Long)

    fun onUriSelected(contactUri: Uri?)

    fun getSelectedList(): List<Any>

    fun handleIntent(intent: Intent): Boolean

    fun scrollToPosition(position: Int)

    fun scrollToBottom()

    fun showLoading(isLoading: Boolean)

    fun onContactExpand(view: View?, action: ListActionData?)

    fun onViewBound(intentId: Int, position: Int, isSelected: Boolean, viewInfo: View?, index: Int, root: View?)

    fun onRowsChanged(startPos: Int, endPosAfter: Int, additionalOps: Int, select: Boolean, newRows: Boolean)

    fun onCountUpdated(newCount: Int)

    fun onBindingDone()

    fun onItemViewClick(viewInfo: View?, position: Int)

    fun onActionClick(viewInfo: View?, actionInfo: ListActionData)

    fun onActionBound(actionData: ListActionData)

    fun onExpandedChanged(expanded: Boolean)

    fun onActionReset(actionData: ListActionData)

    fun onActionDismissed(actionData: ListActionData)

    fun onActionExpanded(actionData: ListActionData)

    fun onLongClickAction(viewInfo: View?, actionInfo: ListActionData)

    fun onQuickActionClick(viewInfo: View?, actionInfo: ListActionData)

    fun onItemDetached(adapterPos: Int, actionData: ListActionData?)

    fun getPartition(dataIndex: Int): CallLogPartition

    /** The row's action data at [position]. */
    fun getActionData(intentId: Int, position: Int): ListActionData

    fun isRangeValid(startIndex: Int, endIndex: Int): Boolean

    /** One call-log row changed: [itemData] replaces the row at [listIndex]. */
    fun onItemUpdated(adapterPos: Int, listIndex: Int, itemData: CallLogViewItem)

    fun onDataChanged()

    fun hasPendingItems(): Boolean

    fun isSelectionMode(): Boolean

    fun onLoadingChanged(isLoading: Boolean)

    fun onIndexChanged(headerIndex: Int)

    fun onItemAction(contactName: String?, uri: TaskDispatcher?, query: String?, anchorView: View?, position: Int)

    fun onListUpdated(adapterPos: Int, updates: List<*>?)

    fun onListChanged(newList: List<*>?)

    fun onSecondaryActionClick(viewInfo: View?, actionInfo: ListActionData)

    fun onActionSelected(actionData: ListActionData)

    fun onRestore()

    fun onNewIntent(data: Intent?)

    fun onRangeSelected(startIndex: Int, endIndex: Int, isSelectAll: Boolean)

    fun onResumeCheck()

    fun onLayoutChanged()

    fun isItemCheckable(): Boolean

    fun onChecked(position: Int, checked: Boolean)

    fun onSelectionToggled(position: Int, selected: Boolean)

    fun onActionToggled(actionData: ListActionData, actionActive: Boolean)

    fun onFilter(callState: Int): Boolean

    fun onPhotoUriChanged(photoUri: Uri?)

    fun onDisplayNameSourced(originalName: DisplayNameSource?, contactName: String?, phoneId: Long, vcsName: String?, anchorView: View?)

    /** The row at [adapterPos] is redrawn. */
    fun onItemChanged(adapterPos: Int)

    fun onContactUpdated(eventData1: Long, eventData2: Long, eventData3: String?)

    fun onActionRemoved(actionData: ListActionData)

    fun onSelectionIdChanged(intentId: Int, itemId: Long)
}
