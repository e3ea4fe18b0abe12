package calllog

import android.view.View

/**
 * A view update posted after the search screen enters selection mode (BelveRoActivity
 * onSelectionModeStarted posts both 100 ms later, once the action-mode bar is laid out):
 * kind 5 asks the content view to dispatch its window insets again (as the tab host's
 * DeferredTaskRunnable kind 5 does for its container), kind 6 lays the two-pane container out
 * again for the changed bar. Kind 6 is read from the call site. A missing view (the
 * lookup found none) is skipped.
 */
class ViewUpdateRunnable(private val view: View?, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            5 -> view?.requestApplyInsets()
            else -> view?.requestLayout()
        }
    }
}
