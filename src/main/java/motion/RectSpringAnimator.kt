/*
 * Moves a RectF with four springs, two for the anchored horizontal and vertical coordinates and
 * two for width and height, all tuned from an AnchoredRectSpringConfig. updateBounds compares the
 * rect's current bounds with the target and retargets each spring through applySpring. The springs
 * write back through RectEdgeInsetProperty, whose static helpers in the companion call
 * applyHorizontal, applyVertical and postUpdate. postUpdate keeps the latest rect and posts one
 * TaskRunnable until posted is cleared, and end listeners run once all four springs have stopped.
 */
package motion

import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import app.accessibility.TaskRunnable
import app.calllog.SwitchFunction
import java.util.Collections
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt

/**
 * 矩形位移：根据距离自适应调整回弹/惯性，实现“跟手+顺滑”过渡。
 */
class RectSpringAnimator(
    rectF: RectF,
    @JvmField val config: AnchoredRectSpringConfig
) : RectAnimator {

    /**
     * This is the same object the springs animate, so updateBounds always starts from the rect's
     * live, partly animated bounds.
     */
    private val rect = rectF
    /**
     * Each state records its spring's latest target and whether that target lies below the start
     * value.
     */
    private val leftState = SpringState()
    @JvmField val widthState = SpringState()
    private val topState = SpringState()
    @JvmField val heightState = SpringState()
    internal var posted = false
    /**
     * Synchronized so listeners can be added from other threads; end listeners are never removed
     * and run on every idle dispatch.
     */
    private val endListeners = Collections.synchronizedList(mutableListOf<Function0<*>>())

    override fun addEndListener(listener: Function0<*>) {
        endListeners.add(listener)
    }

    private val xSpring = SpringAnimation(rectF, RectEdgeInsetProperty(this, RectEdge.LEFT)).apply {
        spring = SpringForce(alignedCoord(rectF.left, rectF.right, config.horizontalAnchor))
            .apply {
                dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
                stiffness = SpringForce.STIFFNESS_MEDIUM
            }
        addEndListener { _, _, _, _ -> dispatchEndIfIdle() }
    }

    private val widthSpring = SpringAnimation(rectF, RectEdgeInsetProperty(this, RectEdge.RIGHT)).apply {
        spring = SpringForce(rectF.width()).apply {
            dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
            stiffness = SpringForce.STIFFNESS_MEDIUM
        }
        addEndListener { _, _, _, _ -> dispatchEndIfIdle() }
    }

    private val ySpring = SpringAnimation(rectF, RectEdgeInsetProperty(this, RectEdge.TOP)).apply {
        spring = SpringForce(alignedCoord(rectF.top, rectF.bottom, config.verticalAnchor))
            .apply {
                dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
                stiffness = SpringForce.STIFFNESS_MEDIUM
            }
        addEndListener { _, _, _, _ -> dispatchEndIfIdle() }
    }

    private val heightSpring = SpringAnimation(rectF, RectEdgeInsetProperty(this, RectEdge.BOTTOM)).apply {
        spring = SpringForce(rectF.height()).apply {
            dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
            stiffness = SpringForce.STIFFNESS_MEDIUM
        }
        addEndListener { _, _, _, _ -> dispatchEndIfIdle() }
    }

    private val springs = listOf(xSpring, widthSpring, ySpring, heightSpring)
    internal val updateListeners = mutableListOf<SwitchFunction>()
    internal val currentRect = RectF()
    private val handler = Handler(Looper.getMainLooper())

    override fun updateBounds(target: RectF) {
        // With a CENTER anchor, left 10 and right 50 give coordinate 30, so a resize around the
        // same centre leaves this coordinate unchanged.
        val oldCoordX = alignedCoord(rect.left, rect.right, config.horizontalAnchor)
        val newCoordX = alignedCoord(target.left, target.right, config.horizontalAnchor)
        applySpring(
            xSpring,
            leftState,
            oldCoordX,
            newCoordX,
            config.positionDampingRatio,
            config.positionStiffness,
            false
        )
        val oldWidth = rect.width()
        val newWidth = target.width()
        // Only the width call passes true, so only horizontal size changes get the distance-based
        // softening.
        applySpring(
            widthSpring,
            widthState,
            oldWidth,
            newWidth,
            sizeDampingRatio,
            sizeStiffness,
            true
        )

        val oldCoordY = alignedCoord(rect.top, rect.bottom, config.verticalAnchor)
        val newCoordY = alignedCoord(target.top, target.bottom, config.verticalAnchor)
        applySpring(
            ySpring,
            topState,
            oldCoordY,
            newCoordY,
            config.positionDampingRatio,
            config.positionStiffness,
            false
        )
        val oldHeight = rect.height()
        val newHeight = target.height()
        applySpring(
            heightSpring,
            heightState,
            oldHeight,
            newHeight,
            sizeDampingRatio,
            sizeStiffness,
            false
        )
    }

    /**
     * Size spring tuning starts from config and setSpringParams can replace it; updateBounds
     * always passes the config values to the position springs.
     */
    private var sizeDampingRatio = config.sizeDampingRatio
    private var sizeStiffness = config.sizeStiffness

    override fun setSpringParams(dampingRatio: Float?, stiffness: Float?) {
        // A null argument keeps the current value; new values take effect on the next
        // updateBounds.
        sizeDampingRatio = dampingRatio ?: sizeDampingRatio
        sizeStiffness = stiffness ?: sizeStiffness
    }

    override fun cancel() {
        springs.forEach(SpringAnimation::cancel)
        // Also drops any pending update post and clears posted, so the next postUpdate posts
        // again.
        handler.removeCallbacksAndMessages(null)
        posted = false
    }

    override fun getVelocity(): Pair<Float, Float> =
        widthSpring.spring.dampingRatio to widthSpring.spring.stiffness

    override fun addUpdateListener(listener: SwitchFunction) {
        updateListeners += listener
    }

    override fun isRunning(): Boolean {
        return springs.any { it.isRunning }
    }

    private fun applySpring(
        spring: SpringAnimation,
        state: SpringState,
        startCoordinate: Float,
        targetCoordinate: Float,
        damping: Float,
        stiffness: Float,
        isWidth: Boolean
    ) {
        state.threshold = targetCoordinate
        // True when the target is smaller than the start, as in a shrink or a move toward the left
        // or top.
        state.enabled = targetCoordinate < startCoordinate
        var useDamping = damping
        var useStiffness = stiffness
        if (isWidth) {
            val delta = abs(targetCoordinate - startCoordinate)
            val ref = config.referenceDeltaPx
            // A zero or negative reference distance turns the softening off.
            if (!(ref <= 0f)) {
                // Larger jumps get a softer spring and more damping (capped at 1).
                val t = (abs(delta) / ref).coerceIn(1f, 2.5f)
                // With reference 100 and a jump of 200, t is 2, so stiffness drops to about 0.71
                // of its value and damping rises by 0.15; jumps up to 100 clamp t to 1 and change
                // nothing.
                useStiffness = stiffness / sqrt(t)
                useDamping = (max(0f, t - 1f) * 0.15f + damping).coerceAtMost(1f)
            }
        }
        spring.spring.dampingRatio = useDamping
        spring.spring.stiffness = useStiffness
        // A running spring is retargeted without restarting; an idle one starts from the
        // property's current value.
        spring.animateToFinalPosition(targetCoordinate)
    }

    private fun dispatchEndIfIdle() {
        // Each spring's end listener calls this, so listeners fire only after the last of the four
        // stops; a copy taken under the lock lets a listener add listeners while they run.
        if (springs.any { it.isRunning }) return
        val snapshot = synchronized(endListeners) { endListeners.toList() }
        snapshot.forEach { it.invoke() }
    }

    internal fun postUpdate(rectF: RectF) {
        // Calls made before the post runs only overwrite currentRect, so several spring frames
        // collapse into one posted task.
        currentRect.set(rectF)
        if (!posted) {
            posted = true
            handler.post(TaskRunnable(17, this))
        }
    }

    /**
     * Rebuilds left and right from an anchored coordinate: CENTER with coord 30 and width 40 gives
     * 10 to 50, and END with the same values gives -10 to 30.
     */
    internal fun applyHorizontal(rect: RectF, coord: Float, width: Float) {
        when (config.horizontalAnchor) {
            Edge.START -> {
                rect.left = coord
                rect.right = coord + width
            }

            Edge.CENTER -> {
                val half = width / 2f
                rect.left = coord - half
                rect.right = coord + half
            }

            Edge.END -> {
                rect.right = coord
                rect.left = coord - width
            }
        }
    }

    /**
     * Works like applyHorizontal, setting top and bottom from the vertical anchor.
     */
    internal fun applyVertical(rect: RectF, coord: Float, height: Float) {
        when (config.verticalAnchor) {
            Edge.START -> {
                rect.top = coord
                rect.bottom = coord + height
            }

            Edge.CENTER -> {
                val half = height / 2f
                rect.top = coord - half
                rect.bottom = coord + half
            }

            Edge.END -> {
                rect.bottom = coord
                rect.top = coord - height
            }
        }
    }

    /**
     * The static forms RectEdgeInsetProperty and AnimationEndListener (Java) call: each hands on to
     * the animator passed.
     */
    companion object {
        @JvmStatic
        fun applyVertical(animator: RectSpringAnimator, rect: RectF, coord: Float, height: Float) =
            animator.applyVertical(rect, coord, height)

        @JvmStatic
        fun applyHorizontal(animator: RectSpringAnimator, rect: RectF, coord: Float, width: Float) =
            animator.applyHorizontal(rect, coord, width)

        @JvmStatic
        fun postUpdate(animator: RectSpringAnimator, rectF: RectF) = animator.postUpdate(rectF)

        @JvmStatic
        fun dispatchEndIfIdle(animator: RectSpringAnimator) = animator.dispatchEndIfIdle()

    /**
     * Reverses applyHorizontal and applyVertical: START takes the start edge, END takes the end
     * edge and CENTER takes their midpoint.
     */
    @JvmStatic fun alignedCoord(start: Float, end: Float, anchor: Edge): Float = when (anchor) {
        Edge.START -> start
        Edge.CENTER -> (start + end) / 2f
        Edge.END -> end
    }
    }
}
