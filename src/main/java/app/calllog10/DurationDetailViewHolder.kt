/*
 * Caches the type and detail text views of one duration detail row, found once at construction.
 */
package app.calllog10

import app.accessibility3.BaseViewHolder
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.samsung.android.dialer.R



class DurationDetailViewHolder : BaseViewHolder {
    val detailText: TextView
    val typeText: TextView

    /**
     * If the given view lacks any of the three ids, its !! throws NullPointerException during
     * construction.
     */
    constructor(view: View) : super(view) {
        val detailLayout: LinearLayout = view.findViewById<LinearLayout>(R.id.duration_detail_each)!!
        this.typeText = view.findViewById<TextView>(R.id.duration_type_text)!!
        this.detailText = view.findViewById<TextView>(R.id.duration_detail_text)!!
    }
}
