/*
 * Animator listener whose reaction is chosen by kind and applied to target, which each branch
 * casts to the type its kind expects. A callback with no branch for the kind falls back to
 * AnimatorListenerAdapter, whose methods do nothing. Kind 12, set by the second constructor,
 * forwards start, end and cancel to the V_2 listener, each to its own method. Kind 3 acts on both
 * start and end, and kind 8 does the same thing whether the animation ends or is cancelled.
 */
package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsAnimationController

import androidx.core.graphics.drawable.DrawableCompat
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

import app.selection2.s0_2

import rallator.BraveLorAnimator
import rallator.BraveLorManager

import tip.TipDismissState

import app.view.walk.V_2

// The AnimatorCallbacks kinds constructed by nothing here (0 to 3, 5, 7, 8, 9 and the listener form,
// kind 12): moved out of AnimatorCallbacks unchanged; this file stays out of the build.
internal class AnimatorCallbacksUnconstructedKinds : AnimatorListenerAdapter {
    val kind: Int
    /**
     * Cast only when a callback fires, so a target of the wrong type for its kind throws
     * ClassCastException then, not at construction.
     */
    val target: Any

    constructor(kind: Int, target: Any) : super() {
        this.kind = kind
        this.target = target
    }

    /**
     * The view argument is not kept; only the listener is stored.
     */
    constructor(listener: V_2, view: View) : super() {
        kind = 12
        target = listener
    }

    override fun onAnimationCancel(animator: Animator) {
        when (kind) {
            // Cancel and end clear the same two fields, so the layout is left in one state however
            // the animation stops.
            8 -> {
                val actionbarOverlayLayout: ActionBarOverlayLayout =
                    target as ActionBarOverlayLayout
                actionbarOverlayLayout.I = null
                actionbarOverlayLayout.w = false
            }
            12 -> (target as V_2).b()
            else -> super.onAnimationCancel(animator)
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            0 -> {
                super.onAnimationEnd(animator)
                val overlayLayout: SeslImmersiveScrollBehavior =
                    target as SeslImmersiveScrollBehavior
                // Either field may be null and is then skipped. finish(true) ends the insets
                // animation with the insets shown.
                val view: View? = overlayLayout.K
                if (view != null) {
                    view.translationY = 0.0f
                }
                val controller: WindowInsetsAnimationController? = overlayLayout.T
                if (controller != null) {
                    controller.finish(true)
                }
            }
            1 -> {
                (target as J1.o_2).m()
                // The listener removes itself, so a reused animator does not call it again on
                // later runs.
                animator.removeListener(this)
            }
            2 -> (target as HideBottomViewOnScrollBehavior<*>).h = null
            3 -> {
                val drawable: K1.f_2 = target as K1.f_2
                // Walks a copy of q, so callbacks that change q during the loop do not disturb it.
                // Each callback with a non-null list sets the tint in turn, so the last such
                // callback wins.
                val arrayList: ArrayList<Any?> = ArrayList<Any?>(drawable.q)
                val size: Int = arrayList.size
                for (i in 0..<size) {
                    val callback: P3.a_2 = arrayList.get(i) as P3.a_2
                    val colorStateList: ColorStateList? = callback.b.A
                    if (colorStateList != null) {
                        // At the end the whole list is set, so the tint follows the drawable's
                        // state again instead of the single colour set at start.
                        DrawableCompat.setTintList(drawable, colorStateList)
                    }
                }
            }
            5 -> {
                super.onAnimationEnd(animator)
                val chipGroup: SeslChipGroup = target as SeslChipGroup
                val layoutParams: ViewGroup.LayoutParams = chipGroup.layoutParams
                // -2 is WRAP_CONTENT, so after the animation the group sizes itself to its chips.
                layoutParams.height = -2
                chipGroup.B = 0
                chipGroup.setLayoutParams(layoutParams)
            }
            7 -> {
                val drawable: f4.i_2 = (target as f4.i_2)
                drawable.q()
                drawable.r.start()
            }
            8 -> {
                val actionbarOverlayLayout: ActionBarOverlayLayout =
                    target as ActionBarOverlayLayout
                actionbarOverlayLayout.I = null
                actionbarOverlayLayout.w = false
            }
            9 -> {
                val state: s0_2 = (target as s0_2)
                // Each end flips x, so two runs leave it as it was.
                state.x = !state.x
            }
            12 -> (target as V_2).a()
            // Kinds 10 and 11: the call log tip close (DispatchingClickListener kind 24, which nothing
            // constructs).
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
                // Alpha and scale go back to 1, so the tip view is shown at full size after the
                // animation.
                tipAnimator.tipView.alpha = 1.0f
                tipAnimator.tipView.scaleX = 1.0f
                tipAnimator.tipView.scaleY = 1.0f
            }
            else -> super.onAnimationEnd(animator)
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when (kind) {
            3 -> {
                val drawable: K1.f_2 = target as K1.f_2
                val arrayList: ArrayList<Any?> = ArrayList<Any?>(drawable.q)
                val size: Int = arrayList.size
                for (i in 0..<size) {
                    val b = (arrayList.get(i) as P3.a_2).b
                    val colorStateList: ColorStateList? = b.A
                    if (colorStateList != null) {
                        val defaultColor: Int = colorStateList.defaultColor
                        // At start the tint is the list's colour for the state in b.E, or its
                        // default colour when that state has no entry.
                        DrawableCompat.setTint(drawable, colorStateList.getColorForState(b.E, defaultColor))
                    }
                }
            }
            12 -> (target as V_2).c()
            else -> super.onAnimationStart(animator)
        }
    }
}
