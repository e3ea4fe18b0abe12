/*
 * Ends one add or remove animation of a contact row. It restores the row's bounds, clip and
 * translation and resets its haze alpha. It then removes the holder from the owner's running
 * animators and reports the finish. The owner finishes all animations once none are running.
 */
package app.contacts.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Rect
import android.view.View
import app.contactphoto.ContactItemHolder

class SwipeAnimationListener(
    val isAdd: Boolean,
    val owner: ContactItemAnimator,
    val holder: ContactItemHolder,
    val itemView: View,
    val height: Int,
    val clipRect: Rect?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!isAdd) {
            // For a removal, the row's height is set back to the height captured when this
            // listener was built.
            itemView.bottom = itemView.top + height
        }
        itemView.clipBounds = clipRect
        itemView.translationY = 0f
        holder.itemView.setHazeAlpha(1f)
        // The holder is removed before the isRunning check below, so the animation that just ended
        // no longer counts as running.
        owner.runningAnimators.remove(holder)

        if (isAdd) {
            owner.finishAdd(holder)
        } else {
            owner.finishRemove(holder)
        }

        if (!owner.isRunning()) {
            owner.finishAnimations()
        }
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
