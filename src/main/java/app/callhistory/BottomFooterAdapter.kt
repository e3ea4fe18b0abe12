/*
 * Shows exactly one footer row, inflated from call_history_bottom_footer, and applies bottomMargin
 * to that row's bottom margin each time it binds.
 */
package app.callhistory

import app.accessibility3.BaseViewHolder
import android.view.ViewGroup
import com.samsung.android.dialer.R

import androidx.recyclerview.widget.RecyclerView
import app.regex.StringUtils

class BottomFooterAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * A new value only shows once the row is rebound, because nothing here notifies the adapter.
     */
    var bottomMargin: Int = 0

    override fun getItemCount(): Int = 1

    override fun getItemId(i: Int): Long = i.toLong()

    override fun onBindViewHolder(baseViewHolder: BaseViewHolder, i: Int) {
        val view = (baseViewHolder as FooterViewHolder).footer
        if (view != null) {
            // Assumes the footer's parent gives it MarginLayoutParams; writing them back through
            // setLayoutParams triggers a fresh layout pass.
            val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.bottomMargin = this.bottomMargin
            view.setLayoutParams(marginLayoutParams)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseViewHolder {
        return FooterViewHolder(StringUtils.inflate(viewGroup, R.layout.call_history_bottom_footer, viewGroup, false))
    }
}
