/*
 * Backs a speed dial number spinner: each row shows one number formatted by DialpadUtils. The row
 * whose value equals selectedValue is drawn in the selected color with its check icon shown. The
 * constructor copies the given numbers into its own list, so later changes to the caller's list
 * are not seen. Each row view gets a CheckableAccessibilityDelegate built from the same selected
 * flag and label, so spoken state matches the drawn state.
 */
package app.recents.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.samsung.android.dialer.R
import com.samsung.android.scloud.lib.setting.k_2

import app.calllog9.DialpadUtils

class SpeedDialSpinnerAdapter(context: Context, arrayList: ArrayList<Int?>) : BaseAdapter() {
    val context: Context
    val inflater: LayoutInflater?
    val items: ArrayList<Int?>?
    val itemLayoutId: Int
    @JvmField
    var selectedValue: Int

    init {
        this.context = context
        inflater = context.getSystemService("layout_inflater") as LayoutInflater
        itemLayoutId = R.layout.speed_dial_spinner_list_item
        items = ArrayList()
        selectedValue = 0
        items!!.addAll(arrayList)
    }

    override fun getCount(): Int {
        return items!!.size
    }

    override fun getItem(i: Int): Any? {
        return items!![i]
    }

    override fun getItemId(i: Int): Long {
        // In range, ids are the stored numbers, not positions; for example, items [2, 5] give ids
        // 2 and 5.
        return if ((i >= items!!.size)
        ) (k_2.h(
            items,
            1
        ) as Number).toInt().toLong() else items[i]!!.toLong()
    }

    override fun getView(
        i: Int,
        view: View?,
        viewGroup: ViewGroup
    ): View? {
        var view = view
        val isSelected: Boolean
        // A view is inflated only when none is offered for reuse, and its label and icon views are
        // cached in an IconViewHolder tag.
        if (view == null) {
            view = inflater!!.inflate(itemLayoutId, viewGroup, false)
            val iconViewHolder: IconViewHolder = IconViewHolder()
            iconViewHolder.labelView = view.findViewById(R.id.spinner_textview)
            iconViewHolder.iconView = view.findViewById(R.id.checkbox_imageview)
            view.tag = iconViewHolder
        }
        val holder: IconViewHolder = view.tag as IconViewHolder
        val value = items!![i]
        val label = DialpadUtils.formatDigits(value as Int)
        if (value == selectedValue) {
            isSelected = true
        } else {
            isSelected = false
        }
        holder.labelView.text = label
        holder.labelView.visibility = View.VISIBLE
        if (isSelected) {
            holder.labelView.setTextColor(
                context.getColor(
                    R.color.speeddial_spinner_selected_text_color
                )
            )
            holder.iconView.visibility = View.VISIBLE
        } else {
            holder.labelView.setTextColor(
                context.getColor(
                    R.color.speeddial_spinner_text_color
                )
            )
            // INVISIBLE hides the check icon but keeps its space in the row layout.
            holder.iconView.visibility = View.INVISIBLE
        }
        view.setAccessibilityDelegate(
            CheckableAccessibilityDelegate(isSelected, this, label)
        )
        return view
    }
}
