/*
 * Holds the views of a call log header row. The header text and filter text are looked up at
 * construction, and the `!!` makes a layout without them fail at once. The whole row is the view
 * given back for rounded corners.
 */
package app.calllog10

import android.view.View
import android.widget.TextView
import app.accessibility3.BaseViewHolder
import app.accessibility3.RoundedCornerViewHolder
import app.common.util.DataUsageUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.widget.FlexibleSidePaddingLinearLayout

class CallLogHeaderHolder(view: View) : BaseViewHolder(view), RoundedCornerViewHolder {
    /** The whole header row is the rounded part. */
    override fun getCornerView(): View = itemView

    val headerText: TextView =
        view.findViewById<TextView>(R.id.text_call_log_header)!!
    /**
     * The filter layout is kept as a Lazy built from ViewFinder kind 0, so its lookup waits until
     * the value is first read.
     */
    val filterLayout: Lazy<FlexibleSidePaddingLinearLayout> =
        DataUsageUtils.createLazy(ViewFinder(view, 0)) as Lazy<FlexibleSidePaddingLinearLayout>
    val filterText: TextView =
        view.findViewById<TextView>(R.id.text_call_log_header_filter)!!
}
