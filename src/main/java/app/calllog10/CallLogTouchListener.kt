/*
 * Turns a mouse click with Shift held on a call log row into a range selection. On finger-up it
 * starts action mode and checks each call log row from the top through the clicked one, then
 * refreshes the whole list. Any other touch returns false, so normal click handling still runs.
 */
package app.calllog10

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import app.accessibility3.ItemClickCallback
import calllog.ui.CallLogAdapterListener

class CallLogTouchListener<T : CallLogViewHolder>(
    private val listener: ItemClickCallback,
    private val holder: T,
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only the release acts, so the down and move events of the same press pass through
        // untouched.
        if (event.action != MotionEvent.ACTION_UP) return false

        val toolType = event.getToolType(0)
        val isMouse = toolType == 3 // MotionEvent.TOOL_TYPE_MOUSE
        val isShiftPressed = (event.metaState and 1) != 0 // KeyEvent.META_SHIFT_ON

        if (isMouse && isShiftPressed) {
            // The cast assumes the callback is a CallLogAdapterListener; any other type throws
            // here.
            val adapterListener = listener as CallLogAdapterListener

            val position = holder.bindingAdapterPosition

            val manager = adapterListener.otherManager

            // A holder without a bound adapter position, such as -1, consumes the event without
            // selecting anything.
            if (position < 0) return true

            if (manager.adapter.isSelectionCleared()) {
                return true
            }

            // Shift + click checks every call log row from the top down to the clicked one
            manager.startActionMode(manager.context as Activity)
            if (position >= 0) {
                // The range is inclusive. For example, position 3 checks rows 0, 1, 2 and 3,
                // skipping rows that are not call logs or are missing.
                for (i in 0..position) {
                    val item = manager.adapter.controller.getItemAt(i)
                    val isCallLog = item != null && item.isCallLog()

                    if (isCallLog) {
                        manager.adapter.setItemChecked(i, true)
                    }
                }
            }

            val adapter = manager.adapter
            adapter.notifyDataSetChanged()

            return true
        }

        return false
    }
}
