/*
 * Lays out one dialpad key and draws its press ripple and focus highlight, either as its own
 * background or in the overlay of the nearest ancestor with id wrapper. onMeasure picks the ripple
 * diameter; focus, press, hover and layout changes call updateRippleBounds, which sizes the ripple
 * in host coordinates when an overlay host exists and otherwise sets the hotspot on this view.
 * attachOverlay and removeOverlayDrawables move the drawables in and out of the host overlay on
 * attach, detach and in init, and the visibility, state, hotspot and draw overrides keep those
 * overlay drawables in step with this view. A press also plays a scale-up animation.
 */
package com.samsung.android.dialer.dialpad.view.keypadbutton.binder

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.oneui.graphics.drawable.SeslStrokeDrawable
import app.common.DeviceSpec
import com.samsung.android.dialer.R
import contactdetail.ViewAccessibilityDelegate
import app.dialpad.RippleState
import focus.FocusHighlightUtils
import app.calllog9.DialpadUtils as RippleHelper
import dialtacts.ui.DialpadKeyButtonStyleable as KeypadButtonStyleable
import app.ui2.AnimationCurves
import app.ui2.ScreenUtils

class DialpadKeypadButtonLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Ripple diameter in pixels chosen in onMeasure; 0 before the first measure, and
     * updateRippleBounds does nothing then.
     */
    var buttonSize = 0
    var displayType = 0
    /**
     * Last geometry for which the hotspot was set without a host; set to null to force the next
     * update.
     */
    var lastLayoutState: RippleState? = null
    var openTheme = false
    var openThemeRippleSize = 0
    var overlayBackground: Drawable? = null
    var overlayHost: ViewGroup? = null
    /**
     * 0 at start, 1 while pressed, 2 after a press is released.
     */
    var pressState = 0
    var rippleSize = 0
    var scaleAnimator: ValueAnimator? = null
    var smallRippleSize = 0

    var textPrimary: TextView? = null
    var textSecondary: TextView? = null
    var textTertiary: TextView? = null
    var iconView: ImageView? = null

    /**
     * The focus stroke's radius follows buttonSize; focusDrawable is taken from the foreground,
     * which is then cleared so it is drawn only by this class, in dispatchDraw or through the
     * overlay.
     */
    val strokeDrawable: SeslStrokeDrawable?
    val focusDrawable: Drawable?

    companion object {
        // For these displayType values the ripple is centred on the whole view, for others on
        // textPrimary.
        val circularDisplayTypes: Set<Int> = setOf(10, 50, 70, 90, 100, 110)
    }

    init {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, KeypadButtonStyleable.attrs)
            if (!DeviceSpec.getInstance().isTabletUi(context) && !ScreenUtils.isOnSecondaryDisplay(context)) {
                // The attribute is read, but its value is not used
                array.getBoolean(0, false)
            }
            // The typed array must be recycled after reading.
            array.recycle()
        }

        defaultFocusHighlightEnabled = false
        loadRippleSizes()
        accessibilityDelegate = ViewAccessibilityDelegate(10)

        // Own background by default; attachOverlay moves it to a host when one is found.
        background = resources.getDrawable(R.drawable.keypad_button_bg, null)
        lastLayoutState = null

        // In init the view is not attached yet, so no host is found and the own background is
        // kept.
        attachOverlay()
        FocusHighlightUtils.setCornerRadius(this, -1f)
        strokeDrawable = FocusHighlightUtils.findFocusStroke(this)
        strokeDrawable?.refreshStroke()
        focusDrawable = foreground
        foreground = null
    }

    fun loadRippleSizes() {
        smallRippleSize = resources.getDimensionPixelSize(R.dimen.dialpad_button_ripple_effect_size_small)
        openThemeRippleSize = resources.getDimensionPixelSize(R.dimen.dialpad_button_ripple_effect_size_open_theme)
        rippleSize = resources.getDimensionPixelSize(R.dimen.dialpad_button_ripple_effect_size)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the height from the spec, not the measured height: with a small size of 48 px, a 40
        // px spec gives 48 px.
        val measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        val newRippleSize = if (ScreenUtils.isOnSecondaryDisplay(context) || measuredHeight <= smallRippleSize) {
            smallRippleSize
        } else if (openTheme) {
            openThemeRippleSize
        } else {
            rippleSize
        }

        buttonSize = newRippleSize
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // Bounds are set before super so the ripple is in place when the focused state reaches the
        // drawables.
        if (gainFocus) {
            updateRippleBounds()
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (isFocused || isPressed || isHovered) {
            updateRippleBounds()
        }
    }

    override fun setPressed(pressed: Boolean) {
        // Only a real change runs, so the animator restarts only on an unpressed-to-pressed
        // transition.
        if (isPressed != pressed) {
            if (pressed) updateRippleBounds()
            super.setPressed(pressed)

            if (pressed) {
                if (pressState != 1) {
                    pressState = 1
                    getOrCreateScaleAnimator().start()
                }
            } else if (pressState == 1 && pressState != 2) {
                pressState = 2
            }
        }
    }

    override fun setHovered(hovered: Boolean) {
        if (hovered) {
            updateRippleBounds()
        }
        super.setHovered(hovered)
    }

    override fun onDetachedFromWindow() {
        removeOverlayDrawables()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachOverlay()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Overlay drawables don't follow this view's visibility, so they are added and removed
        // here; jumpToCurrentState ends any running ripple before removal.
        overlayBackground?.let { background ->
            overlayHost?.let { host ->
                if (isShown) {
                    host.overlay.add(background)
                    focusDrawable?.let { host.overlay.add(it) }
                } else {
                    background.jumpToCurrentState()
                    host.overlay.remove(background)
                    focusDrawable?.let {
                        it.jumpToCurrentState()
                        host.overlay.remove(it)
                    }
                }
            }
        }
    }

    override fun drawableHotspotChanged(x: Float, y: Float) {
        super.drawableHotspotChanged(x, y)
        overlayBackground?.let { background ->
            overlayHost?.let { host ->
                val rect = Rect()
                // An empty rect at 0,0 gives this view's offset in the host: a view at 30,200
                // touched at 10,5 gets a hotspot of 40,205.
                host.offsetDescendantRectToMyCoords(this, rect)
                background.setHotspot(x + rect.left, y + rect.top)
            }
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Overlay drawables aren't this view's background, so pressed and focused states are
        // forwarded by hand.
        overlayBackground?.state = drawableState
        focusDrawable?.state = drawableState
    }

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        overlayBackground?.jumpToCurrentState()
        focusDrawable?.jumpToCurrentState()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // With a host the overlay draws the focus drawable; without one it is drawn here while
        // focused and shown.
        if (overlayHost == null && isFocused && isShown) {
            focusDrawable?.draw(canvas)
        }
    }

    // Moves the background into the overlay of the nearest "wrapper" ancestor, if there is one
    fun attachOverlay() {
        // Only an attached view has parents to search; otherwise newHost is null.
        val newHost = if (isAttachedToWindow) {
            var v: ViewParent? = parent
            var foundHost: ViewGroup? = null
            while (v is ViewGroup) {
                if (v.id == R.id.wrapper) {
                    foundHost = v
                    break
                }
                v = v.parent
            }
            foundHost
        } else {
            null
        }

        // Nothing is done when the host is unchanged; with no host the old overlay drawables are
        // still cleared.
        if (newHost == null || newHost != overlayHost) {
            removeOverlayDrawables()
            if (newHost != null) {
                val background = resources.getDrawable(R.drawable.keypad_button_bg, null)
                // State is copied before adding so the new ripple shows the current press or focus
                // at once.
                background.state = drawableState
                if (isShown) newHost.overlay.add(background)
                overlayBackground = background

                focusDrawable?.let { drawable ->
                    drawable.state = drawableState
                    if (isShown) newHost.overlay.add(drawable)
                }

                overlayHost = newHost
                // The own background is cleared so the ripple is not drawn twice, and the layout
                // snapshot is reset.
                this.background = null
                lastLayoutState = null
            } else {
                // Without a host the own background is restored if it was cleared.
                if (background == null) {
                    background = resources.getDrawable(R.drawable.keypad_button_bg, null)
                }
            }
        }
    }

    /**
     * Clears the overlay references; focusDrawable stays, as it is fixed at construction.
     */
    fun removeOverlayDrawables() {
        overlayBackground?.let { background ->
            overlayHost?.overlay?.remove(background)
        }
        focusDrawable?.let { drawable ->
            overlayHost?.overlay?.remove(drawable)
        }
        overlayBackground = null
        overlayHost = null
    }

    fun updateRippleBounds() {
        if (buttonSize == 0) return

        val background = overlayBackground
        val host = overlayHost

        // With a host the ripple, its hotspot bounds and the focus drawable all get the same
        // host-coordinate square, radius half its side.
        if (background != null && host != null) {
            val rippleRect = computeRippleRect(host)
            background.bounds = rippleRect
            background.setHotspotBounds(rippleRect.left, rippleRect.top, rippleRect.right, rippleRect.bottom)
            (background as? RippleDrawable)?.radius = buttonSize / 2

            strokeDrawable?.setRadius(buttonSize / 2.0f)
            focusDrawable?.bounds = rippleRect
        } else {
            val focusRect = computeRippleRect(this)
            strokeDrawable?.setRadius(buttonSize / 2.0f)
            focusDrawable?.bounds = focusRect

            // Without a host the hotspot is set only when this snapshot differs, by !=, from the
            // last one.
            val state = RippleState(
                displayType, buttonSize, measuredWidth, measuredHeight,
                textPrimary?.left ?: 0, textPrimary?.top ?: 0,
                textPrimary?.right ?: 0, textPrimary?.bottom ?: 0
            )
            if (lastLayoutState != state) {
                val size = buttonSize
                if (circularDisplayTypes.contains(displayType)) {
                    RippleHelper.setRippleHotspot(this, size, size)
                } else {
                    RippleHelper.setRippleHotspotCentered(this, textPrimary, size, size)
                }
                lastLayoutState = state
            }
        }
    }

    /**
     * Returns a buttonSize square centred on the target: a 100x80 target at 20,40 with size 60
     * gives 40,50,100,110; when host is this view no offset is added.
     */
    fun computeRippleRect(host: ViewGroup): Rect {
        val targetView: View = if (circularDisplayTypes.contains(displayType)) this else (textPrimary ?: this)
        val rect = Rect(0, 0, targetView.width, targetView.height)
        host.offsetDescendantRectToMyCoords(targetView, rect)
        val cx = rect.centerX()
        val cy = rect.centerY()
        val half = buttonSize / 2
        val left = cx - half
        val top = cy - half
        return Rect(left, top, left + buttonSize, top + buttonSize)
    }

    private fun getOrCreateScaleAnimator(): ValueAnimator {
        // Built once and cached; each frame sets both scales to the value, going from 0.75 to 1.0.
        return scaleAnimator ?: ValueAnimator.ofFloat(0.75f, 1.0f).apply {
            interpolator = AnimationCurves.standardBezier
            addUpdateListener {
                scaleX = (it.animatedValue as Float)
                scaleY = (it.animatedValue as Float)
            }
            scaleAnimator = this
        }
    }
}
