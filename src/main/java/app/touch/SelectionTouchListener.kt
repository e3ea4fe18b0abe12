package app.touch

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.calllog.picker.CallLogPickerFragment2
import calllog.ui.CallLogActionModeManager
import recycler.LongPressSelectionListener

/**
 * A call-log list's long-press drag selection (the SESL list's long-press multi-selection listener). The long press
 * itself selects the pressed row; while the finger then drags, every other row it passes over flips its check.
 * Two lists build it:
 *  - the call log (target a calllog.ui.CallLogActionModeManager): the long press started action mode
 *    (CallLogListViewManager.enterSelectionMode), and the end of the drag hands back to the manager;
 *  - the call-log picker (target a CallLogPickerFragment2, which keeps the pressed row in lastPressedPosition).
 */
class SelectionTouchListener(private val target: Any) : LongPressSelectionListener {

    override fun onLongPressMultiSelectionStarted() {
        Logger2.info(tag(), "onLongPressMultiSelectionStarted")
    }

    override fun onItemSelected(view: RecyclerView?, child: View?, position: Int, id: Long) {
        Logger2.info(tag(), "onItemSelected position:$position id:$id")
        // Negative positions (RecyclerView.NO_POSITION) are skipped.
        if (position < 0) {
            return
        }
        when (val target = target) {
            is CallLogActionModeManager -> {
                // Only while an action mode runs (the long press started it); the row it selected keeps its check.
                if (target.actionMode == null || position == target.dragStartPosition) {
                    return
                }
                // toggleSelection skips a position that holds no call-log row (the header).
                target.toggleSelection(position)
                // The action mode prepares its menu again for the changed selection.
                target.actionMode?.invalidate()
            }
            is CallLogPickerFragment2 -> {
                // Only in selection mode (the long press then selects the pressed row, lastPressedPosition).
                if (!target.isSelectionMode || position == target.lastPressedPosition) {
                    return
                }
                // A position with no call-log row is skipped (toggleSelection finds no item there).
                val item = target.adapter.controller.getItemAt(position) ?: return
                target.toggleSelection(position, !item.isMarked)
            }
        }
    }

    override fun onLongPressMultiSelectionEnded(startX: Int, startY: Int) {
        Logger2.info(tag(), "onLongPressMultiSelectionEnded")
        (target as? CallLogActionModeManager)?.onLongPressSelectionEnded()
    }

    private fun tag() = if (target is CallLogPickerFragment2) "CallLogPicker" else "CallLogActionModeManager"
}
