package app.clicks

import android.view.View
import app.contactlist.ui.ContactListItemViewHolder
import app.dialer.search2.ContactItemViewHolder
import app.dialer.search2.BelveRoAdapter
import app.accessibility3.ItemClickCallback as ItemClickListener
import app.dialer.ContextHolder
import com.google.android.material.appbar.model.view.ViewPagerAppBarView
import ui.SearchListAdapter
import ui.TabItemClickListener

// Kinds 1 and 2 are constructed only by the older search copy (app.dialer.search2.BelveRoAdapter, ruling 33), kind 19 by nothing
// (ruling 16); this file stays out of the build.
internal class DispatchingClickListenerLegacyKinds(val target: Any?, val type: Int, val extra: Any?) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            1 -> {
                target as BelveRoAdapter
                extra as ContactListItemViewHolder
                // The position is read when the click happens, not when the listener is created,
                // so it follows later adapter changes. null is passed as the view.
                val pos = extra.bindingAdapterPosition
                target.clickListener.onItemClick(null, pos)
            }
            2 -> {
                target as ContactItemViewHolder
                extra as ItemClickListener
                // The position is read at click time, so moved rows report their current index.
                val pos = target.bindingAdapterPosition
                extra.onItemClick(v, pos)
            }
            19 -> {
                target as TabItemClickListener
                extra as SearchListAdapter
                val items = extra.tabViews
                // indexOf gives -1 when v is not one of the tab views. That value is passed to the
                // pager unchanged.
                val idx = items.indexOf(v)
                val host = (target as ContextHolder).owner
                val viewpager = (host as ViewPagerAppBarView).viewpager
                // This does nothing when the pager is null.
                viewpager?.setCurrentItem(idx)
            }
        }
    }
}
