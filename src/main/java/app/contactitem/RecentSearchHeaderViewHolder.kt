/*
 * Holds the recent-search header row. It looks up the header, the searching-status text and the
 * clear-all button, connects the button to the adapter's clear-all listener, and sets
 * accessibility descriptions. The adapter sets the visibility of the status text and the button
 * when it binds the row.
 */
package app.contactitem

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialer.R
import com.samsung.android.sem.semSetButtonShapeEnabled

class RecentSearchHeaderViewHolder(adapter: RecentSearchListAdapter, itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    @JvmField val headerView: View?
    @JvmField val welnetixSearchingView: TextView?
    @JvmField val clearAllButton: TextView

    init {
        headerView = itemView.findViewById(R.id.recent_search_header)
        welnetixSearchingView = itemView.findViewById(R.id.welnetix_searching)
        // The clear-all button must exist in the layout; if it is missing, this line throws.
        clearAllButton = itemView.findViewById(R.id.clear_all)!!
        clearAllButton.semSetButtonShapeEnabled(true)
        val context = adapter.context
        val contentDescription =
            context!!.getString(R.string.clear_search_history) + ", " + context.getString(R.string.button)
        clearAllButton.setContentDescription(contentDescription)
        clearAllButton.setOnClickListener(adapter.clearAllClickListener)
        val paddingSize = context.getResources()
            .getDimensionPixelSize(R.dimen.clear_all_button_shape_padding)
        // Widen the button shape without moving the text
        clearAllButton.setPadding(
            clearAllButton.getPaddingLeft() + paddingSize,
            clearAllButton.getPaddingTop(),
            clearAllButton.getPaddingRight() + paddingSize,
            clearAllButton.getPaddingBottom()
        )
        // Margins shrink by the padding added above, so the text keeps its place: padding 10 plus
        // 8 and margin 24 minus 8 still put the text 34 from the edge.
        val lp = clearAllButton.getLayoutParams() as ViewGroup.MarginLayoutParams
        lp.setMarginStart(lp.getMarginStart() - paddingSize)
        lp.setMarginEnd(lp.getMarginEnd() - paddingSize)
        clearAllButton.setLayoutParams(lp)
        // The container takes the section title text as its content description.
        val headerContainer =
            headerView!!.findViewById<View>(R.id.section_header_container) as ViewGroup?
        headerContainer!!.setContentDescription((headerView.findViewById<View>(R.id.section_header_text_view) as TextView?)!!.getText())
    }
}
