/*
 * View extensions that drive a haze effect from one level clamped to between 0 and 1, where lower
 * levels fade, shrink and blur the view according to its HazeConfig. Per-view state lives in
 * HazeStateStore under the view's hashCode. applyHazeAlpha is where both the visuals and the
 * stored state are written. The getters fall back to defaults when a view has no entry, the
 * animated forms run from the stored level to the clamped target, and clearHaze restores the base
 * look and drops the entry.
 */
package app.contacts.ui

import android.animation.ValueAnimator
import android.graphics.RenderEffect
import android.graphics.Shader
import android.view.View
import android.view.animation.LinearInterpolator
import app.calllog.animation.ViewAnimationUpdater
import app.callmessage4.HazeEndAction
import app.viewinterop.ActionListener
import motion.FloatAnimatorListener

fun View.setHazeAlpha(alpha: Float) {
    applyHazeAlpha(alpha, false)
}

/**
 * A view with no entry reports its plain alpha, because getState builds its default from
 * view.alpha.
 */
fun View.getHazeAlpha(): Float {
    return try {
        HazeStateStore.getState(this).value
    } catch (e: Exception) {
        1f
    }
}

/**
 * Runs the view's property animator linearly for duration after delay, passing the start level and
 * the clamped target to the update listener and end action.
 */
fun View.animateHazeAlpha(
    targetAlpha: Float,
    duration: Long,
    delay: Long = 0L,
    onEnd: Function0<Any?>? = null,
    onStart: Function0<Any?>? = null
) {
    val startAlpha = getHazeAlpha()
    // Coerce target to the range [0f, 1f]
    val effectiveTarget = targetAlpha.coerceIn(0f, 1f)

    this.animate()
        .setDuration(duration)
        .setStartDelay(delay)
        .setInterpolator(LinearInterpolator())
        .withStartAction(ActionListener(2, onStart))
        .setUpdateListener(FloatAnimatorListener(this, startAlpha, effectiveTarget))
        .withEndAction(HazeEndAction(this, effectiveTarget, onEnd, 2))
        .start()
}

fun View.fadeInHaze(
    delay: Long = 0L,
    onStart: Function0<Any?>? = null,
    onEnd: Function0<Any?>? = null
) {
    // Fade-in goes to 1 over 200 ms; fade-out goes to 0 over 160 ms with no delay and no start
    // callback.
    animateHazeAlpha(1f, 200L, delay, onEnd, onStart)
}

fun View.fadeOutHaze(onEnd: Function0<Any?>? = null) {
    animateHazeAlpha(0f, 160L, 0L, onEnd, null)
}

fun View.setHazeConfig(config: HazeConfig) {
    val id = hashCode()
    val currentState = HazeStateStore.getState(this)
    
    // Update state with new config but keep current value and base scale
    val newState = app.contacts.ui.HazeState(
        value = currentState.value,
        config = config,
        baseScaleX = currentState.baseScaleX,
        baseScaleY = currentState.baseScaleY,
        isInitialized = currentState.isInitialized
    )
    
    HazeStateStore.stateMap[id] = newState
    
    // Only a view that has already been hazed is redrawn, with force set so the new config applies
    // even though the level is unchanged; otherwise the config waits for the next applyHazeAlpha.
    if (currentState.isInitialized) {
        applyHazeAlpha(currentState.value, true)
    }
}

fun View.getHazeConfig(): HazeConfig {
    return HazeStateStore.getState(this).config
}

