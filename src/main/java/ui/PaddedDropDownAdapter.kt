/*
 * ArrayAdapter that pads the drop-down list with extra space above the first row and below the
 * last row; a single row gets both.
 */
package ui
import com.samsung.android.dialer.R

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

class PaddedDropDownAdapter(context: Context?, resource: Int) : ArrayAdapter<Any?>(
    context!!, resource
) {
    var firstTopPadding = 0
    var bottomPadding = 0
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        // Base padding is read only from freshly created views, because a recycled view already
        // carries the added padding and rereading it would grow the gap each time.
        if (convertView == null) {
            firstTopPadding = view.paddingTop
            bottomPadding = view.paddingBottom
        }
        val padding = view.resources.getDimensionPixelSize(R.dimen._6dp)
        val paddingTop = firstTopPadding + padding
        val paddingBottom = bottomPadding + padding
        view.setPadding(
            view.paddingLeft,
            if (position == 0) paddingTop else firstTopPadding,
            view.paddingRight,
            if (position == count - 1) paddingBottom else bottomPadding
        )
        return view
    }
}
