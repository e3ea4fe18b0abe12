package app.layout

import android.view.View
import androidx.core.graphics.Insets

/**
 * A view with the amounts its touch area grows by on each side ([kind] 1: a button of a spaced
 * button bar, collected by TaskRunnable kind 6 and applied by dialpad4.ActionRunnable kind 12).
 */
class PositionedView(val kind: Int, val view: View, val insets: Insets) {
    override fun toString(): String = "PositionedView(kind=$kind, view=$view, insets=$insets)"
}
