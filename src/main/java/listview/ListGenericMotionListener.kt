package listview

import android.view.MotionEvent
import android.view.View
import app.calls.ui.ContactListRecyclerViewManager

/**
 * Generic motion (mouse and pen hover, wheel) on the contact list: a mouse wheel turn ends any
 * pressed row, so that no row stays highlighted while the list scrolls.
 */
class ListGenericMotionListener(@JvmField val manager: ContactListRecyclerViewManager) : View.OnGenericMotionListener {
    override fun onGenericMotion(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_SCROLL && event.getAxisValue(MotionEvent.AXIS_VSCROLL) != 0.0f) {
            val list = manager.recyclerView
            for (i in 0 until list.childCount) {
                list.getChildAt(i).isPressed = false
            }
        }
        return false
    }
}
