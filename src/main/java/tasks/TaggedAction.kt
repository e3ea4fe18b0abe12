package tasks

import android.graphics.Rect
import android.view.View
import app.touch.ExpandInsets
import app.touch.TouchTargetDelegate
import app.touchaction.TouchTargetAction

/**
 * The steps DispatchTask kind 14 queues for a dialog's button row (run by MultiTaskRunnable kind
 * 21 on one new TouchTargetDelegate over the row):
 * kind 1 installs the delegate on [target], the row, once every button has been added;
 * kind 2 adds the button [target] with its touch area grown by [extra], a Rect whose four sides
 * are the extra pixels on each edge (the spacing to the neighbouring buttons and the row's edges).
 */
class TaggedAction(val kind: Int, val target: Any?, val extra: Any? = null) : TouchTargetAction {

    override fun accept(delegate: TouchTargetDelegate) {
        when (kind) {
            1 -> (target as View).touchDelegate = delegate
            else -> {
                val padding = extra as Rect
                delegate.addTarget(target as View, ExpandInsets.of(padding.left, padding.top, padding.right, padding.bottom))
            }
        }
    }
}
