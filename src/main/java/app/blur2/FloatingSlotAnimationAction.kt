/*
 * A one-argument action with two unrelated jobs, picked by the constructor used. Mode 0 stores a
 * holder, slot state, views, rect and inset; when invoked with a target Rect, it passes all of
 * them to ViewStateHolder.applyDeferredRects. Mode 1 stores a call-log list and pending edit
 * lists, and is invoked with the new items. It replaces removed items with new ones at the given
 * positions, queues logs that changed, and dispatches new logs to the tip checker.
 */
package app.blur2

import android.graphics.Rect
import android.view.View
import app.calllog4.BaseCallLog
import app.calllog7.CallLogListImpl
import app.calllog4.CallLogViewItem
import app.solrador.TipChecker

class FloatingSlotAnimationAction private constructor(
    val mode: Int,
    val first: Any,
    val second: Any,
    val third: List<Any>,
    val fourth: Any,
    val fifth: Any,
) : Function1<Any?, Unit> {
    constructor(
        owner: ViewStateHolder,
        slotState: FloatingSlotState,
        views: List<View>,
        immediate: Boolean,
        rect: Rect,
        inset: Rect,
    ) : this(0, owner, slotState, views, rect, inset)

    constructor(
        owner: CallLogListImpl,
        removeOps: ArrayList<CallLogViewItem>,
        updateOldLogs: ArrayList<BaseCallLog>,
        updateNewLogs: ArrayList<BaseCallLog>,
        updatePositions: ArrayList<Int>,
    ) : this(1, owner, removeOps, updateOldLogs, updateNewLogs, updatePositions)

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val owner = first as ViewStateHolder
                val slotState = second as FloatingSlotState
                val views = third as List<View>
                val rect = fourth as Rect
                val inset = fifth as Rect
                // The argument must be a Rect in mode 0 and a List of CallLogViewItem in mode 1,
                // or the cast throws.
                val targetRect = value as Rect
                ViewStateHolder.applyDeferredRects(owner, slotState, views, rect, inset, targetRect)
            }

            else -> {
                val owner = first as CallLogListImpl
                val removeOps = second as ArrayList<CallLogViewItem>
                val updateOldLogs = third as ArrayList<BaseCallLog>
                val updateNewLogs = fourth as ArrayList<BaseCallLog>
                val updatePositions = fifth as ArrayList<Int>
                // zip stops at the shortest list. With three removeOps, two new items and three
                // positions, only two replacements happen.
                val removePairs = removeOps.zip(value as List<CallLogViewItem>)
                removePairs.zip(updatePositions) { (oldItem, newItem), position ->
                    oldItem.isPinned = true
                    owner.replaceItem(
                        oldItem,
                        newItem,
                        position,
                    )
                }
                // Old and new logs are paired by index, and only pairs that isSameCallLog rejects
                // have their new log queued in pendingUpdates.
                updateOldLogs.zip(updateNewLogs) { oldLog, newLog ->
                    if (!oldLog.isSameCallLog(newLog)) {
                        owner.pendingUpdates.add(newLog)
                    }
                }
                // Every new log is dispatched, whether or not it changed.
                for (log in updateNewLogs) {
                    (owner.lazyPhishingPresenter.value as TipChecker).dispatch(log)
                }
            }
        }
    }
}
