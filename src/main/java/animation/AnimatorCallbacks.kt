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

import calllog.CallLogTipViewManager
import calllogtip.TipListController

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.SeslImmersiveScrollBehavior
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.chip.SeslChipGroup

import contacts.ContactListExpandAnimator

import java.util.ArrayList

import app.Logger2 as AppLog


import app.calllog8.SimpleItemViewHolder as BraveLorAnimator
import rallator.BraveLorManager

import tip.TipDismissState

import app.dialer.DispatchHolder

/**
 * Same kind switch: target must have the type each kind casts to. Only kinds 4, 8 and 12 act on
 * cancel, and only 3, 4 and 12 on start. Other kinds reach AnimatorListenerAdapter's empty
 * methods.
 */
class AnimatorCallbacks : AnimatorListenerAdapter {
    val kind: Int
    val target: Any

    constructor(kind: Int, target: Any) : super() {
        this.kind = kind
        this.target = target
    }

    override fun onAnimationCancel(animator: Animator) {
        when (kind) {
            4 -> {
                val holder: DispatchHolder = (target as DispatchHolder)
                val layoutParams: ViewGroup.MarginLayoutParams = ((holder.primary) as View).layoutParams
                        as ViewGroup.MarginLayoutParams
                // Cancel resets the margin to 0 and requests layout, so an interrupted animation
                // does not leave a partial margin behind.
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
                // -2 is WRAP_CONTENT.
                expandAnimator.expandedView.getLayoutParams().height = -2
                val recyclerView: RecyclerView = expandAnimator.recyclerView
                val absSpeedDial: View = expandAnimator.speedDialView
                if (expandAnimator.expanding) {
                    absSpeedDial.requestFocus()
                    val activity: Activity? = expandAnimator.activity
                    if (activity != null) {
                        val layout: AppBarLayout? = activity.findViewById<View>(2131361925) as AppBarLayout?
                        if (layout != null && layout.d0.a_4 == 3) {
                            layout.m(false, true, true)
                        }
                    }
                    recyclerView.T0(expandAnimator.scrollPosition)
                    AppLog.log("ContactListExpandAnimator", "onAnimationEnd 1")
                } else {
                    // 8 is View.GONE.
                    absSpeedDial.visibility = 8
                    AppLog.log("ContactListExpandAnimator", "onAnimationEnd 2")
                }
                // Whichever way the animation went, the list is re-enabled and endAction runs
                // last.
                recyclerView.isEnabled = true
                val runnable: Runnable? = expandAnimator.endAction
                runnable?.run()
            }

            10 -> {
                super.onAnimationEnd(animator)
                val tipViewManager: CallLogTipViewManager = (target as CallLogTipViewManager)
                AppLog.log("CallLogTipViewManager", "onClickClose")
                val tipModel: Y1.i_2 = (tipViewManager.tipModel as Y1.i_2)
                (tipModel.o as TipDismissState).setDismissed(true)
                val braveLorManager: BraveLorManager? = (tipModel.p as BraveLorManager?)
                if (braveLorManager != null) {
                    AppLog.log("CallLogTipViewManager", "hideBraveLor")
                    braveLorManager.setTipShown(false)
                }
                (tipModel.n as TipListController).refresh()
                Y1.i_2.W(tipModel, "1902")
            }

            11 -> {
                super.onAnimationEnd(animator)
                val tipAnimator: BraveLorAnimator = (target as BraveLorAnimator)
                // onAnimationEnd also fires after a cancel, so alpha and scale are forced to 1 and
                // the tip never stays partly faded.
                tipAnimator.tipView.alpha = 1.0f
                tipAnimator.tipView.scaleX = 1.0f
                tipAnimator.tipView.scaleY = 1.0f
            }

            else -> super.onAnimationEnd(animator)
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when (kind) {
            4 -> {
                val holder: DispatchHolder = target as DispatchHolder
                (holder.primary as View).visibility = 0
            }

            else -> super.onAnimationStart(animator)
        }
    }
}

// Kind 11 (the tip row's scale-out, DispatchingClickListener kind 24): the row holder's view is the tip.
private val BraveLorAnimator.tipView get() = rootView
