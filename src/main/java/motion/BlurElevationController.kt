package motion

import blur.BlurElevationPolicy

/**
 * 控制模糊抬升的动画。
 */
class BlurElevationController(blurElevationPolicy: BlurElevationPolicy) : Cancelable {
    /**
     * Default animator settings: 150 ms, linear interpolation, no delay.
     */
    private val animator = DelayedValueAnimator()
}
