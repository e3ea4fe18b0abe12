package app.calllog8

/**
 * One drop shadow: its colour (ARGB), its offset, blur radius and spread in pixels, its alpha
 * (0..1) and the elevation it stands for. InterpolatingEvaluator blends two of these field by
 * field; a BlurPreset pairs an ambient and a key shadow.
 */
data class ShadowValue(
    val color: Int,
    val offsetX: Float,
    val offsetY: Float,
    val blurRadius: Float,
    val spread: Float,
    val alpha: Float,
    val elevation: Float,
)
