package app.callhistory

import android.view.View
import android.widget.TextView
import com.samsung.android.dialer.R
import y5.s1_2

/**
 * Row for the group call member header that kind 0 inflates and binds.
 */
class GroupMemberHeaderViewHolder(view: View) : s1_2(view) {
    val headerText: TextView = view.findViewById(R.id.group_call_member_header)
}
