// Stands in for the vendor graphics library's blur effect builder (Samsung framework blur, not
// served): builds an android.graphics.RenderEffect for a card background from a blur preset or
// from the card options (corner radius, glow, gradient, exposure, contrast), or for the profile
// card from a radius and gradient parameters.
package blur

import android.graphics.BlendMode
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.LinearGradient
import android.graphics.RenderEffect
import android.graphics.Shader
import gradient.GradientBlurInfo
import java.lang.reflect.Method

class BlurEffectBuilder {

    private var radius: Float = DEFAULT_RADIUS
    private var glow = false
    private var gradient = false
    private var exposure = false
    private var contrast = false
    private var gradientInfo: GradientBlurInfo? = null
    private var saturation = false
    private var tileMode = Shader.TileMode.CLAMP

    /** The object the preset is set on (this builder) and its preset setter, for reflective callers. */
    val effectInstance: Any get() = this
    val presetMethod: Method? = BlurEffectBuilder::class.java.getMethod("setPreset", Int::class.javaPrimitiveType)

    /** A preset gives the blur radius: half the preset number, in px. */
    fun setPreset(preset: Int) {
        radius = preset.coerceAtLeast(1) / PRESET_SCALE
    }

    /** The card's corner radius sets how strong the card blur is. */
    fun setCardCornerRadius(cornerRadius: Float) {
        radius = cornerRadius / CORNER_TO_BLUR
    }

    fun enableBlackGlow() { glow = true }
    fun enableWhiteGlow() { glow = true }
    fun enableGlowBlur() { glow = true }
    fun enableGradient() { gradient = true }
    fun enableExposure() { exposure = true }
    fun enableContrast() { contrast = true }

    fun setGradientBlurInfo(info: GradientBlurInfo) {
        gradientInfo = info
    }

    fun setRadius(blurRadius: Float) {
        radius = blurRadius
    }

    /** RenderEffect always renders on the GPU; nothing to switch. */
    fun useHardware() {
    }

    /** Edge pixels are repeated past the view's bounds instead of fading to transparent. */
    fun clampEdges() {
        tileMode = Shader.TileMode.CLAMP
    }

    /** The GPU output is dithered by the platform already; nothing to add. */
    fun enableDither() {
    }

    fun enableSaturation() { saturation = true }

    /** Grain needs a runtime shader, which this stand-in does not have; the blur is left smooth. */
    fun enableNoise() {
    }

    /** The profile card's gradient: full blur at ratio, none strength above it. */
    fun setGradientParams(params: GradientBlurParams) {
        gradientInfo = GradientBlurInfo(params.type).apply {
            startRatio = params.ratio
            endRatio = (params.ratio - params.strength).coerceAtLeast(0f)
        }
    }

    /** The effect for a view of the given size; a plain blur when the size is still empty. */
    fun build(width: Int, height: Int): RenderEffect =
        createRenderEffect(width, height) ?: RenderEffect.createBlurEffect(radius, radius, tileMode)

    /**
     * The effect for a view of the given size: a blur, with exposure/contrast/glow applied as a
     * colour matrix, and with a gradient the blur fades out between the gradient's two ratios of
     * the height over the unblurred view. Null for an empty size.
     */
    fun createRenderEffect(width: Int, height: Int): RenderEffect? {
        if (width <= 0 || height <= 0) {
            return null
        }
        var effect = RenderEffect.createBlurEffect(radius, radius, tileMode)
        if (exposure || contrast || glow || saturation) {
            val matrix = ColorMatrix()
            if (exposure) {
                matrix.setScale(EXPOSURE, EXPOSURE, EXPOSURE, 1f)
            }
            if (contrast) {
                val c = CONTRAST
                val t = (1f - c) * 128f
                matrix.postConcat(ColorMatrix(floatArrayOf(c, 0f, 0f, 0f, t, 0f, c, 0f, 0f, t, 0f, 0f, c, 0f, t, 0f, 0f, 0f, 1f, 0f)))
            }
            if (glow || saturation) {
                val s = ColorMatrix()
                s.setSaturation(GLOW_SATURATION)
                matrix.postConcat(s)
            }
            effect = RenderEffect.createColorFilterEffect(ColorMatrixColorFilter(matrix), effect)
        }
        val info = gradientInfo
        if (gradient && info != null) {
            val mask = RenderEffect.createShaderEffect(
                LinearGradient(
                    0f, height * info.startRatio, 0f, height * info.endRatio,
                    0xFF000000.toInt(), 0x00000000, Shader.TileMode.CLAMP
                )
            )
            val fadedBlur = RenderEffect.createBlendModeEffect(effect, mask, BlendMode.DST_IN)
            val sharp = RenderEffect.createOffsetEffect(0f, 0f)
            effect = RenderEffect.createBlendModeEffect(sharp, fadedBlur, BlendMode.SRC_OVER)
        }
        return effect
    }

    companion object {
        const val DEFAULT_RADIUS = 60f
        const val PRESET_SCALE = 2f
        const val CORNER_TO_BLUR = 2.5f
        const val EXPOSURE = 0.9f
        const val CONTRAST = 1.1f
        const val GLOW_SATURATION = 1.2f
    }
}
