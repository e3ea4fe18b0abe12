/*
 * Reacts to animator start, end and cancel events, with an integer kind choosing the behaviour and
 * an untyped target carrying what it acts on. Kind 4 shows a held view on start and clears its
 * bottom margin on cancel. Kind 6 finishes a contact row expansion or collapse on end. Other
 * kinds, and any event a kind does not handle, fall through to the adapter's empty callbacks. The
 * target is cast only inside the matching branch.
 */
package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsAnimationController

import androidx.appcompat.widget.ActionBarOverlayLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.T0
import com.google.android.material.appbar.seslIsCollapsed


import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.SeslImmersiveScrollBehavior
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.chip.SeslChipGroup

import contacts.list.expand.ExpandPreDrawListener as ContactListExpandAnimator

import java.util.ArrayList

import app.Logger2 as AppLog




import app.dialer.DispatchHolder

class AnimatorCallbacks : AnimatorListenerAdapter {
    val kind: Int
    /**
     * Must be a DispatchHolder for kind 4 or the expand listener for kind 6; a mismatched target
     * fails only when a callback actually fires.
     */
    val target: Any

    constructor(kind: Int, target: Any) : super() {
        this.kind = kind
        this.target = target
    }

    override fun onAnimationCancel(animator: Animator) {
        when (kind) {
            4 -> {
                val holder: DispatchHolder = (target as DispatchHolder)
                // The primary view needs margin layout params. This reset runs only on cancel,
                // never on a normal end.
                val layoutParams: ViewGroup.MarginLayoutParams = ((holder.primary) as View).layoutParams
                        as ViewGroup.MarginLayoutParams
                layoutParams.bottomMargin = 0
                ((holder.primary) as View).requestLayout()
            }

            else -> super.onAnimationCancel(animator)
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            6 -> {
                val expandAnimator: ContactListExpandAnimator = target as ContactListExpandAnimator
                // Releases the fixed row height so the row sizes to its content afterwards; no
                // layout is requested here.
                expandAnimator.expandedView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT
                val recyclerView: RecyclerView = expandAnimator.recyclerView
                val absSpeedDial: View = expandAnimator.speedDialView
                if (expandAnimator.expanding) {
                    absSpeedDial.requestFocus()
                    val activity: Activity? = expandAnimator.activity
                    if (activity != null) {
                        // Looked up by a fixed resource id; if the activity has no such view, the
                        // collapse step is skipped.
                        val layout: AppBarLayout? = activity.findViewById<View>(2131361925) as AppBarLayout?
                        // As the twin listener (app.contacts.expand) does: collapse the bar unless it is collapsed.
                        if (layout != null && !layout.seslIsCollapsed()) {
                            layout.setExpanded(false, true)
                        }
                    }
                    // T0 receives the offset captured before the animation started.
                    recyclerView.T0(expandAnimator.scrollPosition)
                    AppLog.log("ContactListExpandAnimator", "onAnimationEnd 1")
                } else {
                    // A collapsing row hides the faded view instead of focusing it.
                    absSpeedDial.visibility = View.GONE
                    AppLog.log("ContactListExpandAnimator", "onAnimationEnd 2")
                }
                // Re-enabled on both paths and before the end action runs; the end action itself
                // is optional and may be null.
                recyclerView.isEnabled = true
                val runnable: Runnable? = expandAnimator.endAction
                runnable?.run()
            }

            else -> super.onAnimationEnd(animator)
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when (kind) {
            4 -> {
                val holder: DispatchHolder = target as DispatchHolder
                (holder.primary as View).visibility = View.VISIBLE
            }

            else -> super.onAnimationStart(animator)
        }
    }
}

// Kind 6 (the contact row expand, built by contacts.list.expand.ExpandPreDrawListener with itself):
// the row being resized, the view faded in or out, the scroll offset measured before the animation
// and the action run at the end.
private val ContactListExpandAnimator.expandedView get() = view
private val ContactListExpandAnimator.speedDialView get() = alphaView
private val ContactListExpandAnimator.scrollPosition get() = offset
private val ContactListExpandAnimator.endAction get() = runnable
