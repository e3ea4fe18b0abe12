/*
 * A Toolbar that lets touches fall through while its background color is fully transparent, and
 * otherwise consumes them.
 */
package com.samsung.android.dialtacts.common.contactdetail.view.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.Toolbar

class TransparentToolbar(context: Context, attrs: AttributeSet?) :
    Toolbar(context, attrs) {
    // Touches are not consumed while the background color is fully transparent.
    public override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The background must be a ColorDrawable; anything else makes this cast throw.
        val backgroundColor: ColorDrawable = getBackground() as ColorDrawable
        if (backgroundColor.getColor() == 0) {
            return false
        }
        super.onTouchEvent(event)
        // Returns true whatever the superclass returned.
        return true
    }
}
