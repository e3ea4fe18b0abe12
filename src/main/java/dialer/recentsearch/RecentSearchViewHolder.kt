/*
 * Holds the views of one recent-search entry row, found once when the holder is created. The
 * adapter's two shared listeners are attached here to the row and its delete button, so binding
 * only has to update the tags those listeners read.
 */
package dialer.recentsearch

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialer.R
import com.samsung.android.sem.semSetHoverPopupType

class RecentSearchViewHolder(adapter: RecentSearchListAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val rowView: View
    val keywordText: TextView = itemView.findViewById<TextView>(R.id.keyword_text)!!
    val dateText: TextView = itemView.findViewById<TextView>(R.id.update_time_text)!!
    val trailingContainer: View = itemView.findViewById<View>(R.id.item_trailing_container)!!
    val deleteButton: ImageView


    init {
        rowView = itemView.findViewById<View>(R.id.row_layout)!!
        rowView.setOnClickListener(adapter.itemClickListener)
        deleteButton = itemView.findViewById<ImageView>(R.id.delete_button)!!
        deleteButton.setOnClickListener(adapter.deleteClickListener)
        deleteButton.semSetHoverPopupType(1)
    }
}
