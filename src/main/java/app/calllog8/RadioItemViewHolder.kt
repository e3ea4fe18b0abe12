package app.calllog8

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialer.R

/**
 * One row of the "call logs to show" list (viewType 1: a radio row with title and icon; 2: a
 * section divider). The row's views are looked up on first use; a divider never reads them.
 */
class RadioItemViewHolder(
    @JvmField val adapter: RadioListAdapter,
    view: View,
    @JvmField val viewType: Int,
) : RecyclerView.ViewHolder(view) {

    @JvmField
    val titleView: Lazy<View> = lazy { view.findViewById<View>(R.id.item_title)!! }

    @JvmField
    val radioButton: Lazy<View> = lazy { view.findViewById<View>(R.id.radio_button)!! }

    @JvmField
    val iconView: Lazy<View> = lazy { view.findViewById<View>(android.R.id.icon)!! }

    init {
        // A tap on a radio row (not a divider) selects its entry in its category.
        if (viewType == 1) {
            view.setOnClickListener { adapter.select(bindingAdapterPosition) }
        }
    }
}
