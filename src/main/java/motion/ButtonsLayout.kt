package motion

import android.graphics.RectF
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import app.calllog.SwitchFunction
import java.util.Collections

/**
 * The rect animator AnchoredRectAnimation uses while no spring config is set: one spring per side
 * of the RectF (RectSideProperty modes 0 left, 1 top, 2 right, 3 bottom), all with the same damping
 * and stiffness, each side moved straight to the new bounds. Spring values are the sides times
 * [scale]; every side change hands the rect to the update listeners (applyBounds), and the end
 * listeners run once, after the last side stops (notifyEnd).
 *
 * [cornerRadius] is kept for the caller's rounded rect; no animation here reads it.
 */
class ButtonsLayout(rectF: RectF, @JvmField val cornerRadius: Float) : RectAnimator {

    /** Side values are pixels times this factor; 1 keeps the springs' one-pixel visible change. */
    @JvmField
    var scale: Float = 1f

    private val rect = rectF
    private var dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
    private var stiffness = SpringForce.STIFFNESS_MEDIUM
    private val endListeners = Collections.synchronizedList(mutableListOf<Function0<*>>())
    private val updateListeners = mutableListOf<SwitchFunction>()

    private val springs: List<SpringAnimation> = (0..3).map { mode ->
        SpringAnimation(rectF, RectSideProperty(this, this, mode)).apply {
            spring = SpringForce(sideOf(rectF, mode) * scale).apply {
                dampingRatio = this@ButtonsLayout.dampingRatio
                stiffness = this@ButtonsLayout.stiffness
            }
            addEndListener { _, _, _, _ -> notifyEnd(this@ButtonsLayout) }
        }
    }

    override fun updateBounds(bounds: RectF) {
        for (mode in 0..3) {
            val spring = springs[mode]
            spring.spring.dampingRatio = dampingRatio
            spring.spring.stiffness = stiffness
            spring.animateToFinalPosition(sideOf(bounds, mode) * scale)
        }
    }

    /** A null argument keeps the current value; applied on the next updateBounds. */
    override fun setSpringParams(dampingRatio: Float?, stiffness: Float?) {
        this.dampingRatio = dampingRatio ?: this.dampingRatio
        this.stiffness = stiffness ?: this.stiffness
    }

    /** The same pair RectSpringAnimator reports: the damping ratio and stiffness in use. */
    override fun getVelocity(): Pair<Float, Float> = dampingRatio to stiffness

    override fun addEndListener(listener: Function0<*>) {
        endListeners.add(listener)
    }

    override fun addUpdateListener(listener: SwitchFunction) {
        updateListeners += listener
    }

    override fun cancel() {
        springs.forEach(SpringAnimation::cancel)
    }

    override fun isRunning(): Boolean = springs.any { it.isRunning }

    companion object {
        private fun sideOf(rect: RectF, mode: Int): Float = when (mode) {
            0 -> rect.left
            1 -> rect.top
            2 -> rect.right
            else -> rect.bottom
        }

        /** Hands the changed rect to every update listener of [target]. */
        @JvmStatic
        fun applyBounds(target: ButtonsLayout, rect: RectF) {
            for (listener in target.updateListeners) {
                listener.invoke(rect)
            }
        }

        /** Runs the end listeners once no side is still moving. */
        @JvmStatic
        fun notifyEnd(animator: ButtonsLayout) {
            if (animator.springs.any { it.isRunning }) return
            val snapshot = synchronized(animator.endListeners) { animator.endListeners.toList() }
            snapshot.forEach { it.invoke() }
        }
    }
}
