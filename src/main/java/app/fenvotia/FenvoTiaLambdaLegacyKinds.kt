/*
 * Runs one of two callbacks over a call log row, picked by kind. Kind 0 pins an updated row,
 * writes it into the loader's list and adapter, and queues the changed call log as a pending
 * update. Kind 2 hands a picker choice to the picker presenter's selection handler. The receiver,
 * query and target are held untyped and cast inside each branch, so a kind given the wrong types
 * throws ClassCastException.
 */
package app.fenvotia

import app.calllog4.CallLogViewItem
import app.calllog8.CallLogAdapterImpl
import app.Logger2
import app.dialer.types.ListActionData
import app.calllog4.BaseCallLog
import calllog3.CallLogPickerPresenter

// Kinds 0 (the older app.fenvotia search data loader) and 2 (the picker form) of FenvoTiaLambda are constructed by
// nothing that runs here (only CallLogAdapter's kind 1 is); their constructor and branches stand here, out of the build.
internal class FenvoTiaLambdaLegacyKinds(private val receiver: Any, private val item: CallLogViewItem, private val query:
        Any, private val target: Any, private val position: Int, private val kind: Int) {

    /**
     * Fixes kind 2, and takes item after query and target, unlike the primary constructor's order.
     */
    constructor(receiver: CallLogPickerPresenter, query:String, target: ListActionData,
            item: CallLogViewItem, position: Int)
            : this(receiver, item, query, target, position, 2)

    fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val updatedItem = p0 as CallLogViewItem
                val dataLoader = receiver as FenvoTiaDataLoader
                item.isPinned = true
                if (!item.isContentEqual(updatedItem)) {
                    updatedItem.isPinned = true
                    // Marked and blocked state carry over only when the new row still holds the
                    // old row's timestamp.
                    if(updatedItem.items.contains(item.timestamp)) {
                        updatedItem.isMarked = item.isMarked
                        updatedItem.isBlocked = item.isBlocked
                    }
                    val items = dataLoader.items
                    // The size check keeps a stale position from throwing.
                    if (position < items.size
                        && updatedItem == (items[position])
                    ) {
                        items[position] = updatedItem
                    }

                    val listView = dataLoader.belveRoListView
                    val adapter = listView.getViewManager.listHolder().adapter as CallLogAdapterImpl
                    adapter.updateItem(updatedItem, position, adapter.items)
                    val partitionOffset = listView.presenter.getPartitionOffset(1)
                    // The index is partition 1's offset plus position plus one: offset 3 and
                    // position 2 give 6.
                    listView.listAdapter!!.g(partitionOffset + position + 1)
                }
                val original = query as BaseCallLog
                val updated = target as BaseCallLog
                // Only a changed call log is queued, keyed by its id.
                if(!original.isContentEqual(updated)) {
                    Logger2.info("BelveRoPresenter.FenvoTiaDataLoaderHelper", "flush Update immediately")
                    dataLoader.pendingUpdates!!.put(updated.id, updated)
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
        // Every branch ends here, so the result is always Unit.
        return Unit
    }
}
