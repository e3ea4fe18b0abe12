package elevation

import android.content.Context
import animation.InterpolatingEvaluator
import app.calllog8.ShadowValue
import ui.elevation.ElevationLevel
import ui.elevation.ElevationTokens

/**
 * Turns a view's elevation (pixels) into the shadow curve its blur and shadow follow: the key
 * shadows of the elevation levels (ElevationTokens), placed at each level's elevation dimen,
 * blended field by field between the two levels the elevation falls between. An elevation below
 * the lowest level takes that level's shadow, one above the highest takes the highest's.
 */
class BlurElevationPolicy(private val context: Context?) {

    private val evaluator = InterpolatingEvaluator(null, 0)

    fun curveFor(elevation: Float, context: Context): ShadowValue {
        val resources = context.resources
        val points = ElevationLevel.values()
            .map { resources.getDimension(it.dimenId) to ElevationTokens.createShadow(it).key }
            .sortedBy { it.first }
        if (elevation <= points.first().first) return points.first().second
        for (i in 1 until points.size) {
            val (highElevation, highShadow) = points[i]
            if (elevation <= highElevation) {
                val (lowElevation, lowShadow) = points[i - 1]
                val span = highElevation - lowElevation
                val fraction = if (span > 0f) (elevation - lowElevation) / span else 1f
                return evaluator.interpolate(fraction, lowShadow, highShadow)
            }
        }
        return points.last().second
    }
}
