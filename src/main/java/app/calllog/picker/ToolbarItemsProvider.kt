package app.calllog.picker

import android.view.View
import app.blur2.FloatingBackgroundSlot
import app.blur2.FloatingToolbarSlotProvider
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout

/**
 * The call-log picker's floating toolbar background slots (CallLogPickerFragment.onViewCreated, kind 0): the toolbar's
 * own slots (FloatingToolbarSlotProvider), with the leading slot ("start_first") following the selected-count view the
 * picker adds at the toolbar's start, as call-log select mode's SelectModeSlotProvider makes it follow its select-all
 * view. Written from use.
 */
class ToolbarItemsProvider(
    @JvmField val fragment: CallLogPickerFragment,
    @JvmField val countView: View,
    layout: FloatingToolbarLayout,
    @JvmField val kind: Int
) : FloatingToolbarSlotProvider(layout) {

    override fun getItems(): List<FloatingBackgroundSlot> =
        super.getItems().map { slot ->
            if (kind == 0 && slot.id == "start_first" && countView.parent != null) {
                slot.copy(referenceViews = listOf(countView))
            } else {
                slot
            }
        }
}
