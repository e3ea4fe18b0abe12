/*
 * Applies a re-read call log to a shown row once the new item has been mapped. If the content
 * changed, the new item takes the old row's flags and search action data, replaces its slot in
 * callLogItems and is pushed to the list view. Separately, a call log that no longer matches the
 * copy taken in refreshCallLogItem is queued in pendingUpdates for flushPendingUpdates to write
 * back.
 */
package app.belvero

import app.Logger2
import app.calllog4.BaseCallLog
import app.calllog4.CallLogViewItem

class CallLogItemUpdater(
    private val owner: FenvoTiaLoader,
    private val position: Int,
    private val existingItem: CallLogViewItem,
    private val baseCallLog: BaseCallLog,
    private val updatedCallLog: BaseCallLog,
    private val index: Int,
) : (CallLogViewItem) -> Unit {
    override fun invoke(item: CallLogViewItem) {
        val loader = owner
        val items = loader.callLogItems
        // The old item is marked with isPinned even when the new item's content matches.
        existingItem.isPinned = true
        if (!existingItem.isContentEqual(item)) {
            item.isPinned = true
            // Marked and blocked states carry over only while the new group still holds the old
            // row's timestamp.
            if (item.items.contains(existingItem.timestamp)) {
                item.isMarked = existingItem.isMarked
                item.isBlocked = existingItem.isBlocked
            }

            val itemIndex = index
            // The slot is written only when index is in range and already holds an equal item, so
            // a list that onCallLogLoaded has replaced in the meantime is left as it is.
            if (itemIndex < items.size && item == items[itemIndex]) items[itemIndex] = item
            with(item.listActionData) {
                similarScore = existingItem.listActionData.similarScore
                searchFeedback = existingItem.listActionData.searchFeedback
                modelRanking = existingItem.listActionData.modelRanking
                searchDirectoryId = existingItem.listActionData.searchDirectoryId
                isSearchTagCallLog = existingItem.listActionData.isSearchTagCallLog
                sumSemanticCount = existingItem.listActionData.sumSemanticCount
                sumKeywordKeywordEtcCount = existingItem.listActionData.sumKeywordKeywordEtcCount
            }
            loader.belveRoListView.updateCallLogItem(position, itemIndex, item)
        }

        val baseLog = baseCallLog
        val updatedLog = updatedCallLog
        if (!baseLog.isSameCallLog(updatedLog)) {
            Logger2.i(
                "BelveRoPresenter.FenvoTiaDataLoaderHelper",
                "flush Update immediately"
            )
            // The map is keyed by callLogId, so a later change to the same call log overwrites one
            // that is still waiting.
            loader.pendingUpdates[updatedLog.callLogId] = updatedLog
        }
    }
}
