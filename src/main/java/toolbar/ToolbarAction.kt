package toolbar

import android.graphics.Rect
import android.view.View
import app.blur2.FloatingBackgroundSlot

/** A floating toolbar action is one background slot of the floating toolbar. */
typealias ToolbarAction = FloatingBackgroundSlot

/** The slot's id ("start_first", "start_second", "end_first"). */
val FloatingBackgroundSlot.slot: String
    get() = id

/** The slot's inset around its views. */
val FloatingBackgroundSlot.margin: Rect
    get() = inset

/** A copy with other anchor views and/or another margin; the id is kept. */
fun FloatingBackgroundSlot.copy(
    anchors: List<View> = referenceViews,
    margin: Rect = inset
): FloatingBackgroundSlot = FloatingBackgroundSlot(id, anchors, margin)
