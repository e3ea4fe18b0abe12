package app.blur2

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import app.coordinator.CoordinatorBehavior
import app.coordinator.CoordinatorLayoutParams
import appbarlog.AppBarFeature
import app.log.logInfo
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingTopLayout.FloatingTopBehavior
import com.google.protobuf.b2_2
import java.util.LinkedHashMap
import com.google.android.material.appbar.k0

internal abstract class FloatingTopLayoutBase(
    context: Context,
    attrs: AttributeSet?,
) : FloatingGroupLayout(context, attrs, 0) {
    /** state to indicate whether hover event is processed or not */
    private var hoverActive = false

    /** states where the behavior should be transparent */
    var transparentAppBarStates: List<Int> = emptyList()
        private set

    /** views to control background alpha to transparent when its associated appbar state matches */
    val transparentViewStates = LinkedHashMap<Int, List<Int>>()

    override val prefix: String = ""
    override val version: String = "[sesl9-material:2.0.31]"
    override val logTag: String = "FloatingTopLayout"

    /** flag for applying alpha transition of projection effect */
    internal var enablePrjAlphaTransition = true

    /**
     * Enable or disable alpha transition for projection.
     * @param enabled true to enable alpha transition, false to disable.
     */
    fun setToolbarItemBgTransition(enabled: Boolean) {
        logInfo("enable Toolbar Item BG Transition enabled:$enabled")

        enablePrjAlphaTransition = enabled
        if (enabled) {
            val layout = appBarLayout
            if (layout != null) {
                // pick the projection state from bit 4 of the app bar state
                val state = if ((layout.k0.a and 4) != 0) 1 else 2
                x.E(state, true)
            }
        }
    }

    /**
     * Changes the alpha state of the current view
     * according to which state is transparency allowed
     */
    fun applyAppBarStateAlpha(
        newState: Int,
        animate: Boolean,
    ) {
        // With no transparent states, this view's own alpha is never changed. Only the per-view
        // map below applies.
        if (transparentAppBarStates.isNotEmpty()) {
            // select target alpha value
            val targetAlpha = if (newState in transparentAppBarStates) 0f else 1f

            // cancel active alpha animation
            animate().cancel()

            // apply alpha value
            if (animate && !skipAnimation) {
                // Fading out to 0 uses duration e and fading in uses c. Both use interpolator d.
                animate()
                    .alpha(targetAlpha)
                    .setDuration(if (targetAlpha == 0f) currentAnimationConfig.e else currentAnimationConfig.c)
                    .setInterpolator(currentAnimationConfig.d)
                    .start()
            } else {
                // Because the animation was cancelled above, a running fade cannot overwrite this
                // value.
                alpha = targetAlpha
            }
        }

        if (transparentViewStates.isNotEmpty()) {
            val iterator = transparentViewStates.iterator()
            while (iterator.hasNext()) {
                // Entries map a view id to its transparent states. Ids not found in this layout
                // are skipped.
                val (resId, states) = iterator.next()

                // find view
                val view = findViewById<View>(resId) ?: continue

                // select target alpha value
                val targetAlpha = if (newState in states) 0f else 1f

                // cancel active alpha animation
                view.animate().cancel()

                // apply alpha value
                if (animate && !skipAnimation) {
                    view
                        .animate()
                        .alpha(targetAlpha)
                        .setDuration(if (targetAlpha == 0f) currentAnimationConfig.e else currentAnimationConfig.c)
                        .setInterpolator(currentAnimationConfig.d)
                        .start()
                } else {
                    view.alpha = targetAlpha
                }
            }
        }
    }

    /**
     * Sets the app bar states in which this layout is transparent.
     */
    fun setTransparentOnAppBarStates(appBarStates: List<Int>) {
        logInfo("setTransparentOnAppBarStates appBarStates:$appBarStates")

        // The lists are compared by content, so passing the same states again leaves alpha
        // untouched.
        if (transparentAppBarStates != appBarStates) {
            // Stores a copy, so later changes to the caller's list have no effect here.
            transparentAppBarStates = appBarStates.toList()
            // An empty list means this layout is never transparent.
            if (appBarStates.isEmpty()) {
                alpha = 1f
                return
            }

            val layout = appBarLayout
            // Without an app bar, alpha is kept until the next applyAppBarStateAlpha call.
            if (layout != null) {
                alpha =
                    if (appBarStates.contains(layout.k0.a)) {
                        0f
                    } else {
                        1f
                    }
            }
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        super.onLayout(changed, left, top, right, bottom)

        // Recomputes only when the bounds actually changed.
        if (changed) {
            e()
        }
    }

    final override fun onVisibilityChanged(
        changedView: View,
        visibility: Int,
    ) {
        super.onVisibilityChanged(changedView, visibility)
        // Ignores visibility changes that come from ancestors.
        if (changedView != this) return

        e()
    }

    final override fun onDetachedFromWindow() {
        // Removes the app bar listener before detaching, so the app bar no longer references this
        // behavior afterwards.
        unregisterBehavior()
        super.onDetachedFromWindow()
    }

    /**
     * While this view is fully transparent, hover events are swallowed and false is returned.
     * HOVER_EXIT is always forwarded so children can end a hover.
     */
    final override fun dispatchHoverEvent(event: MotionEvent): Boolean {
        val hoverExit = event.actionMasked == MotionEvent.ACTION_HOVER_EXIT
        if (hoverExit || alpha != 0f) {
            // Records whether a hover is in progress, so an exit can be synthesized once alpha
            // drops to 0.
            hoverActive = !hoverExit
            return super.dispatchHoverEvent(event)
        } else {
            // make sure a HOVER_EXIT event is sent if a hover was in progress
            // before the alpha dropped to 0
            if (hoverActive) {
                hoverActive = false

                // generate a new exit event from the incoming one
                val cancel = MotionEvent.obtain(event)
                cancel.action = MotionEvent.ACTION_HOVER_EXIT
                super.dispatchHoverEvent(cancel)
                cancel.recycle()
            }
            return false
        }
    }

    override fun getBlurTargetView(): View? {
        return null
    }

    override fun getBehavior(): CoordinatorBehavior<*> = FloatingTopBehavior<FloatingTopLayoutBase>(context, attrs)

    private fun unregisterBehavior() {
        val behavior = (layoutParams as? CoordinatorLayoutParams)?.behavior as? FloatingTopBehavior<*> ?: return

        // remove listener from appbar
        val listener = behavior.c
        if (listener != null) {
            val appBar = behavior.a
            if (appBar != null) {
                val feature = AppBarFeature.APPBAR_API
                if (b2_2.y(feature)) {
                    Log.d("AppBarLayout", "[${feature.tag()}] seslRemoveAppBarStateChangedListener(listener=$listener)")
                }
                appBar.i0?.remove(listener)
            }
        }

        // unbind behavior
        behavior.c = null
        behavior.a = null
        behavior.b = true
    }

    override fun e() {
        super.e()
        floatingScrollableManager.a.c()
    }

    companion object {
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun FloatingToolbarLayout.notifyScrollableState(
            softKeyboardInset: Int,
            appBarPaddingValue: Int,
            targetId: String,
        ) {
            // The manager takes targetId first, unlike the order of this function's parameters.
            floatingScrollableManager.a(targetId, softKeyboardInset, appBarPaddingValue)
        }

        /**
         * Sets the projection alpha for the expanded state; bit 2 of [extras] applies it without animation.
         */
        @JvmStatic
        fun FloatingTopLayoutBase.setProjectionAlpha(
            isExpanded: Boolean,
            extras: Int,
        ) {
            val instant = (extras and 2) != 0
            // When the transition is disabled, the call does nothing, whatever extras holds.
            if (!enablePrjAlphaTransition) return
            if (R) {
                A(isExpanded, instant)
                return
            }

            val alpha = if (isExpanded) 1f else 0f
            projectionView.I(true)
            // Animates unless bit 2 requested an instant change.
            projectionView.H(alpha, !instant)
        }
    }
}
