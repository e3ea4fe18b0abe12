package listeners

import android.view.View

/**
 * Runs callback when the view's size changes. kind is the owner's variant (3 for the contact list,
 * whose callback fits the list's width to the screen).
 */
class LayoutChangeListener(@JvmField val kind: Int, @JvmField val callback: Runnable) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            callback.run()
        }
    }
}
