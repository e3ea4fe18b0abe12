/*
 * Builds the value animators for expanding or collapsing a call log row. It makes two kinds: an
 * alpha fade for a single view, and a 0-to-1 progress animator that feeds three paired values to
 * MarginAnimator. All durations are read from integer resources once, at construction, so the
 * Context must supply them. The animatorSet field holds whatever set a caller stores there, so
 * that cancelAnimation can stop it. Pre-draw expand scheduling goes to a lazily created
 * CallLogAnimationHelper owned by this instance.
 */
package app.calllog.animation

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.delegate.ActionHelperCommon
import app.ui2.AnimationCurves
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout

class CallLogExpandAnimator(private val context: Context) {
    /**
     * Assigned from outside; cancelAnimation acts on it only when it is non-null and currently
     * running.
     */
    var animatorSet: AnimatorSet? = null

    private val expandCollapseDuration: Long =
        context.resources.getInteger(R.integer.call_log_expand_collapse_duration).toLong()

    private val hideDuration: Long =
        context.resources.getInteger(R.integer.call_log_expand_hide_duration).toLong()

    private val showDuration: Long =
        context.resources.getInteger(R.integer.call_log_expand_show_duration).toLong()

    private val expandedTranslationZ: Float =
        context.resources.getDimension(R.dimen.expanded_list_expanded_translation_z)

    var callback: ActionHelperCommon? = null

    // The pre-draw expand animation is CallLogAnimationHelper's (the copy the start path and
    // ExpandPreDrawListener use); this animator hands its rows to one helper of its own.
    private val animationHelper: CallLogAnimationHelper by lazy { CallLogAnimationHelper(context) }

    /**
     * The row is flagged as animating before the helper schedules its pre-draw expand, so the flag
     * is set for the whole scheduled run.
     */
    fun addPreDrawAnimation(listView: RecyclerView, layout: CallLogItemLayout, expanding: Boolean) {
        layout.animating = true
        animationHelper.scheduleExpand(listView, layout, expanding)
    }

    fun cancelAnimation() {
        val current = animatorSet
        if (current != null && current.isRunning) {
            animatorSet?.cancel()
        }
    }

    /**
     * The returned fade already carries two listeners: a visibility listener in mode 0, and a
     * second that also receives the expanding flag.
     */
    fun createAnimator(view: View, expanding: Boolean): ValueAnimator {
        val alphaAnim = createAlphaAnimator(view, expanding)
        alphaAnim.addListener(VisibilityAnimatorListener(view, 0))
        alphaAnim.addListener(
            ViewVisibilityListener(
                view,
                0, expanding
            )
        )
        return alphaAnim
    }

    private fun createAlphaAnimator(view: View, expanding: Boolean): ValueAnimator {
        val valueAnimator = ValueAnimator.ofFloat(
            if (expanding) {
                0.0f
            } else {
                1.0f
            },
            if (expanding) {
                1.0f
            } else {
                0.0f
            })
        // Expanding fades in from 0 to 1 over hideDuration with the accelerate curve. Collapsing
        // fades out from 1 to 0 over showDuration and keeps ValueAnimator's default interpolator,
        // because no curve is set for it.
        valueAnimator.duration =
            if (expanding) {
                hideDuration
            } else {
                showDuration
            }
        if (expanding) {
            valueAnimator.interpolator = AnimationCurves.accelerateCurve
        }
        valueAnimator.addUpdateListener(
            ViewAnimationUpdater(
                view,
                1
            )
        )
        return valueAnimator
    }

    fun createBoundsAnimator(
        group: ViewGroup,
        pair: Pair<Int, Int>,
        pair2: Pair<Int, Int>,
        pair3: Pair<Int, Int>
    ): ValueAnimator {
        // Each pair is read as (first, second) and its difference is passed to MarginAnimator
        // beside it. For example, (16, 40) gives 24, and a shrinking pair such as (40, 16) gives
        // -24.
        val diff: Int = pair.second - pair.first
        val diff2: Int = pair2.second - pair2.first
        val diff3: Int = pair3.second - pair3.first
        // The fraction runs linearly from 0 to 1 over expandCollapseDuration; MarginAnimator
        // receives every update.
        val valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        valueAnimator.interpolator = AnimationCurves.linearCurve
        valueAnimator.duration = expandCollapseDuration
        valueAnimator.addUpdateListener(
            MarginAnimator(
                group, pair,
                diff, pair2, diff2, pair3, diff3
            )
        )
        return valueAnimator
    }
}
