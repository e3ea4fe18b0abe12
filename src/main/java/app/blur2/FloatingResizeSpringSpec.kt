/*
 * Settings for a slot resize animation: springs for size and position, anchor edges (defaulting to
 * END and CENTER) and three flags, all on by default.
 */
package app.blur2

data class FloatingResizeSpringSpec(
    val sizeSpring: FloatingSpringSpec,
    val positionSpring: FloatingSpringSpec,
    val anchor: AnchorEdge = AnchorEdge.END,
    val verticalAnchor: VerticalAnchor = VerticalAnchor.CENTER,
    val clampShrinkUndershoot: Boolean = true,
    val applyDeltaTuning: Boolean = true,
    val moveContentWithBackground: Boolean = true,
)
