package app.selection2

import app.Logger2

/**
 * Log lines of drag multi-selection: a touch point is written as label, x, separator, y under the
 * caller's tag ("onMultiSelectStart startX:12 startY:340").
 */
object SelectionLog {
    @JvmStatic
    fun logCoordinates(label: String, x: Int, separator: String, y: Int, tag: String) {
        Logger2.info(tag, label + x + separator + y)
    }
}
