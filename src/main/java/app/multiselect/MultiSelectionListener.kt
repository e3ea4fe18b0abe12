package app.multiselect

import android.app.Activity
import androidx.recyclerview.widget.M
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.calllog.picker.CallLogPickerFragment2
import app.calllog10.CallLogAdapterImpl
import app.text.DebugLog
import calllog.ui.CallLogActionModeManager
import recycler.MultiSelectionListener as SeslMultiSelectListener

/**
 * A call-log list's pen / mouse drag selection (the SESL list's multi-select listener). The drag's start row is kept,
 * and at the stop every call-log row between the start and the stop row (both included) flips its check.
 * Two kinds are built:
 *  - 16, the call log (target a calllog.ui.CallLogActionModeManager, which keeps the start in dragStartPosition);
 *    action mode starts first if none runs;
 *  - 2, the call-log picker (target a CallLogPickerFragment2), only in its selection mode.
 */
class MultiSelectionListener(val kind: Int, val target: Any?) : SeslMultiSelectListener {

    /** The picker's drag start (kind 2). */
    private var startPosition = RecyclerView.NO_POSITION

    override fun onMultiSelectStart(startX: Int, startY: Int) {
        when (kind) {
            2 -> {
                Logger2.info("CallLogPicker", "onMultiSelectStart")
                val picker = target as CallLogPickerFragment2
                startPosition = positionAt(picker.recyclerView, startX, startY)
            }
            else -> {
                Logger2.info("CallLogActionModeManager", "onMultiSelectStart X: $startX Y: $startY")
                val manager = target as CallLogActionModeManager
                manager.dragStartPosition = positionAt(manager.recyclerView, startX, startY)
            }
        }
    }

    override fun onMultiSelectStop(startX: Int, startY: Int) {
        when (kind) {
            2 -> {
                Logger2.info("CallLogPicker", "onMultiSelectStop")
                val picker = target as CallLogPickerFragment2
                // A single-pick picker has no multi-selection.
                if (!picker.isSelectionMode) {
                    return
                }
                val stop = positionAt(picker.recyclerView, startX, startY)
                for (position in minOf(startPosition, stop)..maxOf(startPosition, stop)) {
                    // Positions with no call-log row are skipped.
                    val item = if (position >= 0) picker.adapter.controller.getItemAt(position) else null
                    if (item != null) {
                        picker.toggleSelection(position, !item.isMarked)
                    }
                }
            }
            else -> {
                Logger2.info("CallLogActionModeManager", "onMultiSelectStop X: $startX Y: $startY")
                val manager = target as CallLogActionModeManager
                if (manager.actionMode == null) {
                    // The list's rule for starting selection (CallLogListViewManager.enterSelectionMode).
                    if (DebugLog.isSelectionBlocked()) {
                        return
                    }
                    manager.startActionMode(manager.context as Activity)
                }
                val stop = positionAt(manager.recyclerView, startX, startY)
                val adapter = manager.adapter
                val items = adapter.currentList()
                // Dragging from 7 up to 3 flips 3, 4, 5, 6 and 7.
                for (position in minOf(manager.dragStartPosition, stop)..maxOf(manager.dragStartPosition, stop)) {
                    val index = adapter.toDataPosition(position)
                    if (position < 0 || !CallLogAdapterImpl.isValidIndex(index, items)) {
                        continue
                    }
                    manager.setItemSelected(position, !items[index].isMarked)
                }
                manager.actionMode?.invalidate()
            }
        }
    }

    /** The adapter position under the point; off every row, the first visible row above the list, else the last. */
    private fun positionAt(list: RecyclerView, x: Int, y: Int): Int {
        val child = list.M(x, y)
        val position = if (child != null) list.getChildAdapterPosition(child) else RecyclerView.NO_POSITION
        if (position != RecyclerView.NO_POSITION) {
            return position
        }
        val layoutManager = list.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager
            ?: return RecyclerView.NO_POSITION
        return if (y < 0) layoutManager.findFirstVisibleItemPosition() else layoutManager.findLastVisibleItemPosition()
    }
}
