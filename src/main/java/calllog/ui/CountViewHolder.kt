/*
 * Holds the pending-items card's count text view, found once when the holder is created.
 */
package calllog.ui
import com.samsung.android.dialer.R

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class CountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val countText: TextView = view.findViewById<TextView>(R.id.count_text)!!
}
