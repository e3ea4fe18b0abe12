/*
 * Handles the steps of CallLogListImpl's load pipeline, chosen by kind. Kind 0 folds a batch of
 * logs into one CallLogGroup, kind 1 turns a group into an unread view row, and kind 2 applies a
 * search status. Kinds 3 to 6 reload after a flush, kind 8 appends a lazily loaded page, and the
 * remaining kinds pass a Throwable to onLoadError. Kinds 0 and 1 return their product, and the
 * others return Unit. The state they share is listImpl's callLogs, labels and loadOffset.
 */
package app.calllog7

import app.calllog3.CallLogPaneInteraction
import app.Logger2
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import app.calllog4.CallLogViewItem
import app.text.DebugLog

class CallLogListCallback(@JvmField val listImpl: CallLogListImpl, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val logs = arg as List<BaseCallLog>
                val group = CallLogGroup(false, false)
                for (log in logs) {
                    group.addCallLog(log)
                }
                val log = group.firstCallLog
                // blockingGet holds the calling thread until the observe call completes, so the
                // group is returned only after it.
                listImpl.injectData.modelSet.getCallLogModel().observeLog(log).blockingGet()
                return group
            }
            1 -> {
                val group = arg as CallLogGroup
                val item = CallLogViewItem(group)
                val rcsState = listImpl.injectData.rcsState
                rcsState.bindCallLogRow(item, group)
                // Set after bindCallLogRow, so every new row starts unread whatever the binding
                // did.
                item.isRead = false
                return item
            }
            2 -> {
                val status = arg as SearchStatus
                if (status.enabled) {
                    val texts = listImpl.labels
                    // The labels array is reused: slot 0 gets the status text and slot 1 its
                    // label, then the array goes to the RCS state before the reload.
                    texts[0] = status.text
                    texts[1] = status.label
                    listImpl.injectData.rcsState.setCachedVoicemailNumbers(texts)
                    listImpl.reloadCallLogs()
                }
            }
            3 -> {
                val deleted = arg as Int
                DebugLog.logCount("onCompleteUpdateCallLogList : ", deleted, "CallLogListImpl")
                // Only a count of 0 reloads; any other count leaves the list as it is, and kind 5
                // does the same.
                if (deleted == 0) {
                    listImpl.reloadCallLogs()
                }
            }
            4 -> {
                val error = arg as Throwable
                Logger2.error("CallLogListImpl", "onFlushError : " + Logger2.stackTraceOf(error))
                listImpl.reloadCallLogs()
            }
            5 -> {
                val deleted = arg as Int
                DebugLog.logCount("onCompleteUpdateCallLogList : ", deleted, "CallLogListImpl")
                if (deleted == 0) {
                    listImpl.reloadCallLogs()
                }
            }
            6 -> {
                val error = arg as Throwable
                Logger2.error("CallLogListImpl", "onFlushError : " + Logger2.stackTraceOf(error))
                listImpl.reloadCallLogs()
            }
            7 -> {
                val error = arg as Throwable
                listImpl.onLoadError(error)
            }
            8 -> {
                val result = arg as List<CallLogViewItem>
                val injectData = listImpl.injectData
                val callLogs = listImpl.callLogs
                // The set is seeded with the current rows, so a row already present by equals is
                // not added again. For example, with A and B shown, a result of B and C appends
                // only C.
                val filter = callLogs.toMutableSet()
                var loaded = 0
                for (row in result) {
                    if (filter.add(row)) {
                        callLogs.add(row)
                        if (!row.isHeader()) {
                            // Headers are appended but not counted, so loaded counts call rows
                            // only. The logged total adds loadOffset, which this branch leaves
                            // unchanged.
                            loaded++
                        }
                    }
                }
                Logger2.info("CallLogListImpl", DebugLog.buildMessage(loaded,
                    loaded + listImpl.loadOffset, "onLoadCompleteLazy Lazy(", ") Total(", ")"))
                val view = injectData.view
                val manager = view.viewManager
                if (manager != null) {
                    manager.setAllItems(callLogs)
                }
                view.refreshList()
                (injectData.interaction as CallLogPaneInteraction).setEmptyViewVisible(false)
            }
            9 -> {
                val error = arg as Throwable
                listImpl.onLoadError(error)
            }
            else -> {
                val error = arg as Throwable
                listImpl.onLoadError(error)
            }
        }
        return Unit
    }
}
