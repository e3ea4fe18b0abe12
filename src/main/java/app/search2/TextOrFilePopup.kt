/*
 * Shows a modal list popup anchored to a view and sized to its widest row, whose click hands a
 * MenuDisplayMode to the caller. showMenu builds the adapter once from a string array chosen by
 * the same flag MenuItemClickListener checks. It then measures every row, sets the anchor, size
 * and offset, and shows the popup.
 */
package app.search2

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import app.common.FloatingFeatureUtil
import java.util.function.Consumer
import app.parcel4.ActionPopupWindow as AlertDialogHandle

class TextOrFilePopup(private val context: Context) : AlertDialogHandle(context) {
    /**
     * Created on the first showMenu call and reused afterwards, so the menu array chosen then
     * stays for this popup's life.
     */
    private var adapter: ArrayAdapter<String>? = null

    fun showMenu(view: View, horizontalOffset: Int, listener: Consumer<MenuDisplayMode>) {
        if (adapter == null) {
            val menuRes = if (FloatingFeatureUtil.isDisableCommonSupportForK05()) {
                2130903066
            } else {
                2130903065
            }
            adapter = ArrayAdapter(
                context,
                2131560243,
                context.resources.getStringArray(menuRes)
            )
            setAdapter(adapter!!)
        }
        val adapterValue = adapter!!
        val parent = FrameLayout(context)
        // Mode 0 is UNSPECIFIED, so each row measures at its natural width.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
        val viewCount = adapterValue.count
        var maxWidth = 0
        var previousType = 0
        var recycledView: View? = null
        for (index in 0 until viewCount) {
            val type = adapterValue.getItemViewType(index)
            // A recycled view is reused only for rows of the same view type.
            if (type != previousType) {
                recycledView = null
                previousType = type
            }
            val itemView = adapterValue.getView(index, recycledView, parent)
            recycledView = itemView
            itemView!!.measure(widthSpec, heightSpec)
            val measuredWidth = itemView.measuredWidth
            if (measuredWidth > maxWidth) {
                maxWidth = measuredWidth
            }
        }
        anchorView = view
        setModal(true)
        // Height -2 is WRAP_CONTENT, and the width is the widest measured row.
        height = -2
        width = maxWidth
        // ListPopupWindow.show() on a showing popup recalculates its size and position.
        if (isShowing) {
            show()
        }
        if (horizontalOffset > 0) {
            // Shifts left by half the popup width so the popup centers on the given offset. For
            // example, 300 with a 200-pixel width gives 200. Offsets of 0 or less keep the
            // previous value.
            this.horizontalOffset = horizontalOffset - (maxWidth * 0.5f).toInt()
        }
        setOnItemClickListener(MenuItemClickListener(this, listener))
        show()
    }
}
