/*
 * Blends two animation values for a given fraction: ShadowValue pairs field by field when kind is
 * 0, and numeric pairs for any other kind. Both paths clamp the fraction to 0..1, pass it through
 * the optional interpolator, and clamp the result again before handing it to lerp, which forwards
 * its arguments to k_2.b.
 */
package animation

import android.animation.ArgbEvaluator
import android.animation.TimeInterpolator
import android.animation.TypeEvaluator
import android.view.animation.PathInterpolator
import com.samsung.android.scloud.lib.setting.k_2
import app.calllog8.ShadowValue

class InterpolatingEvaluator(
    interpolator: PathInterpolator?,
    val kind: Int,
) : TypeEvaluator<Any> {
    /**
     * When null, the clamped fraction is used unchanged; otherwise the interpolator's output is
     * clamped again before use.
     */
    val interpolator: TimeInterpolator? = interpolator

    override fun evaluate(
        fraction: Float,
        startValue: Any?,
        endValue: Any?,
    ): Any {
        // The casts below throw ClassCastException when the values do not match the kind, for
        // example Float values with kind 0.
        return when (kind) {
            0 -> {
                // ShadowValue interpolation
                val start = startValue as ShadowValue
                val end = endValue as ShadowValue
                interpolate(fraction, start, end)
            }

            else -> {
                // Float interpolation
                val start = (startValue as Number).toFloat()
                val end = (endValue as Number).toFloat()
                val clamped = fraction.coerceIn(0f, 1f)
                val cur = interpolator?.getInterpolation(clamped) ?: clamped
                // Clamping after the interpolator keeps an overshooting curve inside the range: an
                // output of 1.2 reaches lerp as 1.0.
                lerp(cur.coerceIn(0f, 1f), start, end)
            }
        }
    }

    fun interpolate(
        fraction: Float,
        start: ShadowValue,
        end: ShadowValue,
    ): ShadowValue {
        val clamped = fraction.coerceIn(0f, 1f)
        val interpolated = (interpolator?.getInterpolation(clamped) ?: clamped).coerceIn(0f, 1f)
        // The color is blended channel by channel (alpha, red, green, blue), so no channel spills
        // into its neighbour.
        return ShadowValue(
            ArgbEvaluator.getInstance().evaluate(interpolated, start.color, end.color) as Int,
            lerp(interpolated, start.offsetX, end.offsetX),
            lerp(interpolated, start.offsetY, end.offsetY),
            lerp(interpolated, start.blurRadius, end.blurRadius),
            lerp(interpolated, start.spread, end.spread),
            lerp(interpolated, start.alpha, end.alpha),
            lerp(interpolated, start.elevation, end.elevation),
        )
    }

    companion object {
        @JvmStatic
        fun lerp(
            fraction: Float,
            start: Float,
            end: Float,
        ): Float = k_2.b(end, start, fraction, start)
    }
}
