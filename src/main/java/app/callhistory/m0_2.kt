/*
 * Holds one group call member header row and looks up its title TextView once, failing if the
 * layout lacks it.
 */
package app.callhistory

import android.view.View
import android.widget.TextView
import com.samsung.android.dialer.R
import androidx.recyclerview.widget.RecyclerView

class GroupMemberHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val headerText: TextView = view.findViewById<TextView>(R.id.group_call_member_header)!!
}
