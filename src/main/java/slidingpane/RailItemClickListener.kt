package slidingpane

import android.view.View
import activity2.ActivityHook

/**
 * The click on a navigation rail item: selects the tab the item stands for through the adapter's
 * listener. The item's menu id is the tab type that TabViewManager.setSelectedTab takes (6 for
 * search, as in the icon maps).
 */
class RailItemClickListener(
    val adapter: SlidingPaneAdapter,
    val holder: SlidingPaneViewHolder,
    val item: ActivityHook
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.listener?.setSelectedTab(item.getMenuId(), true)
    }
}
