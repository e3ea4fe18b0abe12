package app.calllog8

import android.graphics.Rect

/**
 * How the buttons of a button bar are spaced (TaskRunnable kind 6): [kind] 0 side by side
 * (horizontal bar), 1 stacked (vertical bar); [bounds] is the bar's own rect, whose far edges
 * bound the first and last button's touch area.
 */
class AnalyticsLogger(val kind: Int, val bounds: Rect) {
    override fun toString(): String = "ButtonSpacing(kind=$kind, bounds=$bounds)"
}
