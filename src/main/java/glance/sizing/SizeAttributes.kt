package glance.sizing

import androidx.compose.ui.unit.DpSize

/**
 * What the launcher reports for one size of a widget (the "semAppWidgetSizeAttributes" bundles, or
 * the parallel per-size arrays of the options): the size, its size type (see SizeType, 0 when the
 * host gives none), the height of one cell, the spans, the display density and font scale, whether
 * the wallpaper under the widget may be blurred, and whether that wallpaper is light (null when the
 * host does not say).
 */
data class SizeAttributes(
    val size: DpSize,
    val type: Int,
    val unitHeight: Float,
    val rowSpan: Int,
    val columnSpan: Int,
    val displayDensity: Float,
    val fontScale: Float,
    val isWallpaperBlurSupported: Boolean,
    val isWallpaperLight: Boolean?,
)
