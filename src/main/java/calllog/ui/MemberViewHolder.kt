/*
 * Caches the four views of a group call member row (card layout, photo, name and divider).
 * GroupCallMemberAdapter fills and styles them on every bind.
 */
package calllog.ui
import com.samsung.android.dialer.R

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout
import androidx.recyclerview.widget.RecyclerView

class MemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Each lookup is !!-asserted, so the row layout must contain all four ids or creating the
     * holder throws.
     */
    val itemLayout: RoundedCornerLinearLayout = view.findViewById<RoundedCornerLinearLayout>(R.id.history_detail_group_call_item)!!
    val photoView: ImageView = view.findViewById<ImageView>(R.id.history_detail_group_call_item_photo)!!
    val nameView: TextView = view.findViewById<TextView>(R.id.history_detail_group_call_item_name)!!
    val dividerView: View = view.findViewById<View>(R.id.divider_line)!!
}
