/*
 * Holds one keyword row and requires all four of its views. Taps on the contents container go to
 * the adapter's item listener and taps on the delete button go to its delete listener. The adapter
 * fills in the view tags that these listeners read.
 */
package app.contactitem

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialer.R
import com.samsung.android.sem.semSetHoverPopupType

class RecentSearchItemViewHolder(adapter: RecentSearchListAdapter, itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    @JvmField val keywordView: TextView
    @JvmField val contentsContainer: View
    @JvmField val moveContainer: View
    @JvmField val deleteButton: View

    init {
        keywordView = itemView.findViewById<TextView>(R.id.keyword)!!
        contentsContainer = itemView.findViewById<View>(R.id.contents_container)!!
        moveContainer = itemView.findViewById<View>(R.id.move_container)!!
        deleteButton = itemView.findViewById<View>(R.id.delete_button)!!
        contentsContainer.setOnClickListener(adapter.itemClickListener)
        deleteButton.setOnClickListener(adapter.deleteClickListener)
        deleteButton.semSetHoverPopupType(1)
    }
}
