/*
 * Springs a view's scaleX and scaleY toward target scales, with both springs sharing tuning and
 * end listeners. setTargetScale retargets them, and the functions in listeners run whenever either
 * spring ends.
 */
package motion

import android.view.View
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

class ViewScaleAnimator(view: View) {
    private val scaleXSpring =
        SpringAnimation(view, ViewProperty(this, 0)).apply {
            // Springs hold the scale times 1000, so a scale of 1 starts at 1000 and
            // setTargetScale(1.2f, 1f) aims at 1200 and 1000.
            spring = SpringForce(1000f * view.scaleX).apply {
                dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
                stiffness = SpringForce.STIFFNESS_MEDIUM
            }
            addEndListener { _, _, _, _ -> }
        }
    private val scaleYSpring =
        SpringAnimation(view, ViewProperty(this, 1)).apply {
            spring = SpringForce(1000f * view.scaleY).apply {
                dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
                stiffness = SpringForce.STIFFNESS_MEDIUM
            }
            addEndListener { _, _, _, _ -> }
        }
    private val springs = listOf(scaleXSpring, scaleYSpring)
    val listeners = ArrayList<() -> Unit>()

    fun setTargetScale(targetX: Float, targetY: Float) {
        scaleXSpring.animateToFinalPosition(1000f * targetX)
        scaleYSpring.animateToFinalPosition(1000f * targetY)
    }

    fun cancelSprings() {
        springs.forEach { it.cancel() }
    }

    fun isAnimating(): Boolean {
        return springs.any { it.isRunning }
    }

    fun setSpringParams(dampingRatio: Float, stiffness: Float) {
        springs.forEach {
            val force = it.spring
            force.dampingRatio = dampingRatio
            force.stiffness = stiffness
        }
    }

    /**
     * This block needs the spring properties already set, which they are because it comes after
     * them; each spring gets its own listener, so one setTargetScale that moves both axes can run
     * the listeners twice.
     */
    init {
        springs.forEach { spring ->
            spring.addEndListener { _, _, _, _ ->
                listeners.forEach { it() }
            }
        }
    }
}
