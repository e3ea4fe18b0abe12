package motion

import elevation.BlurElevationPolicy

/**
 * 控制模糊抬升的动画。
 */
class BlurElevationController(blurElevationPolicy: BlurElevationPolicy) : Cancelable {
    /**
     * Default animator settings: 150 ms, linear interpolation, no delay.
     */
    private val animator = DelayedValueAnimator()

    /** Stops the blur animation, a pending start included. */
    override fun cancel() = animator.cancel()

    /** Whether the blur animation is running or waiting for its delay. */
    override fun isRunning(): Boolean = animator.isRunning()
}
