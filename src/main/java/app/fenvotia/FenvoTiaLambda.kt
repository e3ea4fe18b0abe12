package app.fenvotia

import app.calllog4.CallLogViewItem
import app.calllog8.CallLogAdapterImpl
import app.Logger2
import app.dialer.types.ListActionData
import app.bravelor.BraveLorChecker
import app.calllog4.BaseCallLog
import calllog3.CallLogListPresenter
import calllog3.CallLogPickerPresenter
import kotlin.jvm.internal.Lambda

/**
 * kind selects the branch: 0 for the search data loader, 1 for the call log list, anything else
 * for a picker selection. receiver, query and target are cast to different types per kind.
 */
class FenvoTiaLambda(private val receiver: Any, private val item: CallLogViewItem, private val query:
        Any, private val target: Any, private val position: Int, private val kind: Int) : Lambda<Any?>(arity = 1), Function1<Any?, Any?> {

    /**
     * The picker form always uses kind 2, so query is a String and target a ListActionData.
     */
    constructor(receiver: CallLogPickerPresenter, query:String, target: ListActionData,
            item: CallLogViewItem, position: Int)
            : this(receiver, item, query, target, position, 2)

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val updatedItem = p0 as CallLogViewItem
                val dataLoader = receiver as FenvoTiaDataLoader
                // The original item is pinned even when no content change follows.
                item.isPinned = true
                if (!item.isContentEqual(updatedItem)) {
                    updatedItem.isPinned = true
                    // Mark and block flags carry over only when the new item still contains the
                    // original timestamp.
                    if(updatedItem.items.contains(item.timestamp)) {
                        updatedItem.isMarked = item.isMarked
                        updatedItem.isBlocked = item.isBlocked
                    }
                    val items = dataLoader.items
                    // Written back only if position is in range and still holds an equal item,
                    // because updateSearchResults may have replaced the list since this callback
                    // was created.
                    if (position < items.size
                        && updatedItem == (items[position])
                    ) {
                        items[position] = updatedItem
                    }

                    val listView = dataLoader.belveRoListView
                    val adapter = listView.getViewManager.listHolder().adapter as CallLogAdapterImpl
                    adapter.updateItem(updatedItem, position, adapter.items)
                    val partitionOffset = listView.presenter.getPartitionOffset(1)
                    // For example, partition offset 3 and position 0 notify row 4.
                    listView.listAdapter!!.g(partitionOffset + position + 1)
                }
                val original = query as BaseCallLog
                val updated = target as BaseCallLog
                if(!original.isContentEqual(updated)) {
                    Logger2.info("BelveRoPresenter.FenvoTiaDataLoaderHelper", "flush Update immediately")
                    // Queued instead of written here; flushUpdateCallLogs sends it. Keyed by id,
                    // so a later update to the same log replaces an earlier one.
                    dataLoader.pendingUpdates!!.put(updated.id, updated)
                }
            }
            1 -> {
                val updatedItem = p0 as CallLogViewItem
                val presenter = receiver as CallLogListPresenter
                item.isPinned = true
                presenter.updateCallLogItem(item,
                    updatedItem,
                        position
                )
                val original = query as BaseCallLog
                val updated = target as BaseCallLog
                if(!original.isContentEqual(updated)) {
                    presenter.pendingUpdates.add(updated)
                }
                // A contact id of zero triggers a smart call tip check.
                if(updated.contactId == 0L) {
                    (presenter.deferredValue.value as BraveLorChecker).checkRallaTorTips()
                }
            }
            else -> {
                val isRallaTorClick = p0 as Boolean
                val presenter = receiver as CallLogPickerPresenter
                presenter.contract.selectionHandler.onRallaTorSelected(
                    query as String,
                        target as ListActionData,
                        item,
                        position,
                        isRallaTorClick
                )
            }
        }
        return Unit
    }
}
