/*
 * Caches the header card's container and three text views. CompositeAdapter's kind 0 binding
 * rounds the container and fills each text only when its value is non-empty.
 */
package calllog.ui
import com.samsung.android.dialer.R

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val containerView: View = view.findViewById<View>(R.id.call_log_header_container)!!
    val primaryText: TextView = view.findViewById<TextView>(R.id.primary_text)!!
    val secondaryText: TextView = view.findViewById<TextView>(R.id.secondary_text)!!
    val tertiaryText: TextView = view.findViewById<TextView>(R.id.tertiary_text)!!
}
