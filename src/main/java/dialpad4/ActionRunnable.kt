package dialpad4

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import app.calllog8.CallLogType
import app.calllog8.TouchDelegateCompat
import app.dialog.ActionRunner
import app.layout.PositionedView
import calllog.ui.SelectModeCallback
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
 * kind 2: RecentSearchListFragment.updateEmptyTitleVisibility, in landscape, after the empty
 *   view's layout: target is the empty view's title, argument the fragment. The short landscape
 *   empty view may not have room for the title: it is hidden (INVISIBLE, keeping its space, as
 *   SearchFilterHolder's LayoutHeightListener does for the same title) while it does not fit in
 *   its parent, and shown again once it fits. A title the fragment left GONE is not touched.
 * kind 18: SelectModeCallback.setupActionMode / CallLogListViewManager.updateProjectionMenu,
 *   right after the select mode's slot provider was set on the floating toolbar: target the
 *   CallLogActionModeManager, argument the SelectModeCallback. Once the toolbar holds the mode's
 *   bar it is laid out again, so the new slots are measured against it (FloatingToolbarLayout.n).
 * Kinds 3, 13 and 22 stay unwritten and fail loudly instead of doing nothing; each is built only
 * by a branch nothing here constructs, and its role cannot be told from it:
 *   3 by GlobalLayoutTask kind 8 (a Toolbar posting itself after layout; no GlobalLayoutTask(8)),
 *   13 by app.embedding.SwitchLambda kind 21 (WorkManager internals, in a work-database
 *      transaction with the WorkManager context),
 *   22 by SearchImageCallback.onSearchReady (its second constructor, which nothing calls).
 */
class ActionRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                (target as View).visibility = View.GONE
            }
            2 -> {
                val title = target as View
                val parent = title.parent as? View
                // Not laid out yet (no height): nothing to judge.
                if (parent != null && parent.height > 0 && title.visibility != View.GONE) {
                    val room = parent.height - parent.paddingBottom
                    val fits = title.bottom <= room
                    if (!fits && title.visibility == View.VISIBLE) {
                        title.visibility = View.INVISIBLE
                    } else if (fits && title.visibility == View.INVISIBLE) {
                        title.visibility = View.VISIBLE
                    }
                }
            }
            18 -> {
                val callback = argument as SelectModeCallback
                callback.getFloatingToolbar().n()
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
