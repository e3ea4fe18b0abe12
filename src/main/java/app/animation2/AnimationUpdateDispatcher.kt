package app.animation2

import android.animation.ValueAnimator
import android.view.View
import app.dialer.controller.ForwardingDelegate
import dialog.CallIconBinder
import drawable.BottomSheetCallback
import com.google.android.material.appbar.AppBarLayout
import app.regex.StringUtils

/**
 * Shared animator update listener; [kind] selects which update is applied
 * to [target] and [extra].
 */
class AnimationUpdateDispatcher : ValueAnimator.AnimatorUpdateListener {

    val kind: Int
    val target: Any?
    val extra: Any?

    constructor(kind: Int, target: Any?, extra: Any?) {
        this.kind = kind
        this.target = target
        this.extra = extra
    }

    /**
     * Fixes kind at 3, so updates always take the else branch and invalidate the icon view's
     * parent.
     */
    constructor(delegate: ForwardingDelegate, view: View) {
        kind = 3
        extra = delegate
        target = view
    }

    override fun onAnimationUpdate(objectAnimator: ValueAnimator) {
        // Each kind expects particular types in target and extra, so a mismatched pair fails with
        // a ClassCastException on the first frame.
        when (kind) {
            0 -> {
                val view = target as View
                val binder = extra as CallLogItemBinder
                val i = objectAnimator.animatedValue as Int
                val layoutParams = view.layoutParams
                layoutParams.height = i
                // Reassigning the params makes the view request a new layout, which changing the
                // height alone does not.
                view.setLayoutParams(layoutParams)
                // Records the same height in the binder so its state matches the view.
                binder.layoutState.height = i
            }
            1 -> {
                val appBarLayout = target as AppBarLayout
                val bottomSheetCallback = extra as BottomSheetCallback
                val ignored = AppBarLayout.r0
                // Kind 1 needs a Float animator.
                val floatValue = objectAnimator.animatedValue as Float
                bottomSheetCallback.applyAnimatedValue(floatValue)
                val background = appBarLayout.H
                if (background is BottomSheetCallback) {
                    (background as BottomSheetCallback).applyAnimatedValue(floatValue)
                }
                // Any registered listener is reported as an error.
                val iterator = appBarLayout.B.iterator()
                if (iterator.hasNext()) {
                    throw StringUtils.errorFor(iterator)
                }
                val iterator1 = appBarLayout.C.iterator()
                if (iterator1.hasNext()) {
                    throw StringUtils.errorFor(iterator1)
                }
            }
            2 -> {
                val updateListener = target as ValueAnimator.AnimatorUpdateListener
                val runnable = extra as Runnable?
                updateListener.onAnimationUpdate(objectAnimator)
                // Extra may be null; when present it runs after the forwarded update.
                runnable?.run()
            }
            else -> {
                (((extra as ForwardingDelegate).target as CallIconBinder).iconView.parent as View).invalidate()
            }
        }
    }
}
