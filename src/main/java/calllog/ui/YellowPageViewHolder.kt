/*
 * Holds one list row whose card view is found once by id; construction throws if the row lacks it.
 */
package calllog.ui
import com.samsung.android.dialer.R

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialer.detail.calllog.view.YellowPageCardView

class YellowPageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val cardView: YellowPageCardView = view.findViewById<YellowPageCardView>(R.id.yellow_page_card)!!
}
