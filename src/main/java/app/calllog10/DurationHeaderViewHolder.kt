/*
 * Caches the header text view of a duration header row, looked up once when the holder is created.
 */
package app.calllog10

import app.accessibility3.BaseViewHolder
import android.view.View
import android.widget.TextView

import com.samsung.android.dialer.R



class DurationHeaderViewHolder : BaseViewHolder {
    val headerText: TextView

    constructor(view: View) : super(view) {
        this.headerText = view.findViewById<TextView>(R.id.duration_header_text)!!
    }
}
