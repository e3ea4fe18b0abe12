/*
 * Holds a category row's text and divider, which BlockStatisticAdapter fills when binding. On
 * creation, clicks on the row go to the fragment through a ClickDispatcher built with 22. All four
 * corner flags (15) are set with the background color, so the row view must implement
 * RoundedCornerInterface.
 */
package app.ui4

import android.view.View
import android.widget.TextView
import app.callhistory.ClickDispatcher
import app.search.RoundedCornerTarget as RoundedCornerInterface
import com.samsung.android.dialer.R
import com.samsung.android.dialer.blockstatistic.view.BlockStatisticFragment
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder for Category items in the Block Statistic RecyclerView.
 */
internal class CategoryViewHolder(
    view: View,
    clickListener: BlockStatisticFragment
) : RecyclerView.ViewHolder(view) {
    /**
     * requireViewById throws if the layout lacks either id.
     */
    val categoryText: TextView = view.requireViewById(R.id.category_text)
    val divider: View = view.requireViewById(R.id.divider)

    init {
        view.setOnClickListener(ClickDispatcher(22, this, clickListener))
        (view as RoundedCornerInterface).updateCorners(15, view.getContext().getResources().getColor(R.color.dialtacts_background_color, null))
    }
}
