/*
 * Forwards each touch to the view's parent, then sets the view's click listener to the adapter's
 * delete listener (type 0) or name listener (otherwise), and returns true for every event.
 */
package app.recents.viewholder

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

class SpeedDialTouchListener(
    private val adapter: SpeedDialListAdapter,
    private val type: Int
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (type) {
            0 -> {
                (view.parent as ViewGroup).onTouchEvent(event)
                view.setOnClickListener(adapter.deleteClickListener)
            }

            else -> {
                (view.parent as ViewGroup).onTouchEvent(event)
                view.setOnClickListener(adapter.nameClickListener)
            }
        }
        return true
    }
}
