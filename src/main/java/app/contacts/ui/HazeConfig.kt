/*
 * Immutable settings for the haze effect: which of alpha, scale and blur are driven, the strongest
 * blur radius, the scale at full haze, the alpha ceiling and the easing curve. init rejects
 * out-of-range values with IllegalArgumentException, and because copy goes through the
 * constructor, withMaxAlpha is checked too. hashCode and toString report two extra flags that are
 * always false.
 */
package app.contacts.ui

import android.view.animation.Interpolator

/** The haze's default curve: the package's standard one. */
val DefaultHazeInterpolator: Interpolator = AnimationConstants.STANDARD_INTERPOLATOR

data class HazeConfig(
    val maxBlurRadius: Float = 20f,
    val enableAlpha: Boolean = true,
    val enableScale: Boolean = true,
    val enableBlur: Boolean = true,
    val scaleTarget: Float = 0.85f,
    val maxAlpha: Float = 1f,
    val interpolator: Interpolator = DefaultHazeInterpolator
) {
    init {
        require(maxBlurRadius >= 0) { "maxBlurRadius must be >= 0f" }
        // For example, 0.85 shrinks the view to 85% of its base scale when the curve reaches 1 at
        // zero haze alpha.
        require(scaleTarget in 0f..3f) { "scaleTarget must be between 0f and 3f" }
        require(maxAlpha in 0f..1f) { "maxAlpha must be between 0f and 1f" }
    }

    /**
     * Data-class equals compares the seven properties, and the two constant terms added here keep
     * equal configs hashing equally.
     */
    override fun hashCode(): Int {
        var result = maxBlurRadius.hashCode()
        result = result * 31 + enableAlpha.hashCode()
        result = result * 31 + enableScale.hashCode()
        result = result * 31 + enableBlur.hashCode()
        result = result * 31 + scaleTarget.hashCode()
        result = result * 31 + maxAlpha.hashCode()
        result = result * 31 + interpolator.hashCode()
        // forceHardwareLayer and debugMode are always false
        result = result * 31 + false.hashCode()
        result = result * 31 + false.hashCode()
        return result
    }

    override fun toString(): String {
        return "HazeConfig(maxBlurRadius=$maxBlurRadius, enableAlpha=$enableAlpha, enableScale=$enableScale, " +
            "enableBlur=$enableBlur, scaleTarget=$scaleTarget, maxAlpha=$maxAlpha, interpolator=$interpolator, " +
            "forceHardwareLayer=false, debugMode=false)"
    }

    companion object {
        fun withMaxAlpha(config: HazeConfig, newMaxAlpha: Float): HazeConfig {
            // An out-of-range newMaxAlpha such as 1.5 throws from init instead of producing a
            // config.
            return config.copy(maxAlpha = newMaxAlpha)
        }
    }
}

/** The extension form callers import as app.contacts.ui.withMaxAlpha; same as the companion's. */
fun HazeConfig.withMaxAlpha(newMaxAlpha: Float): HazeConfig = HazeConfig.withMaxAlpha(this, newMaxAlpha)
