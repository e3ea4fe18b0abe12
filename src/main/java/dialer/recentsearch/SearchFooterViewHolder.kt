package dialer.recentsearch

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The footer row of the recent search list (item_call_history_footer): the "clear recent searches"
 * text button and the divider line above it. RecentSearchListAdapter.onCreateViewHolder sets both
 * right after inflating, so they are never read unset.
 */
class SearchFooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /** The clear button (call_history_clear_recent_search). */
    lateinit var actionText: TextView

    /** The divider line (line_container), hidden on tablets. */
    lateinit var container: View
}
