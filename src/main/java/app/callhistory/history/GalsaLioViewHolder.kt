package app.callhistory.history

import android.view.View
import android.widget.TextView
import com.samsung.android.dialer.R
import recycler.BaseViewHolder

/**
 * Holder exposing only the spam report description text view.
 */
class GalsaLioViewHolder(
    itemView: View
) : BaseViewHolder(itemView) {

    val description: TextView =
            itemView.findViewById(R.id.spam_report_description)}
