/*
 * Customises the floating toolbar's background slots for selection mode and reacts when the
 * toolbar is shown or hidden. getItems takes the slots from the superclass, moves the leading
 * slot's left edge to the action bar margin and binds it to the select-all view.
 * onVisibilityChanged acts only during the action mode: it mirrors visibility into select-all.
 * When the toolbar is hidden, it writes the selected-count text into the app bar title and clears
 * the primary tab's subtitle.
 */
package calllog.ui

import android.app.Activity
import android.graphics.Rect
import app.blur2.FloatingBackgroundSlot
import app.blur2.FloatingToolbarSlotProvider
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.android.dialer.R

class SelectModeSlotProvider(
    private val activity: Activity,
    private val callback: SelectModeCallback,
    private val controller: CallLogActionModeManager,
    layout: FloatingToolbarLayout
) : FloatingToolbarSlotProvider(layout) {

    override fun getItems(): List<FloatingBackgroundSlot> =
        super.getItems().map { slot ->
            val leftInset = activity.resources.getDimensionPixelSize(R.dimen.action_bar_margin_start)
            // Only the slot with id "start_first" is rewritten; every other slot passes through
            // unchanged.
            if (slot.id == "start_first") {
                // The leading slot follows the select-all view and starts at the action bar margin
                val selectAll = callback.selectAllView
                val selectAllRoot = selectAll?.entireSelectAllView
                
                slot.copy(
                    inset = Rect(leftInset, slot.inset.top, slot.inset.right, slot.inset.bottom),
                    referenceViews = if (selectAll != null && selectAllRoot != null) {
                        listOf(selectAllRoot)
                    } else {
                        slot.referenceViews
                    }
                )
            } else {
                slot
            }
        }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // Outside the action mode, visibility changes are ignored.
        if (controller.isInActionMode()) {
            val selectAll = callback.selectAllView
            selectAll?.setAllSelected(isVisible)

            if (!isVisible) {
                val dialogHelper = controller.dialogHelper
                if (dialogHelper != null) {
                    val cb = callback.selectAllView
                    // With no select-all view the title becomes an empty string; the subtitle at
                    // the primary tab index is cleared either way.
                    val title = if (cb != null) {
                        cb.getSelectedCountText(cb.selectedCount, cb.totalCount)
                    } else {
                        ""
                    }
                    val appBar = dialogHelper.owner as AppBarManager
                    val idx = dialogHelper.getPrimaryTabIndex()
                    appBar.title = title
                    appBar.setSubtitleAt("", idx)
                }
            }
        }
    }
}
