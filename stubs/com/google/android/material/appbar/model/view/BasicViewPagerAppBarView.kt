package com.google.android.material.appbar.model.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * Stand-in for the vendor Material fork's BasicViewPagerAppBarView (not served): a paged app bar
 * with a row of page dots under the pager. Subclasses remove pages in removeItem; the dots are
 * kept in step through initIndicator/removeIndicator.
 */
open class BasicViewPagerAppBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPagerAppBarView(context, attrs) {

    /** One dot per page; the selected page's dot is fully opaque, the others dimmed. */
    class PageIndicator(context: Context) : LinearLayout(context) {
        val size: Int
            get() = childCount

        var selectedPosition: Int = 0
            private set

        fun addDot() {
            val dot = View(context)
            val px = (6 * resources.displayMetrics.density).toInt()
            dot.layoutParams = LayoutParams(px, px).apply { setMargins(px / 2, 0, px / 2, 0) }
            dot.setBackgroundResource(android.R.drawable.presence_invisible)
            addView(dot)
            setSelectedPosition(selectedPosition)
        }

        fun removeDot(index: Int) {
            if (index in 0 until childCount) removeViewAt(index)
            setSelectedPosition(selectedPosition.coerceAtMost((childCount - 1).coerceAtLeast(0)))
        }

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
            for (i in 0 until childCount) {
                getChildAt(i).alpha = if (i == position) 1.0f else 0.4f
            }
        }
    }

    var indicator: PageIndicator? = PageIndicator(context).also { addView(it) }

    /** Adds count dots after the ones already shown. */
    fun initIndicator(count: Int) {
        val indicator = this.indicator ?: return
        repeat(count) { indicator.addDot() }
        indicator.visibility = if (indicator.size > 1) View.VISIBLE else View.GONE
    }

    fun removeIndicator(index: Int) {
        val indicator = this.indicator ?: return
        indicator.removeDot(index)
        indicator.visibility = if (indicator.size > 1) View.VISIBLE else View.GONE
    }

    /** Shows the page at position and marks its dot. */
    fun moveToPage(position: Int) {
        viewpager?.setCurrentItem(position, true)
        indicator?.setSelectedPosition(position)
    }

    /** Removes the page at index; the base only drops its dot. */
    open fun removeItem(index: Int) {
        removeIndicator(index)
    }

    /** As removeItem; animate is the subclass's to honour. */
    open fun removeItem(index: Int, animate: Boolean) {
        removeItem(index)
    }
}
