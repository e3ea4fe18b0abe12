// Stands in for the vendor graphics library's gradient blur parameters (Samsung framework blur,
// not served): where the blur of a card fades in, as ratios of the card's height.
package gradient

/**
 * The gradient of a gradient blur: fully blurred at [startRatio] of the height, unblurred at
 * [endRatio]. type 1 is the vertical gradient (the only one the app asks for).
 */
class GradientBlurInfo(@JvmField val type: Int) {
    @JvmField var startRatio: Float = 1f
    @JvmField var endRatio: Float = 0f
}
