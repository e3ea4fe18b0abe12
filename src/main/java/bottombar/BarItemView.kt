package bottombar

import android.view.View
import items.BarItem

/**
 * The view of one bottom-bar item. createView inflates it for a layout mode; the other calls
 * update the inflated view.
 */
interface BarItemView {
    fun createView(mode: Int): View

    fun setItem(n: BarItem?)

    fun onItemChanged(item: BarItem?)

    fun updateLayout(mode: Int)

    fun updatePadding(mode: Int)

    fun applyStyle(z: Boolean)

    fun getBadgeView(): View?

    fun setOnClickListener(listener: View.OnClickListener?)

    fun setOnLongClickListener(bl: View.OnLongClickListener?)
}
