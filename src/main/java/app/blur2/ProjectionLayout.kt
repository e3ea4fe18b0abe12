/*
 * Wraps a single fill view that always covers the layout and carries the themed rounded
 * background, stroke foreground, elevation and optional blur. The background is reloaded only when
 * the resolved resource or dark mode changes. Blur builds a driver for the current mode and keeps
 * it only if it accepts the fill view. Alpha is handled in software: the view itself is only shown
 * or hidden, and partial values are drawn through an alpha layer, set directly or by animateAlpha.
 */
package app.blur2

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.oneui.graphics.drawable.SeslStrokeDrawable
import app.blur.BlurController
import app.calllog8.ShadowValue
import shadow.BlurPreset
import blurdriver.RoundedBlurDriver
import blurdriver.WindowBlurDriver
import blurdriver.BlurDriver
import com.samsung.android.dialer.R
import elevation.BlurElevationPolicy
import theme.ThemeSupport
import stroke.StrokeForegrounds
import theme.ThemeDrawableRes
import theme.ThemeResourceColor
import kotlin.math.roundToInt

class ProjectionLayout(context: Context) : ViewGroup(context), BlurController {

    internal val fillView: View = View(context)

    internal var fillElevation: Float
        get() = fillView.elevation
        set(value) {
            fillView.elevation = value
        }

    internal val fillBackground: Drawable?
        get() = fillView.background

    /**
     * 0 selects the rounded driver and 2 the window driver; any other value makes shouldSkipBlur
     * throw.
     */
    private var blurMode = 2

    private val blurElevationPolicy: BlurElevationPolicy by lazy { BlurElevationPolicy(context) }

    private var blurDriver: BlurDriver? = null

    internal var fillAnimator: ValueAnimator? = null

    private var cachedBackgroundRes = 0

    private var cachedIsDark: Boolean? = null

    internal var alphaUpdateListener: Function0<Any?>? = null

    init {
        // Clipping is off so the fill view's elevation shadow can draw past the layout's bounds.
        clipChildren = false
        clipToPadding = false
        addView(fillView)

        updateBackground(context)

        fillElevation =
            resources.getDimension(R.dimen.sesl_floating_toolbar_projection_background_elevation)
    }


    // The view itself is only ever fully shown or hidden; partial alpha is applied in dispatchDraw.
    private var customAlpha: Float = 1.0f
        set(value) {
            if (field == value) return
            field = value
            super.setAlpha(if (value <= 0.0f) 0.0f else 1.0f)
            invalidate()
        }

    /**
     * Themed drawables are used only when themes are supported and one is applied. Returns false
     * without touching the view when the resource and the dark flag both match the last call; the
     * first call always loads, since cachedIsDark starts null.
     */
    fun updateBackground(context: Context): Boolean {
        val roundBg = ThemeDrawableRes(
            R.drawable.sesl_floating_appbar_round_background_light,
            R.drawable.sesl_floating_appbar_round_background_dark,
        )
        val roundBgForTheme = ThemeDrawableRes(
            R.drawable.sesl_floating_appbar_round_background_for_theme,
            R.drawable.sesl_floating_appbar_round_background_dark_for_theme,
        )
        val bgRes = if (!ThemeSupport.isThemeUnsupported(context) && ThemeSupport.isThemeApplied(context)) {
            roundBgForTheme.resolve(context)
        } else {
            roundBg.resolve(context)
        }

        val isDark = ThemeSupport.isDarkMode(context)
        if (bgRes == cachedBackgroundRes && cachedIsDark == isDark) return false

        cachedBackgroundRes = bgRes
        cachedIsDark = isDark

        val bgDrawable = resources.getDrawable(bgRes, context.theme)
        fillView.background = bgDrawable
        StrokeForegrounds.applyStrokeForeground(
            fillView, context, resources.getDimension(
                R.dimen.sesl_projection_bg_radius
            ), isDark
        )
        return true
    }

    override fun getBlurTargetView(): View =
        fillView

    override fun isBlurEnabled(): Boolean {
        return blurDriver != null
    }

