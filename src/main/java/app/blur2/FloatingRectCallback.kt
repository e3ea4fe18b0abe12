/*
 * A callback over a view and a rect for a FloatingGroupLayout. Mode 0 records the rect for the
 * view in the layout's map C, while any other mode only logs the view's class, tag and rect.
 */
package app.blur2

import android.graphics.Rect
import android.view.View
import app.log.logDebug
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout

class FloatingRectCallback(
    val layout: FloatingGroupLayout,
    val mode: Int,
) : Function2<View, Rect, Unit> {
    override fun invoke(view: View, rect: Rect) {
        when (mode) {
            0 -> {
                val map = layout.C
                // Views that are not already keys of C are ignored, so this callback only replaces
                // rects and never adds entries.
                if (layout.C.containsKey(view)) {
                    map.put(view, rect)
                }
            }

            else -> {
                layout.logDebug("OnPreDrawListener invalidateRect ${view::class.java.simpleName} ${view.tag} $rect")
            }
        }
    }
}

/** The layout's debug line, under the tag app.log's logDebug builds ("$version$prefix.$logTag"), in debuggable builds only. */
private fun FloatingGroupLayout.logDebug(message: String) {
    if (app.log.isDebuggable) android.util.Log.d("${getVersion()}${getPrefix()}.FloatingGroupLayout", message)
}
