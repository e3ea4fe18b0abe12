/*
 * A row holder that looks up the spam report description TextView once, when the holder is built.
 */
package app.callhistory.history

import app.accessibility3.BaseViewHolder
import android.view.View
import android.widget.TextView
import com.samsung.android.dialer.R


class GalsaLioViewHolder(
    itemView: View
) : BaseViewHolder(itemView) {

    /**
     * The !! makes construction throw if the inflated layout lacks spam_report_description.
     */
    val description: TextView =
            itemView.findViewById<TextView>(R.id.spam_report_description)!!}
