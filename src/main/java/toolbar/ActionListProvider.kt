package toolbar

import app.blur2.FloatingBackgroundSlot
import app.blur2.FloatingToolbarSlotProvider
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout

/**
 * The floating toolbar's slot provider under the names its screen-specific subclasses use: the
 * slots are "actions", and the background-visibility callback is onBackgroundVisibilityStart.
 * Subclasses override those two; the provider interface is answered through them.
 */
open class ActionListProvider(layout: FloatingToolbarLayout) : FloatingToolbarSlotProvider(layout) {

    /** The toolbar's slots, as FloatingToolbarSlotProvider computes them. */
    open fun actions(): List<ToolbarAction> = super.getItems()

    /** Called when the floating background starts to show (true) or hide (false). Does nothing here. */
    open fun onBackgroundVisibilityStart(visible: Boolean) {
    }

    override fun getItems(): List<FloatingBackgroundSlot> = actions()

    override fun onVisibilityChanged(visible: Boolean) {
        onBackgroundVisibilityStart(visible)
    }
}
