/*
 * Holds one elevation setting: its dimension, blur preset and non-blur background alpha.
 */
package elevation

import shadow.BlurPreset

data class ElevationConcept(
    val elevationDimen: Float,
    val blurPreset: BlurPreset,
    val nonBlurBackgroundAlpha: Float,
)
