package app.animation2

import android.animation.ValueAnimator
import android.view.View
import app.dialer.controller.ForwardingDelegate
import app.animation2.SearchFilterHolder as CallLogItemBinder
import app.model4.FilterState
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
     * Fixes kind at 3, so updates always take the kind 3 branch and invalidate the icon view's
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
            2 -> {
                val updateListener = target as ValueAnimator.AnimatorUpdateListener
                val runnable = extra as Runnable?
                updateListener.onAnimationUpdate(objectAnimator)
                // Extra may be null; when present it runs after the forwarded update.
                runnable?.run()
            }
            3 -> {
                val view = target as View
                (view.parent as? View)?.invalidate()
            }
        }
    }
}

// Kind 0's binder is the search filter holder that builds it; the height is recorded in its filter
// state, which the tab host reads (layoutState = searchState, height = filterHeight).
private val CallLogItemBinder.layoutState: FilterState get() = searchState
private var FilterState.height: Int
    get() = filterHeight
    set(value) { filterHeight = value }
