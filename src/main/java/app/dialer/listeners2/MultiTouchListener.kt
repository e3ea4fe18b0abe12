/*
 * On every touch, forwards the event to the parent ViewGroup and then sets one of the adapter's
 * click listeners on the touched view: actionClickListener for kind 0, itemClickListener for any
 * other kind. It always returns true, and the listener is set again on each event.
 */
package app.dialer.listeners2

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

class MultiTouchListener : View.OnTouchListener {
    constructor(
        target: SpeedDialListAdapter,
        kind: Int
    ) : super() {
        this.target = target
        this.kind = kind
    }


    val target: SpeedDialListAdapter
    val kind: Int


    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (this.kind != 0) {
            (v.getParent() as ViewGroup).onTouchEvent(event)
            v.setOnClickListener(this.target.itemClickListener)
            return true
        }
        (v.getParent() as ViewGroup).onTouchEvent(event)
        v.setOnClickListener(this.target.actionClickListener)
        return true
    }
}