fun View.clearHaze() {
    try {
        val id = hashCode()
        val state = HazeStateStore.getState(this)
        val config = state.config
        
        if (state.isInitialized) {
            // The alpha is captured before any change so that it can be put back when alpha is not
            // driven.
            val currentAlpha = this.alpha
            
            if (config.enableScale) {
                this.scaleX = state.baseScaleX
                this.scaleY = state.baseScaleY
            }
            
            if (config.enableBlur) {
                try {
                    // Removing the blur may throw, and any exception is ignored so the rest of the
                    // reset still runs.
                    setRenderEffect(null)
                } catch (e: Exception) {
                }
            }
            
            if (config.enableAlpha) {
                // Alpha is set to maxAlpha, not to whatever the view had before hazing.
                this.alpha = config.maxAlpha
            } else {
                this.alpha = currentAlpha
            }
            
            // The entry is removed only when the state was initialized, so a view that was never
            // hazed is left untouched.
            HazeStateStore.stateMap.remove(id)
        }
    } catch (e: Exception) {
    }
}

/**
 * Returns an animator that has not been started, running from the stored level to the clamped
 * target; the caller starts it.
 */
fun View.createHazeAnimator(targetAlpha: Float, duration: Long): ValueAnimator {
    val start = getHazeAlpha()
    val end = targetAlpha.coerceIn(0f, 1f)
    return ValueAnimator.ofFloat(start, end).apply {
        this.duration = duration
        addUpdateListener(ViewAnimationUpdater(this@createHazeAnimator, 7))
    }
}

fun View.applyHazeAlpha(targetAlpha: Float, force: Boolean = false) {
    try {
        val clampedAlpha = targetAlpha.coerceIn(0f, 1f)
        val id = hashCode()
        val currentState = HazeStateStore.getState(this)
        val isInitialized = currentState.isInitialized
        val config = currentState.config

        // Skip if not forced and value hasn't changed significantly
        if (!force && isInitialized && Math.abs(currentState.value - clampedAlpha) < 0.001f) {
            return
        }

        // Resolve base scale values
        val (scaleX, scaleY) = if (!isInitialized && config.enableScale) {
            this.scaleX to this.scaleY
        } else {
            if (config.enableScale) {
                currentState.baseScaleX to currentState.baseScaleY
            } else {
                1f to 1f
            }
        }

        // Apply visual effects
        val inverseAlpha = 1f - clampedAlpha
        // For example, a level of 0.4 gives an inverse of 0.6, and with a linear curve the scale
        // factor is 0.85*0.6+0.4=0.91 and the blur is 0.6*20=12.
        val interpolatedValue = config.interpolator.getInterpolation(inverseAlpha)

        if (config.enableAlpha) {
            // Level 0.4 with maxAlpha 0.5 gives alpha 0.2.
            this.alpha = clampedAlpha * config.maxAlpha
        }

        if (config.enableScale) {
            val scaleFactor = config.scaleTarget * interpolatedValue + (1f - interpolatedValue)
            val newScaleX = scaleX * scaleFactor
            val newScaleY = scaleY * scaleFactor
            
            // Only update scale if significantly different
            if (Math.abs(this.scaleX - newScaleX) > 0.0001f || Math.abs(this.scaleY - newScaleY) > 0.0001f) {
                this.scaleX = newScaleX
                this.scaleY = newScaleY
            }
        }

        if (config.enableBlur) {
            val blurRadius = interpolatedValue * config.maxBlurRadius
            try {
                // Radii of 0.01 or less clear the effect instead of creating a near-zero blur;
                // DECAL leaves the area outside the edges transparent.
                if (blurRadius > 0.01f) {
                    val effect = RenderEffect.createBlurEffect(
                        blurRadius, blurRadius, Shader.TileMode.DECAL
                    )
                    this.setRenderEffect(effect)
                } else {
                    this.setRenderEffect(null)
                }
            } catch (e: Exception) {
                // Ignore blur failures
            }
        }

        // Store the new state
        HazeStateStore.stateMap[id] = app.contacts.ui.HazeState(
            value = clampedAlpha,
            config = config,
            baseScaleX = scaleX,
            baseScaleY = scaleY,
            isInitialized = true
        )

    } catch (e: Exception) {
        // Failures while applying the effect are ignored
    }
}
