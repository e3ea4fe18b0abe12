/*
 * ArrayAdapter that draws single-choice rows in one of two forms picked by type. Type 0 shows an
 * EmailItem header and address; any other value shows a NumberItem header, its number and a
 * primary marker. A row's radio button is checked only when its position equals selectedPosition.
 * Whoever changes that value must then call notifyDataSetChanged, as SelectionClickListener does.
 */
package app.dialer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.calllog.history2.ViewUtils
import com.samsung.android.dialer.R

/**
 * getView casts getItem without checking, so the items must be EmailItem when type is 0 and
 * NumberItem otherwise, or a ClassCastException is thrown.
 */
class SelectionAdapter<T : Any>(
    context: Context,
    resource: Int,
    items: List<T>,
    private val type: Int
) : ArrayAdapter<T>(context, resource, items) {

    /**
     * Index of the row shown as checked. It defaults to 0, and both dialogs overwrite it from
     * their arguments.
     */
    var selectedPosition: Int = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return when {
            type != 0 -> {
                // A recycled convertView already carries its holder in tag, so inflation and
                // findViewById run only for new rows.
                val view = convertView ?: run {
                    val v = ViewUtils.inflateView(
                        parent, R.layout.data_browse_dialog_item_with_radio, parent, false, "inflate(...)"
                    )
                    v.tag = IconItemViewHolder().apply {
                        title = v.findViewById(android.R.id.text1)
                        subtitle = v.findViewById(android.R.id.text2)
                        radioButton = v.findViewById(android.R.id.button1)
                        icon = v.findViewById(R.id.imgChecked)
                    }
                    v
                }
                val viewHolder = view.tag as IconItemViewHolder
                val item = getItem(position) as NumberItem?
                item?.let {
                    viewHolder.title.text = it.header
                    viewHolder.subtitle.text = it.number
                    // GONE instead of INVISIBLE lets non-primary rows take back the icon's space.
                    viewHolder.icon.visibility = if (it.isPrimary) View.VISIBLE else View.GONE
                }
                // This is set on every bind because a recycled view keeps its old checked state.
                // With selectedPosition 2, a view reused for row 2 becomes checked and one reused
                // for row 0 is cleared.
                viewHolder.radioButton.isChecked = (position == selectedPosition)
                view
            }

            else -> {
                val view = convertView ?: run {
                    val v = ViewUtils.inflateView(
                        parent, R.layout.email_list_item, parent, false, "inflate(...)"
                    )
                    v.tag = RadioItemViewHolder().apply {
                        title = v.findViewById(android.R.id.text1)
                        subtitle = v.findViewById(android.R.id.text2)
                        radioButton = v.findViewById(R.id.radio_button)
                    }
                    v
                }
                val viewHolder = view.tag as RadioItemViewHolder
                val item = getItem(position) as EmailItem?
                item?.let {
                    viewHolder.title.text = it.header
                    viewHolder.subtitle.text = it.emailAddress
                }
                viewHolder.radioButton.isChecked = (position == selectedPosition)
                view
            }
        }
    }
}
