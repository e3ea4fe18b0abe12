/*
 * A ScrollView with hover scrolling turned off at construction, whose saved instance state always
 * records a scroll offset of zero.
 */
package com.samsung.android.dialtacts.common.contactdetail.view.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.ScrollView
import com.samsung.android.sem.semSetHoverScrollMode

class TouchlessScrollView(context: Context, set: AttributeSet?) :
    ScrollView(context, set, 0) {
    init {
        semSetHoverScrollMode(false)
    }

    // Saves the state as if scrolled to the top, then restores the current position.
    public override fun onSaveInstanceState(): Parcelable? {
        val currentPos: Int = getScrollY()
        // Offset 0 skips both scroll changes; any other offset, say 480, goes 480, then 0, then
        // back to 480.
        if (currentPos != 0) {
            setScrollY(0)
        }
        val superState: Parcelable? = super.onSaveInstanceState()
        if (currentPos != 0) {
            setScrollY(currentPos)
        }
        return superState
    }
}
