package com.samsung.android.dialtacts.common.contactslist.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SeslFastScrollerSupport
import app.Logger2
import app.bootstrap.DvfsHelper
import app.contacts.ui.ContactListCallbacks
import java.util.Objects
import app.search.RoundedCornerTarget
import app.roundedcorner.CardShadowHelper

/**
 * List with a rounded-corner shadow, an optional height cap, an optional boost on touch-down, and
 * a vertical layout manager that logs and absorbs exceptions.
 */
class ContactRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs),
    RoundedCornerTarget {
    var interceptTouchEventAllower: ContactListCallbacks? = null
    private var touchBoost = false
    var maximumHeight: Int? = null
    private val roundedCornerHelper = CardShadowHelper(context, 0)
    private val touchPolicyHelper: TouchSlopHandler

    /** The SESL list's fast scroller, while it is switched on. */
    private var fastScroller: ItemDecoration? = null

    /**
     * The fast scroller while it is on, null while off (SESL's fast-scroller field, which the list
     * view reads as the app bar moves to redraw a shown thumb).
     */
    val K0: androidx.recyclerview.widget.SeslRecyclerViewFastScroller?
        get() = fastScroller as androidx.recyclerview.widget.SeslRecyclerViewFastScroller?

    /**
     * SESL seslSetFastScrollerEnabled: shows a draggable scroll thumb on the list, or takes it off
     * (as RoundedCornerRecyclerView does it).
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

    /** Paints the space below the last row when fillBottomEnabled is set. */
    private val fillBottomPaint = android.graphics.Paint()
    private var fillBottomEnabled = false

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

    var touchBooster: Boolean
        get() = this.touchBoost
        set(b) {
            this.touchBoost = b
        }

    /**
     * The top edge is never faded, and the bottom edge always fades at full strength.
     */
    override fun getTopFadingEdgeStrength(): Float = 0.0f

    override fun getBottomFadingEdgeStrength(): Float = 1f

    override fun getRoundedCorners(): Int = roundedCornerHelper.cornerRadius

    override fun setRoundedCorners(corners: Int) {
        roundedCornerHelper.cornerRadius = corners
    }

    /** Sets the colour painted outside the rounding of the chosen corners. */
    fun setRoundedCornerColor(corners: Int, color: Int) {
        roundedCornerHelper.setRoundedCornerColor(corners, color)
    }

    /**
     * Whether the rounded-corner shadow is painted along the list's outline (its bounds, less the
     * horizontal padding), as RoundedCornerRecyclerView's flag of the same name; on by default.
     */
    var isRoundedCornerDrawableOutline = true
        set(value) {
            field = value
            invalidate()
        }

    override fun updateCorners(i: Int, i2: Int) {
        // 15 applies the value to all four corners.
        roundedCornerHelper.applyCorners(15, i2)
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
        // Drawn after the children so the shadow sits over them. The horizontal padding is
        // excluded, but the full height is used.
        if (isRoundedCornerDrawableOutline)
        roundedCornerHelper.drawShadow(
            canvas, Rect(
                paddingLeft, 0,
                width - paddingRight, height
            )
        )
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            // Runs before the intercept decision so every event reaches the handler, including
            // ones not intercepted.
            if (layoutManager is DAPolicyLayoutManager) {
                touchPolicyHelper.handleTouch(this, ev)
            }
            // Action 0 is ACTION_DOWN, so the boost happens once, at the start of each gesture.
            if (touchBoost && ev.action == MotionEvent.ACTION_DOWN) {
                DvfsHelper.boostForScroll()
            }

            // Any non-null interceptTouchEventAllower disables interception, and then super is not
            // called at all.
            interceptTouchEventAllower == null && super.onInterceptTouchEvent(ev)
        } catch (th: Throwable) {
            Logger2.e("ContactListFragment.ContactListRecyclerView", th.message)
            // A throw during interception is logged and treated as not intercepting.
            false
        }
    }

    override fun onMeasure(i: Int, i2: Int) {
        var i2 = i2
        // When a height cap is set and the parent offers height 0, the spec becomes AT_MOST
        // (Int.MIN_VALUE is MeasureSpec.AT_MOST) of the cap. A cap of 600 lets the list grow to
        // 600 px.
        if (maximumHeight != null && MeasureSpec.getSize(i2) == 0) {
            i2 = MeasureSpec.makeMeasureSpec(maximumHeight!!, Int.MIN_VALUE)
        }
        super.onMeasure(i, i2)
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        super.setLayoutManager(layout)
    }

    val firstVisiblePosition: Int
        get() {
            val layoutManager = layoutManager
            // Throws NullPointerException with "LayoutManagerIsNull" when no layout manager is
            // set. Grid managers pass the cast because they extend LinearLayoutManager.
            Objects.requireNonNull(layoutManager, "LayoutManagerIsNull")
            return (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        }

    val lastVisiblePosition: Int
        get() {
            val layoutManager = layoutManager
            Objects.requireNonNull(layoutManager, "LayoutManagerIsNull")
            return (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        }

    init {
        this.layoutManager = DAPolicyLayoutManager()
        touchPolicyHelper = TouchSlopHandler()
    }

    /**
     * Orientation 1 is vertical. The overrides below log any exception and return a neutral result
     * (0, null, or no layout) rather than letting it propagate.
     */
    class DAPolicyLayoutManager : LinearLayoutManager(null, 1, false) {
        @JvmField var verticalScrollEnabled = true

        init {
            // No item prefetch: the prefetch count goes back to 0 and the list's view cache is
            // resized without the prefetched views.
            if (isItemPrefetchEnabled) {
                isItemPrefetchEnabled = false
            }
        }

        override fun scrollVerticallyBy(i: Int, recycler: Recycler?, state: State?): Int {
            try {
                val maxView = super.scrollVerticallyBy(i, recycler, state)
                return maxView
            } catch (e: IndexOutOfBoundsException) {
                Logger2.w(
                    "ContactListFragment.ContactListRecyclerView",
                    "scrollVerticallyBy IndexOutOfBoundsException: " + e.message
                )
            } catch (e: Exception) {
                Logger2.w(
                    "ContactListFragment.ContactListRecyclerView",
                    "scrollVerticallyBy Exception: " + e.message
                )
            }
            return 0
        }

        override fun onFocusSearchFailed(view: View, i: Int, recycler: Recycler, state: State): View? {
            try {
                return super.onFocusSearchFailed(view, i, recycler, state)
            } catch (e: java.lang.IndexOutOfBoundsException) {
                Logger2.w(
                    "ContactListFragment.ContactListRecyclerView",
                    "onFocusSearchFailed IndexOutOfBoundsException: " + e.message
                )
            } catch (e2: java.lang.Exception) {
                Logger2.w(
                    "ContactListFragment.ContactListRecyclerView",
                    "onFocusSearchFailed Exception: " + e2.message
                )
            }
            return null
        }

        override fun canScrollVertically(): Boolean {
            // Reports false whenever verticalScrollEnabled is off, whatever super says.
            return this.verticalScrollEnabled && super.canScrollVertically()
        }

        override fun onLayoutChildren(recycler: Recycler?, state: State?) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: java.lang.IndexOutOfBoundsException) {
                Logger2.w(
                    "ContactListFragment.ContactListRecyclerView",
                    "onLayoutChildren IndexOutOfBoundsException: " + e.message
                )
            } catch (e2: java.lang.Exception) {
                Logger2.w(
                    "ContactListFragment.ContactListRecyclerView",
                    "onLayoutChildren Exception: " + e2.message
                )
            }
        }
    }

    /**
     * Remembers the span count from the last completed layout. Focus search is refused (null)
     * while the span count differs from it.
     */
    class FavoriteGridLayoutManager(i: Int) : GridLayoutManager(null, i) {
        var lastSpanCount = 0

        override fun onFocusSearchFailed(view: View, i: Int, recycler: Recycler, state: State): View? {
            val previousSpanCount = lastSpanCount
            val currentSpanCount = this.spanCount
            if (previousSpanCount != currentSpanCount) {
                Logger2.w(
                    "ContactListFragment.ContactListRecyclerView",
                    "onFocusSearchFailed skipped, spanCount changed $previousSpanCount -> $currentSpanCount"
                )
                return null
            }
            return super.onFocusSearchFailed(view, i, recycler, state)
        }

        override fun onLayoutCompleted(state: State?) {
            super.onLayoutCompleted(state)
            // lastSpanCount starts at 0, so focus search returns null until the first layout
            // completes unless the span count is 0.
            lastSpanCount = this.spanCount
        }
    }
}
