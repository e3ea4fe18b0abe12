package app.ui4

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import app.accessibility3.ItemClickCallback
import com.samsung.android.dialer.R
import com.samsung.android.dialer.blockstatistic.view.BlockStatisticFragment
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder for Header (Description) items in the Block Statistic RecyclerView.
 */
internal class HeaderViewHolder internal constructor(
    view: View,
    clickListener: BlockStatisticFragment
) : RecyclerView.ViewHolder(view) {
    /**
     * This is the fragment seen as ItemClickCallback. The adapter passes this holder to
     * HeaderLinkSpan.
     */
    val clickListener: ItemClickCallback = clickListener
    val description: TextView = view.requireViewById<TextView>(R.id.description).apply {
        // Enable link clicks in description text.
        setMovementMethod(LinkMovementMethod.getInstance())
    }
}
