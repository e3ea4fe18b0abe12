/*
 * After each draw, while the shared ContactLogger.count is positive, logs one line with a random
 * int's remainder by 100 (-99 to 99), the current time and an event name, then decrements the
 * count.
 */
package com.samsung.android.dialer.calllog.view.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.widget.TextView
import contactlog.ContactLogger

class CallLogTimeTextView(context: Context, attrs: AttributeSet) : TextView(context, attrs) {
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (ContactLogger.count <= 0) return

        Log.i("ContactKLVC", "${ContactLogger.random.nextInt().rem(100)}|${System.currentTimeMillis()}|onCallLogItemCreated")
        ContactLogger.count -= 1
    }
}