    /**
     * Builds and installs a driver through shouldSkipBlur, using a curve derived from the fill
     * elevation, and returns whether one was kept.
     */
    override fun isBlurSupported(context: Context): Boolean {
        return shouldSkipBlur(
            blurElevationPolicy.curveFor(
                fillElevation,
                context
            )
        )
    }

    /**
     * attachBlur drops the current driver before the new one is tried, so at most one driver is
     * held and a failed attempt leaves isBlurEnabled false.
     */
    override fun shouldSkipBlur(curveParameter: ShadowValue): Boolean {
        val radius = context.resources.getDimension(R.dimen.sesl_projection_bg_radius)
        val mode = blurMode
        val color = ThemeResourceColor()
        val background = fillBackground?.mutate()
        val preset = BlurPreset(curveParameter, curveParameter)
        val driverConfig: BlurDriver = when (mode) {
            0 -> RoundedBlurDriver(
                mode,
                radius,
                preset,
                color,
                background,
            )

            2 -> WindowBlurDriver(
                mode,
                preset,
                color,
                background,
            )

            else -> error(
                "blurMode($mode) is not supported. support mode: " +
                        "BLUR_MODE_CANVAS, BLUR_MODE_WINDOW"
            )
        }
        attachBlur(context)
        val result = driverConfig.n(this.fillView)
        blurDriver = if (result) driverConfig else null
        return result
    }

    /**
     * Reruns the driver setup so the mode takes effect at once; an unsupported mode throws here.
     */
    override fun setBlurMode(mode: Int) {
        blurMode = mode
        isBlurSupported(context)
    }

    override fun attachBlur(context: Context) {
        blurDriver?.p(fillView)
        blurDriver = null
    }

    override fun getAlpha(): Float = customAlpha

    override fun setAlpha(alpha: Float) {
        if (this.alpha == alpha) return
        customAlpha = alpha
    }

    /**
     * Cancels any running fade and starts from the current customAlpha, so reversing mid-fade has
     * no jump: a fade out begun at 0.6 starts at 0.6.
     */
    fun animateAlpha(
        target: Float,
        startDelay: Long,
        animDuration: Long,
        interpolator: TimeInterpolator,
        listener: Function0<Any?>,
    ) {
        cancelAnimator()
        val animator = ValueAnimator.ofFloat(this.customAlpha, target).apply {
            this.startDelay = startDelay
            duration = animDuration
            this.interpolator = interpolator
            addUpdateListener { this@ProjectionLayout.customAlpha = it.animatedValue as Float }
            addListener(AnimationEndListener(this@ProjectionLayout, listener))
        }
        animator.start()
        fillAnimator = animator
    }

    fun cancelAnimator() {
        fillAnimator?.cancel()
    }

    // Partial alpha draws the children through a layer enlarged by three times the elevation.
    override fun dispatchDraw(canvas: Canvas) {
        // A layer alpha of 0.5 gives 128 after rounding, and with elevation 8 the layer reaches 24
        // pixels past each edge, so the shadow fades with the rest.
        if (customAlpha >= 1.0f) {
            super.dispatchDraw(canvas)
        } else if (!(customAlpha <= 0.0f)) {
            val padding = fillElevation * 3.0f
            val count = canvas.saveLayerAlpha(
                -padding, -padding,
                width + padding, height + padding,
                (customAlpha * 255).roundToInt()
            )
            super.dispatchDraw(canvas)
            canvas.restoreToCount(count)
        }
    }

    /**
     * onSizeChanged lays the fill view out at once, so its bounds follow a new size before the
     * next layout pass.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        fillView.layout(0, 0, width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        fillView.layout(0, 0, w, h)
    }

    internal fun setBackgroundRadius(radius: Float) {
        // mutate keeps the corner change off other users of the same drawable; only a
        // GradientDrawable background takes the radius, and a SeslStrokeDrawable foreground is
        // handed it too.
        val background = fillView.background?.mutate()
        (background as? GradientDrawable)?.let { drawable ->
            drawable.cornerRadius = radius
        }
        val foreground = fillView.foreground
        (foreground as? SeslStrokeDrawable)?.let { drawable ->
            drawable.r(radius)
        }
    }
}
