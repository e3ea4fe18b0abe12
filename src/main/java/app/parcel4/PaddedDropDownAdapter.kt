/*
 * Drop-down adapter that adds extra vertical padding above the first row and below the last,
 * leaving the other rows at their original padding.
 */
package app.parcel4

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.samsung.android.dialer.R

class PaddedDropDownAdapter(
    context: Context,
    resource: Int
) : ArrayAdapter<Any?>(context, resource) {

    var firstItemTopPadding = 0
    var lastItemBottomPadding = 0

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val i = position
        val dropDownView = super.getDropDownView(position, convertView, parent)
        // Only a freshly inflated view records the base padding, because a recycled view already
        // carries the added offset and reading it again would stack it.
        if (convertView == null) {
            firstItemTopPadding = dropDownView.paddingTop
            lastItemBottomPadding = dropDownView.paddingBottom
        }
        val offset = dropDownView.resources
            .getDimensionPixelSize(R.dimen.sesl_popup_menu_first_last_item_vertical_edge_padding)

        val firstItemPadding = firstItemTopPadding + offset
        val lastItemPadding = lastItemBottomPadding + offset
        // Example: base top 8, offset 4 gives row 0 a top of 12 and other rows 8; with a count of
        // 1 the single row gets both extras.
        dropDownView.setPadding(
            dropDownView.paddingLeft,
            if (i == 0) firstItemPadding else firstItemTopPadding,
            dropDownView.paddingRight,
            if (i == count - 1) lastItemPadding else lastItemBottomPadding
        )
        return dropDownView
    }

}
