/*
 * Holds the views of one group call member row, looked up once when the holder is built so that
 * binding does not search the layout again.
 */
package app.callhistory

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout
import androidx.recyclerview.widget.RecyclerView

class GroupCallMemberViewHolder(view: View) : RecyclerView.ViewHolder(
    view
) {
    /**
     * Each lookup ends in !!, so a layout missing any of these ids throws NullPointerException
     * during construction.
     */
    val memberItem: RoundedCornerLinearLayout = view.findViewById<RoundedCornerLinearLayout>(R.id.group_call_member_item)!!
    val memberPhoto: ImageView = view.findViewById<ImageView>(R.id.group_call_member_photo)!!
    val memberInfo: TextView = view.findViewById<TextView>(R.id.group_call_member_info)!!
    val divider: View = view.findViewById<View>(R.id.divider)!!
}
