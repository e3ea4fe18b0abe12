/*
 * Caches the rounded-corner linear layout of a duration merge row; the constructor's !! throws if
 * the given view lacks that id.
 */
package app.calllog10

import app.accessibility3.BaseViewHolder
import android.view.View

import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout



class DurationMergeViewHolder : BaseViewHolder {
    val mergeLayout: RoundedCornerLinearLayout

    constructor(view: View) : super(view) {
        this.mergeLayout = view.findViewById<RoundedCornerLinearLayout>(R.id.duration_detail_merge)!!
    }
}
