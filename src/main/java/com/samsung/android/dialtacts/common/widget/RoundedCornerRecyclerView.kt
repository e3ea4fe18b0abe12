package com.samsung.android.dialtacts.common.widget

import android.os.SystemClock
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SeslFastScrollerSupport
import androidx.recyclerview.widget.SeslRecyclerViewFastScroller
import app.search.RoundedCornerTarget
import app.delegate.ContactCard
import app.Logger2 as Logger
import app.roundedcorner.CardShadowHelper

class RoundedCornerRecyclerView(context: Context, attrs: AttributeSet?)
    : RecyclerView(context, attrs), RoundedCornerTarget {

    /**
     * Created lazily. Every accessor and dispatchDraw creates it on first use, so it is non-null
     * after any of them runs.
     */
    @JvmField
    var roundedCorner: CardShadowHelper? = null
    @JvmField
    val cornerLayoutHelper = ContactCard(this)

    /**
     * The flags argument is ignored here.
     */
    override fun updateCorners(flags: Int, cornerRadius: Int) {
        if (roundedCorner == null) {
            roundedCorner = CardShadowHelper(context, 0)
        }
        // The list always applies the update to all corners
        roundedCorner!!.updateCorners(15, cornerRadius)
    }

    /** The SESL list's fast scroller, while it is switched on. */
    private var fastScroller: RecyclerView.ItemDecoration? = null

    /** SESL seslGetFastScroller: the list's fast scroller while it is switched on (I0(true)), else null. */
    val I0: SeslRecyclerViewFastScroller?
        get() = fastScroller as SeslRecyclerViewFastScroller?

    fun getFastScroller(): SeslRecyclerViewFastScroller? = I0

    fun setFastScrollEnabled(enabled: Boolean) = I0(enabled)

    /**
     * Whether the rounded-corner drawable is painted along the list's outline (its bounds, less the
     * horizontal padding). Lists that sit flat on the screen (tablet UI) turn it off; on by default.
     */
    var isRoundedCornerDrawableOutline = true
        set(value) {
            field = value
            invalidate()
        }

    /** Paints the space below the last row when fillBottomEnabled is set. */
    private val fillBottomPaint = Paint()
    private var fillBottomEnabled = false

    /**
     * SESL seslSetFastScrollerEnabled: shows a draggable scroll thumb on the list, or takes it off.
     */
    fun I0(enabled: Boolean) {
        if (enabled == (fastScroller != null)) {
            return
        }
        if (enabled) {
            fastScroller = SeslFastScrollerSupport.attach(this)
        } else {
            SeslFastScrollerSupport.detach(fastScroller!!)
            fastScroller = null
        }
    }

    /** SESL seslSetFillBottomColor: the colour painted below the last row. */
    fun J0(color: Int) {
        fillBottomPaint.color = color
        invalidate()
    }

    /** SESL seslSetFillBottomEnabled: paint the space below the last row with the J0 colour. */
    fun K0(enabled: Boolean) {
        fillBottomEnabled = enabled
        invalidate()
    }

    /**
     * The same SESL members under the letters of the newer SESL build that other lists call:
     * P0 is the fill-bottom colour (J0), Q0 fill-bottom on/off (K0), S0 go-to-top on/off (M0).
     */
    fun P0(color: Int) = J0(color)

    fun Q0(enabled: Boolean) = K0(enabled)

    fun S0(enabled: Boolean) = M0(enabled)

    /** SESL go-to-top: a round button over the list's bottom centre that scrolls back to the top. */
    private var goToTopEnabled = false
    private var goToTopPressed = false
    private val goToTopBounds = Rect()
    private val goToTopPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val goToTopArrowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private val goToTopArrow = Path()
    private var goToTopScrolledAt = 0L

    /**
     * SESL seslSetGoToTopEnabled: with it on, a button shows at the bottom centre while the list,
     * scrolled down by more than its own height, scrolls and for a short time after (so it does not
     * stay over the last rows); tapping it jumps back to the first row. Callers turn
     * it on where the screen is tall enough for it (ScreenUtils.isTallScreen) and off otherwise.
     */
    fun M0(enabled: Boolean) {
        if (goToTopEnabled == enabled) {
            return
        }
        goToTopEnabled = enabled
        goToTopPressed = false
        // The button is drawn by this view, so drawing must not be skipped.
        setWillNotDraw(false)
        invalidate()
    }

    private fun isGoToTopShown(): Boolean =
        goToTopEnabled && height > 0 && computeVerticalScrollOffset() > height &&
            (scrollState != SCROLL_STATE_IDLE || SystemClock.uptimeMillis() - goToTopScrolledAt <= 1500L)

    private fun updateGoToTopBounds() {
        val density = resources.displayMetrics.density
        val size = (48 * density).toInt()
        val bottomMargin = (16 * density).toInt()
        val left = (width - size) / 2
        val top = height - paddingBottom - bottomMargin - size
        goToTopBounds.set(left, top, left + size, top + size)
    }

    private fun drawGoToTop(canvas: Canvas) {
        updateGoToTopBounds()
        val density = resources.displayMetrics.density
        goToTopPaint.color = if (goToTopPressed) 0xFFD6D6D6.toInt() else 0xF2F7F7F7.toInt()
        goToTopPaint.setShadowLayer(2 * density, 0f, density, 0x33000000)
        val cx = goToTopBounds.exactCenterX()
        val cy = goToTopBounds.exactCenterY()
        canvas.drawCircle(cx, cy, goToTopBounds.width() / 2f, goToTopPaint)
        // An upward chevron in the middle of the button.
        val arm = 7 * density
        goToTopArrowPaint.color = 0xFF3C3C3C.toInt()
        goToTopArrowPaint.strokeWidth = 2 * density
        goToTopArrow.reset()
        goToTopArrow.moveTo(cx - arm, cy + arm / 2)
        goToTopArrow.lineTo(cx, cy - arm / 2)
        goToTopArrow.lineTo(cx + arm, cy + arm / 2)
        canvas.drawPath(goToTopArrow, goToTopArrowPaint)
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        if (dx != 0 || dy != 0) {
            goToTopScrolledAt = SystemClock.uptimeMillis()
        }
        if (goToTopEnabled) {
            invalidate()
            postInvalidateDelayed(1501L)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (goToTopEnabled && (goToTopPressed || isGoToTopShown())) {
            updateGoToTopBounds()
            val inside = goToTopBounds.contains(event.x.toInt(), event.y.toInt())
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> if (inside) {
                    goToTopPressed = true
                    invalidate()
                    return true
                }
                MotionEvent.ACTION_MOVE -> if (goToTopPressed) {
                    return true
                }
                MotionEvent.ACTION_UP -> if (goToTopPressed) {
                    goToTopPressed = false
                    if (inside) {
                        stopScroll()
                        scrollToPosition(0)
                    }
                    invalidate()
                    return true
                }
                MotionEvent.ACTION_CANCEL -> if (goToTopPressed) {
                    goToTopPressed = false
                    invalidate()
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (fillBottomEnabled && childCount > 0) {
            val last = getChildAt(childCount - 1)
            val adapterCount = adapter?.itemCount ?: 0
            // Only when the adapter's last row is on screen; otherwise rows fill the list to its bottom.
            if (getChildAdapterPosition(last) == adapterCount - 1) {
                val top = last.bottom + (last.layoutParams as RecyclerView.LayoutParams).bottomMargin
                if (top < height) {
                    canvas.drawRect(0f, top.toFloat(), width.toFloat(), height.toFloat(), fillBottomPaint)
                }
            }
        }
        super.dispatchDraw(canvas)
        if (roundedCorner == null) {
            roundedCorner = CardShadowHelper(context, 0)
        }
        if (isRoundedCornerDrawableOutline) {
            // Insets by horizontal padding only and uses the full height.
            val rect = Rect(paddingLeft, 0, width - paddingRight, height)
            roundedCorner!!.draw(canvas, rect)
        }
        if (isGoToTopShown()) {
            drawGoToTop(canvas)
        }
    }

    /**
     * Returns -1 and logs when layoutManager is not a LinearLayoutManager, including when it is
     * null.
     */
    fun getFirstVisiblePosition() =
            layoutManager.let {
                if (it is LinearLayoutManager) it.findFirstVisibleItemPosition()
                else {
                    Logger.log("RoundedCornerRecyclerView", "F: layoutManager =$it")
                    -1
                }
            }

    /**
     * Uses the same -1 fallback as getFirstVisiblePosition.
     */
    fun getLastVisiblePosition() =
            layoutManager.let {
                if (it is LinearLayoutManager) it.findLastVisibleItemPosition()
                else {
                    Logger.log("RoundedCornerRecyclerView", "L: layoutManager =$it")
                    -1
                }
            }

    override fun getRoundedCorners(): Int {
        if (roundedCorner == null) {
            roundedCorner = CardShadowHelper(context, 0)
        }
        return roundedCorner!!.roundedCorners
    }

    override fun setRoundedCorners(corners: Int) {
        if (roundedCorner == null) {
            roundedCorner = CardShadowHelper(context, 0)
        }
        roundedCorner!!.setCorners(corners)
    }

    /**
     * Sets the colour painted outside the rounding of the chosen corners.
     */
    fun setRoundedCornerColor(corners: Int, color: Int) {
        if (roundedCorner == null) {
            roundedCorner = CardShadowHelper(context, 0)
        }
        roundedCorner!!.setRoundedCornerColor(corners, color)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after super so the helper sees the final child layout.
        cornerLayoutHelper.update()
    }
}
