/*
 * A LinearLayout whose touch dispatch first runs the hook set through setDispatchTouchOperation.
 * When the hook returns true it consumes the event; otherwise, or before any hook is set, children
 * receive it as usual.
 */
package com.samsung.android.dialer.floatingdialpad.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class DialtactsMainLayout(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private lateinit var operation: () -> Boolean

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (::operation.isInitialized && operation()) true else super.dispatchTouchEvent(ev)
    }

    fun setDispatchTouchOperation(operation: () -> Boolean) {
        this.operation = operation
    }
}
