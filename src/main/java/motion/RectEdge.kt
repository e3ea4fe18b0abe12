package motion

/**
 * The spring of a [RectSpringAnimator] a [RectEdgeInsetProperty] drives, by its mode: the horizontal
 * anchored position (LEFT), the width (RIGHT), the vertical anchored position (TOP) and the height
 * (BOTTOM), as RectSpringAnimator pairs each spring with its start value.
 */
object RectEdge {
    const val LEFT = 0
    const val RIGHT = 1
    const val TOP = 2
    const val BOTTOM = 3
}
