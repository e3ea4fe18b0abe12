/*
 * Hosts a GuidingLightEffect around a rounded call-summary container. startEffect records the
 * request and builds the effect, onAttachedToWindow rebuilds it after a detach, and stopEffect
 * clears the request and releases what the effect holds. Building an effect replaces this layout's
 * background with the call-summary drawable and picks a config from the nudge flag, the feature
 * switch and night mode. Each layout pass then sends the current size and corner radius to the
 * effect's first primary view.
 */
package com.samsung.android.dialer.callhistory.history.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.util.Log
import android.widget.LinearLayout
import androidx.lifecycle.b1_2
import com.samsung.android.dialer.R
import app.factory3.CommonUtils
import guidinglight.GuidingLightConfig
import guidinglight.GuidingLightEffect
import guidinglight.GuidingLightView
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import lightevent.PositionEvent
import lightevent.SizeEvent
import app.Logger2
import app.ui2.DialerUiUtils

class AiEffectLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Read in pixels from the dimension resource; it is rounded to whole pixels both when the
     * effect is built and on every layout.
     */
    private val cornerRadius = resources.getDimension(R.dimen.expand_view_call_summary_text_container_radius)
    private val background = CommonUtils.getDrawable(context, R.drawable.call_summary_background_ai_effect)

    /**
     * Chooses the nudge configs in getGuidingLightConfig; it is read only when an effect is built,
     * so changing it leaves a running effect as it is.
     */
    private var nudgeMode = false

    /**
     * Remembers that an effect was asked for; it survives a detach so onAttachedToWindow can
     * rebuild the effect, and only stopEffect clears it.
     */
    private var effectRequested = false
    var effect: GuidingLightEffect? = null

    /** Whether the effect draws its outline (on unless a caller turns it off); the effect setup reads it. */
    var outlineEnabled = true

    /**
     * Builds the effect for layout but takes its config from this layout's own nudge flag. The
     * posted task runs on a later pass of the main loop, so the caller gets the effect before that
     * task runs with the reference, the rounded radius and this layout.
     */
    fun createEffect(layout: AiEffectLayout, drawable: Drawable?, cornerRadius: Float): GuidingLightEffect {
        val context = Logger2.appContext()
        // The corner radius is already in pixels and is rounded to whole pixels.
        val radius = cornerRadius.roundToInt()
        val effectRef = Ref.ObjectRef<GuidingLightEffect>()
        // An inset of defaultValue (0) on every side keeps the drawable at the layout's full
        // bounds.
        layout.setBackground(InsetDrawable(drawable, defaultValue))
        effectRef.element = GuidingLightEffect(context, layout, getGuidingLightConfig(context))
        layout.post(androidx.work.multiprocess.b_2(effectRef, radius, this, 6))
        return effectRef.element
    }

    private fun getGuidingLightConfig(context: Context): GuidingLightConfig {
        if (nudgeMode) {
            // With the feature switch on, ENHANCED is used whatever the night mode.
            if (DialerUiUtils.isFeatureEnabled()) return GuidingLightConfig.ENHANCED
            // Example: UI_MODE_NIGHT_NO picks the light nudge config, while UI_MODE_NIGHT_YES and
            // an undefined night mode both get the dark one.
            return when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO -> GuidingLightConfig.resolve(GuidingLightConfig.NUDGE_LIGHT)
                Configuration.UI_MODE_NIGHT_YES -> GuidingLightConfig.resolve(GuidingLightConfig.NUDGE_DARK)
                else -> GuidingLightConfig.resolve(GuidingLightConfig.NUDGE_DARK)
            }
        } else {
            return getGuidingLightConfigDefault()
        }
    }

    private fun getGuidingLightConfigDefault(): GuidingLightConfig =
        if (DialerUiUtils.isFeatureEnabled()) GuidingLightConfig.ENHANCED else GuidingLightConfig.DEFAULT

    /**
     * Clears the request first, so a later attach does not rebuild the effect; with no effect
     * nothing else happens. Otherwise the effect is detached, this layout is removed from its
     * primary and secondary views, and its resources are released before the reference is dropped.
     */
    fun stopEffect() {
        effectRequested = false
        effect?.let { GuidingLightEffect.detach(it) }
        effect?.let {
            Log.i("GuidingLightEffect", "remove view: $this")
            it.primaryViews.removeView(this)
            it.secondaryViews.removeView(this)
        }
        effect?.let {
            // Release animators, touch handling and the cached bitmap held by the effect
            Log.i("GuidingLightEffect", "release")
            it.stop()
            val animatorArray = it.animatorArray
            // cancelAll stops the animators, and nulling each slot afterwards keeps the array from
            // holding on to them.
            animatorArray.cancelAll()
            val animators = animatorArray.animators
            for (index in animators.indices) {
                animators[index] = null
            }
            val controller = it.touchController
            controller.scrollHelper?.stop()
            controller.scrollHelper = null
            controller.secondaryScrollHelper?.stop()
            controller.secondaryScrollHelper = null
            // The view's listener is cleared only when the controller records that it attached
            // one; a false or null flag leaves it as it is.
            if (controller.touchListenerAttached == true) {
                controller.view.setOnTouchListener(null)
            }
            val runningAnimators = it.animatorList.animators
            for (animator in runningAnimators) {
                animator.cancel()
            }
            runningAnimators.clear()
            b1_2.p?.recycle()
            b1_2.p = null
            it.primaryViews.clear()
            it.secondaryViews.clear()
        }
        effect = null
    }

    /**
     * Builds an effect only when none exists, so repeated calls keep a single effect; it does not
     * check whether the view is attached.
     */
    fun startEffect() {
        effectRequested = true
        if (effect == null) effect = createEffect(this, background, cornerRadius)
    }

    /**
     * Rebuilds the effect that onDetachedFromWindow dropped, but only if startEffect was called
     * and stopEffect has not been called since.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (effectRequested && effect == null) effect = createEffect(this, background, cornerRadius)
    }

    /**
     * Detaches and drops the effect without the full release that stopEffect does, and leaves
     * effectRequested set, so the next attach builds a new effect.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        effect?.run { GuidingLightEffect.detach(this) }
        effect = null
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        effect?.let { e ->
            // onLayout 에 의해 view size 변경 시 effect 동작 fit 할 수 있도록 effect size 전달
            // Size and radius are pushed on every layout pass, and only to the first primary view.
            e.setCornerRadius(cornerRadius.roundToInt())
            val width = width
            val height = height
            Log.i("GuidingLightEffect", "setEffectSize: width=$width, height=$height")
            // peek reads the first primary view without removing it; with no primary view, only
            // the corner radius is updated.
            val view = e.primaryViews.peek()
            if (view != null) {
                val emitter = view.eventEmitter
                // Example: after a layout that leaves this view 600 by 200 pixels, the view gets
                // SizeEvent(600, 200) before its size listeners and the position event run.
                view.enqueue(SizeEvent(view, width, height))
                for (listener in view.sizeListeners) {
                    listener(true)
                }
                emitter.emit(PositionEvent(view, 0))
                emitter.emit(null) // a redraw request
            }
        }
    }

    /**
     * Takes effect on the next createEffect, so it must be called before startEffect or before the
     * view attaches to change the config.
     */
    fun setNudgeConfig(isNudge: Boolean) {
        nudgeMode = isNudge
    }

    companion object {
        private const val defaultValue = 0
    }
}
