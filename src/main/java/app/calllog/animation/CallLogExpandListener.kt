/*
 * Restores a call log item when its expand animation stops: it clears the item's animating flag,
 * re-enables the RecyclerView, shows every listed view and invalidates the expand layout. Kind 0
 * does this on cancel and kind 1 does it on end; other kinds do nothing in any callback.
 */
package app.calllog.animation

import android.animation.Animator
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.Logger2 as Logger
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout

/**
 * The Any fields are cast only inside the callbacks, so kinds 0 and 1 need a CallLogItemLayout, a
 * RecyclerView and a List of View, in that order, or the callback throws ClassCastException.
 */
class CallLogExpandListener(private val target: Any, private val secondary: Any, private val extra: Any, private val kind: Int) : Animator.AnimatorListener {

    /**
     * Kinds 0 and 1 restore the call log item once its expand animation is canceled or ends;
     * every other kind posts runnables to a handler.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (this.kind) {
            0 -> {
                Logger.log("CallLogExpandAnimator", "animation canceled")
                val target = this.target as CallLogItemLayout
                target.setAnimating(false)
                (this.secondary as RecyclerView).setEnabled(true)
                for (child in (this.extra as List<View>)) {
                    child.visibility = View.VISIBLE
                }
                target.invalidateExpandLayout()
            }
            1 -> {}
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (this.kind) {
            0 -> {
            }
            // Animator.cancel reports cancel and then end, so kind 1 restores after both a normal
            // finish and a cancel.
            1 -> {
                val target = this.target as CallLogItemLayout
                target.setAnimating(false)
                val secondary = this.secondary as RecyclerView
                secondary.setEnabled(true)
                for (child in (this.extra as List<View>)) {
                    child.visibility = View.VISIBLE
                }
                target.invalidateExpandLayout()
            }
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        when (this.kind) {
            0 -> {}
            1 -> {}
        }
    }
}
