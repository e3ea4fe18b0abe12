/*
 * Supplies the floating background slots for the bottom layout by adjusting the list
 * ActionListProvider returns. It returns no slots while the tab layout is a reference view with
 * tabType 0. Otherwise, the slot with id "start_first" gets the layout's current reference views
 * and keeps the shared resize spec only during a tab or FAB transition with no search view.
 */
package app.dialer.ui

import app.blur2.FloatingBackgroundSlot
import app.blur2.FloatingResizeSpringSpec
import app.callhistory.ActionListProvider
import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout

internal class FloatingBottomItemsProvider(
    val layout: DialtactsFloatingBottomLayout
) : ActionListProvider(1, layout) {

    override fun getItems(): List<FloatingBackgroundSlot> {
        val referenceViews = layout.referenceViews
        val tabLayou = layout.tabLayout
        // For example, if referenceViews holds tabLayout and tabType is 0, the result is empty;
        // with tabType 1 the list from super is used.
        if (referenceViews.contains(tabLayou)) {
            val tabLayout = layout.tabLayout
            if (tabLayout.tabType == 0) {
                return emptyList()
            }
        }

        return super.getItems().map { slot ->
            var finalSlot = slot
            if (slot.id == "start_first") {
                val baseSlot = slot.copy(
                    referenceViews = layout.referenceViews
                )
                var resizeSpec: FloatingResizeSpringSpec? = DialtactsFloatingBottomLayout.floatingSpec
                if (!layout.tabOrFabTransition || layout.searchLookView != null) {
                    resizeSpec = null
                }
                // copy() makes a new slot before resizeSpec is assigned, so the slot object from
                // super is left unchanged.
                finalSlot = baseSlot.copy().apply {
                    this.resizeSpec = resizeSpec
                }
            }
            finalSlot
        }
    }
}
