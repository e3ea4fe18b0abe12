package app.pane

import android.view.View
import kotlin.reflect.KProperty

/**
 * Layout listener of the two-pane container. Mode 0: when the container's width changes, the split
 * is worked out again after the layout pass (PaneStateTask's recompute mode), as the width decides
 * the panes' pixel sizes; any other mode does nothing.
 */
class PaneLayoutListener(
    private val mode: Int,
    private val controller: TwoPaneController,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        if (mode == 0 && right - left != oldRight - oldLeft) {
            v.post(PaneStateTask(controller, 1))
        }
    }
}

/** The controller's pixel sizes come from lazies of untyped resource reads (ObjectFactory); read as Int. */
internal operator fun Lazy<Any?>.getValue(thisRef: TwoPaneController, property: KProperty<*>): Int = value as Int
