package dialpad4

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import app.calllog8.CallLogType
import app.calllog8.TouchDelegateCompat
import app.dialog.ActionRunner
import app.layout.PositionedView
import backup.BackupHelper
import java.util.LinkedList

/**
 * A posted step chosen by [kind], on [target] with [argument] (the tree's merged-runnable form).
 *
 * kind 12: a dialog button bar's touch areas (posted by app.accessibility.TaskRunnable kind 6):
 *   target is the bar's BackupHelper (primary the bar, secondary the LinkedList of PositionedView,
 *   one per visible button with how far its touch area grows on each side), argument the
 *   ActionRunner that sets the resulting touch delegate on the bar.
 * kind 1: the second half of TabViewManager.switchReferenceView, 30 ms after the new reference
 *   view was shown: the old one (target) is hidden.
 * Kinds 2, 3, 13, 18 and 22 are posted by RecentSearchListFragment, GlobalLayoutTask,
 * SwitchLambda, SelectModeCallback / CallLogListViewManager and SearchImageCallback; they are not
 * written yet and fail loudly instead of doing nothing.
 */
class ActionRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                (target as View).visibility = View.GONE
            }
            12 -> {
                val holder = target as BackupHelper
                val bar = holder.primary as ViewGroup
                val delegate = TouchDelegateCompat(bar)
                for (item in holder.secondary as LinkedList<*>) {
                    val positioned = item as PositionedView
                    val button = positioned.view
                    // Buttons hidden since the spacing was computed get no touch area.
                    if (button.visibility != View.VISIBLE || button.parent == null) {
                        continue
                    }
                    val bounds: Rect = CallLogType.boundsInParent(bar, button)
                    val grow = positioned.insets
                    bounds.set(
                        bounds.left - grow.left,
                        bounds.top - grow.top,
                        bounds.right + grow.right,
                        bounds.bottom + grow.bottom
                    )
                    delegate.add(bounds, button)
                }
                (argument as ActionRunner).accept(delegate)
            }
            else -> throw UnsupportedOperationException("ActionRunnable kind $kind is not written yet")
        }
    }
}
