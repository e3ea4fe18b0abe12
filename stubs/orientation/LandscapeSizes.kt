// Stands in for the vendor glance-appwidget-support library's landscape size table (see WidgetSizeRule.kt).
package orientation

import androidx.compose.ui.unit.Dp

object LandscapeSizes {
    /** The landscape base scale: 1, the callers apply the 1.3 large-screen factor themselves. */
    const val baseScale: Float = 1.0f

    /** The size type (glance.sizing.SizeType) of a width x height dp size at the given scale. */
    fun sizeTypeFor(width: Float, height: Float, scale: Float): Int = WidgetSizeRule.sizeTypeFor(width, height, scale)

    /** The same for a size given in Dp (a DpSize's width and height). */
    fun sizeTypeFor(width: Dp, height: Dp, scale: Float): Int = WidgetSizeRule.sizeTypeFor(width.value, height.value, scale)
}
