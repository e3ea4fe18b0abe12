package guidinglight

/*
 * Stands in for Samsung's guiding-light effect library (package guidinglight; no registry serves
 * it): a soft light that runs around the outline of a host view, used behind the call summary
 * (AiEffectLayout) to show AI content. Only the members AiEffectLayout and b_2 kind 6 call are
 * here. The effect is drawn by a GuidingLightView placed in the host's overlay: a rounded-rect
 * stroke whose sweep-gradient highlight turns around the outline while the effect runs.
 */

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import java.lang.ref.WeakReference
import java.util.ArrayDeque

/** How the light moves around the outline. */
enum class LightMovement { NONE, ROTATE }

/** The timing curve of the light's movement. */
enum class LightEasing { NONE, LINEAR }

/** Colours, stroke and speed of an effect. */
class GuidingLightConfig(
    @JvmField val colors: IntArray,
    @JvmField val strokeWidthDp: Float,
    @JvmField val alpha: Float,
    @JvmField val periodMs: Long
) {
    companion object {
        @JvmField
        val DEFAULT = GuidingLightConfig(intArrayOf(0xFF3E91FF.toInt(), 0xFFB36BFF.toInt(), 0xFF3E91FF.toInt()), 2f, 1f, 3000L)

        @JvmField
        val ENHANCED = GuidingLightConfig(intArrayOf(0xFF3E91FF.toInt(), 0xFFB36BFF.toInt(), 0xFFFF7AB6.toInt(), 0xFF3E91FF.toInt()), 3f, 1f, 2400L)

        @JvmField
        val NUDGE_LIGHT = GuidingLightConfig(intArrayOf(0xFF6E8BFF.toInt(), 0xFFA98BFF.toInt(), 0xFF6E8BFF.toInt()), 2f, 0.8f, 3000L)

        @JvmField
        val NUDGE_DARK = GuidingLightConfig(intArrayOf(0xFF8FA8FF.toInt(), 0xFFC7A8FF.toInt(), 0xFF8FA8FF.toInt()), 2f, 0.9f, 3000L)

        /** The config to use for a requested one (a copy, so later changes to an effect's config stay local). */
        @JvmStatic
        fun resolve(config: GuidingLightConfig): GuidingLightConfig =
            GuidingLightConfig(config.colors.copyOf(), config.strokeWidthDp, config.alpha, config.periodMs)
    }
}

/** The effect's changeable options. */
class EffectOptions {
    @JvmField
    var lightMovement: LightMovement = LightMovement.ROTATE

    @JvmField
    var lightEasing: LightEasing = LightEasing.LINEAR
}

/** Delivers events (lightevent.SizeEvent, PositionEvent) to a view's listeners on the main thread. */
class EventEmitter(private val view: GuidingLightView) {
    private val handler = Handler(Looper.getMainLooper())

    fun emit(event: Any?) {
        handler.post { view.enqueue(event) }
    }
}

/** The view that draws the light around its own bounds. */
class GuidingLightView(context: Context, config: GuidingLightConfig) : View(context) {

    @JvmField
    val eventEmitter = EventEmitter(this)

    /** Told (true) whenever the view takes a new size. */
    @JvmField
    val sizeListeners = ArrayList<(Boolean) -> Unit>()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val outline = RectF()
    private val rotation = Matrix()
    private var colors: IntArray = config.colors
    private var baseAlpha: Float = config.alpha

    @JvmField
    var cornerRadius: Float = 0f

    @JvmField
    var strokeWidth: Float = config.strokeWidthDp * context.resources.displayMetrics.density

    /** Angle of the highlight, in degrees. */
    @JvmField
    var angle: Float = 0f

    @JvmField
    var alphaEnabled: Boolean = true

    init {
        setWillNotDraw(false)
    }

