// Stands in for the vendor graphics library's gradient blur parameters as the profile card gives
// them (Samsung framework blur, not served): the blur is full at [ratio] of the height and fades
// out over [strength] of the height above it.
package blur

class GradientBlurParams(@JvmField val type: Int) {
    @JvmField var ratio: Float = 1f
    @JvmField var strength: Float = 0f
}
