package com.samsung.android.dialer.navigationrail.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import kotlin.jvm.functions.Function0

/**
 * Drawer area of the responsive pane whose touch events can be consumed by [dispatchTouchOperation].
 */
class DrawerAreaLayout : LinearLayout {

    /**
     * @see android.view.View.dispatchTouchEvent
     */
    lateinit var dispatchTouchOperation: Function0<Boolean>

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Until dispatchTouchOperation is assigned, every event takes the normal path. A true
        // result consumes the event before any child sees it.
        if (::dispatchTouchOperation.isInitialized && dispatchTouchOperation.invoke()) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }
}
