/*
 * A detach listener that calls k() on the layout when the view leaving the window is the layout's
 * nested scroll view (mode 0) or its recycler view (any other mode). Attach events do nothing.
 */
package app.blur2

import android.view.View
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout

class FloatingAttachStateListener(
    val layout: FloatingGroupLayout,
    val mode: Int,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
        when (mode) {
            0 -> {
                if (layout.nestedScrollView == v) {
                    layout.k()
                }
            }

            else -> {
                if (layout.recyclerView == v) {
                    layout.k()
                }
            }
        }
    }
}
