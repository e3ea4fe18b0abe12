/*
 * Caches the YellowPageCardView from a RecyclerView item's layout at creation; a layout lacking
 * yellow_page_card makes the !! throw NullPointerException.
 */
package app.callhistory

import android.view.View
import com.samsung.android.dialer.R
import com.samsung.android.dialer.detail.calllog.view.YellowPageCardView
import androidx.recyclerview.widget.RecyclerView

class YellowPageViewHolder(container : View
) : RecyclerView.ViewHolder(container) {
    val yellowPageCard: YellowPageCardView = container.findViewById<YellowPageCardView>(R.id.yellow_page_card)!!
}