    /** Applies an event: a SizeEvent lays the view out at that size in the host's overlay; others redraw. */
    fun enqueue(event: Any?) {
        if (event is lightevent.SizeEvent && event.view === this) {
            measure(
                View.MeasureSpec.makeMeasureSpec(event.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(event.height, View.MeasureSpec.EXACTLY)
            )
            layout(0, 0, event.width, event.height)
        } else if (event is lightevent.PositionEvent && event.view === this) {
            // Position 0 is the start of the outline; positions are read as degrees around it.
            angle = event.position.toFloat()
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        if (w <= 0f || h <= 0f || strokeWidth <= 0f) return
        val half = strokeWidth / 2f
        outline.set(half, half, w - half, h - half)
        val shader = SweepGradient(w / 2f, h / 2f, colors, null)
        rotation.setRotate(angle, w / 2f, h / 2f)
        shader.setLocalMatrix(rotation)
        paint.shader = shader
        paint.strokeWidth = strokeWidth
        paint.alpha = ((if (alphaEnabled) baseAlpha else 1f) * 255).toInt().coerceIn(0, 255)
        canvas.drawRoundRect(outline, cornerRadius, cornerRadius, paint)
    }
}

/** The views of an effect, in the order they were added. */
class EffectViews : ArrayDeque<GuidingLightView>() {
    /** Takes every effect view out of [host]'s overlay and out of this queue. */
    fun removeView(host: View) {
        if (host is ViewGroup) {
            for (view in this) host.overlay.remove(view)
        }
        clear()
    }
}

/** Animators that are stopped together (cancelAll); the slots are cleared by the caller after cancelling. */
class AnimatorArray(size: Int) {
    @JvmField
    val animators: Array<ValueAnimator?> = arrayOfNulls(size)

    fun cancelAll() {
        for (animator in animators) animator?.cancel()
    }
}

/** The running animators of an effect. */
class AnimatorList {
    @JvmField
    val animators = ArrayList<ValueAnimator>()
}

/** Something that moves or scrolls the light and can be stopped. */
class MovementHelper(private val animator: ValueAnimator?) {
    fun stop() {
        animator?.cancel()
    }
}

/** Touch handling of the effect's host (the light may follow touches while enabled). */
class TouchController(@JvmField val view: View) {
    @JvmField
    var scrollHelper: MovementHelper? = null

    @JvmField
    var secondaryScrollHelper: MovementHelper? = null

    @JvmField
    var touchListenerAttached: Boolean? = false

    /** The same flag as [touchListenerAttached], under the name b_2 kind 6 reads. */
    var touchEnabled: Boolean?
        get() = touchListenerAttached
        set(value) {
            touchListenerAttached = value
        }
}

/** Runs work against the drawing side of an effect. */
class GameLauncherPresenter(@JvmField val effect: GuidingLightEffect) {
    @JvmField
    val taskQueue = Handler(Looper.getMainLooper())

    fun runOnRenderer(task: Runnable) {
        taskQueue.post(task)
    }

    fun setMovementEnabled(enabled: Boolean) {
        effect.setMovementEnabled(enabled)
    }

    fun setAlphaEnabled(enabled: Boolean) {
        for (view in effect.primaryViews) {
            view.alphaEnabled = enabled
            view.invalidate()
        }
    }
}

/** Holds the presenter the renderer currently works with. */
class RendererRef(private val presenter: GameLauncherPresenter) {
    fun current(): Any? = presenter
}

/** A renderer task: kind 14 sets the outline thickness (dp) of every view; any other kind redraws them. */
class EffectTask(private val presenter: GameLauncherPresenter, private val value: Float, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 14) {
            val density = presenter.effect.context.resources.displayMetrics.density
            for (view in presenter.effect.primaryViews) {
                view.strokeWidth = value * density
                view.invalidate()
            }
        } else {
            for (view in presenter.effect.primaryViews) view.invalidate()
        }
    }
}

/**
 * One light effect on a host view. The constructor adds a GuidingLightView to the host's overlay
 * and starts the light turning; [detach] takes it off again.
 */
class GuidingLightEffect(@JvmField val context: Context, host: View, @JvmField val config: GuidingLightConfig) {

    @JvmField
    val viewRef = WeakReference(host)

    @JvmField
    val primaryViews = EffectViews()

    @JvmField
    val secondaryViews = EffectViews()

    @JvmField
    val options = EffectOptions()

    @JvmField
    val animatorArray = AnimatorArray(2)

    @JvmField
    val animatorList = AnimatorList()

    @JvmField
    val touchController = TouchController(host)

    /** b_2 kind 6 reads the touch controller under this name. */
    val touchHandler: TouchController
        get() = touchController

    private val presenter = GameLauncherPresenter(this)

    @JvmField
    val rendererRef = RendererRef(presenter)

    private val rotation: ValueAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = config.periodMs
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { animator ->
            val angle = animator.animatedValue as Float
            for (view in primaryViews) {
                view.angle = angle
                view.invalidate()
            }
        }
    }

    @JvmField
    val movement = MovementHelper(rotation)

    init {
        val view = GuidingLightView(context, config)
        primaryViews.add(view)
        if (host is ViewGroup) {
            host.overlay.add(view)
            if (host.width > 0 && host.height > 0) view.enqueue(lightevent.SizeEvent(view, host.width, host.height))
        }
        animatorArray.animators[0] = rotation
        animatorList.animators.add(rotation)
        rotation.start()
    }

    val isRunning: Boolean
        get() = rotation.isRunning

    fun setCornerRadius(radius: Int) {
        for (view in primaryViews) {
            view.cornerRadius = radius.toFloat()
            view.invalidate()
        }
    }

    /** The level b_2 kind 6 applies: the corner radius in pixels. */
    fun applyLevel(level: Int) = setCornerRadius(level)

    fun setMovementEnabled(enabled: Boolean) {
        if (enabled && options.lightMovement != LightMovement.NONE) {
            if (!rotation.isStarted) rotation.start()
        } else {
            rotation.cancel()
        }
    }

    /** NONE moves the light at an even pace, like LINEAR; the option is kept for readers. */
    fun setLightEasing(easing: LightEasing) {
        options.lightEasing = easing
        rotation.interpolator = LinearInterpolator()
    }

    fun stop() {
        rotation.cancel()
    }

    companion object {
        /** Stops the effect and takes its views off the host. */
        @JvmStatic
        fun detach(effect: GuidingLightEffect) {
            effect.stop()
            val host = effect.viewRef.get()
            if (host != null) {
                effect.primaryViews.removeView(host)
                effect.secondaryViews.removeView(host)
            }
        }
    }
}
