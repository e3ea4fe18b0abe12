package recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter whose list mixes section headers with content rows. Subclasses give the
 * rows through itemCount/viewTypeAt/createHolder/bindHolder, and say how many rows are content
 * (headers excluded) and where a row stands among the content rows; without headers both are the
 * plain count and position.
 */
abstract class SectionedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract fun itemCount(): Int

    open fun viewTypeAt(index: Int): Int = 0

    abstract fun createHolder(viewGroup: RecyclerView, viewType: Int): RecyclerView.ViewHolder

    abstract fun bindHolder(viewHolderBase: RecyclerView.ViewHolder, position: Int)

    /** Rows that are content, headers excluded. */
    open fun contentItemCount(): Int = itemCount()

    /** Position of a row among the content rows. */
    open fun contentPosition(position: Int): Int = position

    final override fun getItemCount(): Int = itemCount()

    final override fun getItemViewType(position: Int): Int = viewTypeAt(position)

    // The adapter is only attached to RecyclerViews, which are the parent its holders are made for.
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createHolder(parent as RecyclerView, viewType)

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder, position)
    }
}
