package androidx.recyclerview.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import java.util.WeakHashMap

/*
 * Stands in for members of the SESL (Samsung One UI) RecyclerView fork that the app calls under their
 * obfuscated names, on the plain androidx RecyclerView (one shared file; callers add
 * `import androidx.recyclerview.widget.<name>` lines only). Two letterings of the fork are in the code: the
 * newer one (P0 fill-bottom colour, Q0 fill-bottom on/off, S0 go-to-top, as RoundedCornerRecyclerView's own
 * members say) and an older one (J0/K0/M0, members of RoundedCornerRecyclerView / ContactRecyclerView).
 *
 * Done for real, with the RecyclerView's public API (roles from the callers):
 *  - P0(colour) / Q0(on): the space below the adapter's last row is painted with the colour (seslSetFillBottom*).
 *  - S0(on), M0(on): the go-to-top button (seslSetGoToTopEnabled, SeslGoToTop.kt); callers pass "the screen is tall
 *    enough". seslSetGoToTopBottomPadding / seslGetGoToTopBottomPadding: its distance from the list's bottom.
 *  - T0(px): the immersive-scroll bottom padding (the bottom bar's inset over the list, callers pass the bar's
 *    height or translation); the go-to-top button and the filled bottom stay above it unless a go-to-top padding
 *    was set.
 *  - O0(on): the fast scroller (seslSetFastScrollerEnabled), as ContactRecyclerView.I0 does it; set right before the
 *    callers switch the vertical scroll bar on.
 *  - N0(on, bottomCorners) / L0(colour) / U1: the last row's rounded corners (seslSetLastRoundedCorner): with N0's
 *    both flags and U1 on, the bottom corners of the adapter's last row are rounded by painting the L0 colour
 *    (the screen background the callers pass) outside a 26dp quarter circle. The second flag is what callers pass as
 *    "a bar sits below the list" (bottom navigation visible, tab shown, portrait); U1 is cleared with the list's
 *    other rounded corners in the dark theme (BelveRoFragment.updateRoundedCorners). A guess from those callers.
 *  - R0(dx, dy) = scrollBy; n0(dx, dy, ...) = smoothScrollBy(dx, dy); G0(position) = scrollToPosition;
 *    g1() = stopScroll (the recent-search list stops flinging when its fragment is hidden: a guess).
 *  - F0(position) = scrollToPosition (PlacesPaneCallback's comment "Calls F0(0)" stands above scrollToPosition(0));
 *    X0() = stopScroll (called right before a jump to the top and before the cover-screen dialpad opens: a guess).
 *  - firstVisiblePosition / lastVisiblePosition: the linear layout manager's first / last visible row, -1 with
 *    any other layout manager (as RoundedCornerRecyclerView's own getters do).
 *  - Obfuscated RecyclerView members: b0(view) = getChildViewHolder, O(view) = findContainingItemView,
 *    M(x, y) = findChildViewUnder, W(position, newPosition) = findViewHolderForAdapterPosition (true) /
 *    findViewHolderForLayoutPosition (false), n(listener) = addOnScrollListener, m(decoration) = addItemDecoration.
 *
 * Kept only (no caller shows what the fork does with them, so they do nothing else here):
 *  - H1 / S1 (set true when a long press starts drag selection: seslStartLongPressMultiSelection; the P1/W1
 *    stand-ins start their drag selection from the long press themselves), G1 (Ctrl key held), U0 (index tip
 *    on/off: the stand-in fast scroller shows no index tip), d1 (a row predicate), the L0 Boolean (read by the
 *    call log before switching the index tip on; false unless set), R0() and L0() without arguments.
 *  - SeslRecyclerViewFastScroller.L (the thumb's state: 0 hidden, 1 visible, 2 dragging, done) and .o (set while the
 *    app bar moves with the thumb shown: kept only).
 *  - a2 (a flag set with the list's rounded corners) and V1 (the drag-and-drop listener): kept only.
 *  - listCallback (the cover-screen search list's callback object, DialerCallbacks(10)): kept only.
 *  - H0 (the hover-scroll callback the call log hands its list, app.hover.HoverScrollCallback(3, manager)): kept only.
 *  - f2 / g2 (two extra paddings the index scroll controllers add to the index's height; nothing sets them) are
 *    0, and u0 (a list SpeedDialFragment clears on destroy) is null: no caller shows their role, they do nothing.
 */

/** Per-list state of the members above; one decoration per list draws the fill and the last corners. */
private class SeslListExtras : RecyclerView.ItemDecoration() {
    var fillBottomEnabled = false
    val fillBottomPaint = Paint()
    var lastCornerEnabled = false
    var lastCornerBottom = false
    var cornersDrawn = false
    val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var immersiveBottomPadding = 0
    var goToTopBottomPadding = -1
    var fastScroller: RecyclerView.ItemDecoration? = null
    var longPressSelection = false
    var ctrlKeyPressed = false
    var indexTipEnabled = false
    var rowPredicate: Any? = null
    var indexTipFlag = false
    private val cornerPath = Path()
    private val oval = RectF()

    /** The adapter's last row when it is laid out on screen, else null. */
    private fun lastRow(parent: RecyclerView): View? {
        val count = parent.adapter?.itemCount ?: return null
        if (count == 0 || parent.childCount == 0) {
            return null
        }
        for (i in parent.childCount - 1 downTo 0) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == count - 1) {
                return child
            }
        }
        return null
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!fillBottomEnabled) {
            return
        }
        val last = lastRow(parent) ?: return
        val top = last.bottom + last.translationY + (last.layoutParams as RecyclerView.LayoutParams).bottomMargin
        val bottom = (parent.height - immersiveBottomPadding).toFloat()
        if (top < bottom) {
            c.drawRect(0f, top, parent.width.toFloat(), bottom, fillBottomPaint)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!(lastCornerEnabled && lastCornerBottom && cornersDrawn)) {
            return
        }
        val last = lastRow(parent) ?: return
        val radius = 26 * parent.resources.displayMetrics.density
        val left = last.left.toFloat()
        val right = last.right.toFloat()
        val bottom = last.bottom + last.translationY
        if (bottom - last.top < radius) {
            return
        }
        // Bottom-left: the square corner less its quarter circle.
        cornerPath.reset()
        cornerPath.moveTo(left, bottom)
        cornerPath.lineTo(left, bottom - radius)
        oval.set(left, bottom - 2 * radius, left + 2 * radius, bottom)
        cornerPath.arcTo(oval, 180f, -90f)
        cornerPath.close()
        // Bottom-right.
        cornerPath.moveTo(right, bottom)
        cornerPath.lineTo(right - radius, bottom)
        oval.set(right - 2 * radius, bottom - 2 * radius, right, bottom)
        cornerPath.arcTo(oval, 90f, -90f)
        cornerPath.close()
        c.drawPath(cornerPath, cornerPaint)
    }
}

private val listExtras = WeakHashMap<RecyclerView, SeslListExtras>()

/** The list's state, its decoration added on first use. */
private val RecyclerView.extras: SeslListExtras
    get() = listExtras.getOrPut(this) {
        val created = SeslListExtras()
        addItemDecoration(created)
        created
    }

/** seslSetFillBottomColor: the colour painted below the adapter's last row. */
fun RecyclerView.P0(color: Int) {
    extras.fillBottomPaint.color = color
    invalidate()
}

/** seslSetFillBottomEnabled: paint the space below the last row with the P0 colour. */
fun RecyclerView.Q0(enabled: Boolean) {
    extras.fillBottomEnabled = enabled
    invalidate()
}

/** seslSetGoToTopEnabled (newer lettering). */
fun RecyclerView.S0(enabled: Boolean) = seslSetGoToTopEnabled(enabled)

/** seslSetGoToTopEnabled (older lettering). */
fun RecyclerView.M0(enabled: Boolean) = seslSetGoToTopEnabled(enabled)

/** seslSetGoToTopBottomPadding: the go-to-top button's distance from the list's bottom padding. */
fun RecyclerView.seslSetGoToTopBottomPadding(padding: Int) {
    extras.goToTopBottomPadding = padding
    invalidate()
}

/** seslGetGoToTopBottomPadding: as set, else 16dp above the immersive-scroll bottom padding. */
fun RecyclerView.seslGetGoToTopBottomPadding(): Int {
    val state = listExtras[this]
    if (state != null && state.goToTopBottomPadding >= 0) {
        return state.goToTopBottomPadding
    }
    return (16 * resources.displayMetrics.density).toInt() + (state?.immersiveBottomPadding ?: 0)
}

/** seslSetImmersiveScrollBottomPadding: the part of the list's bottom a bar covers. */
fun RecyclerView.T0(padding: Int) {
    extras.immersiveBottomPadding = maxOf(0, padding)
    invalidate()
}

/** seslSetFastScrollerEnabled (newer lettering). */
fun RecyclerView.O0(enabled: Boolean) {
    val state = extras
    if (enabled == (state.fastScroller != null)) {
        return
    }
    if (enabled) {
        state.fastScroller = SeslFastScrollerSupport.attach(this)
    } else {
        SeslFastScrollerSupport.detach(state.fastScroller!!)
        state.fastScroller = null
    }
}

/** seslSetLastRoundedCorner: round the last row's bottom corners (see the file comment). */
fun RecyclerView.N0(enabled: Boolean, bottomCorners: Boolean) {
    val state = extras
    state.lastCornerEnabled = enabled
    state.lastCornerBottom = bottomCorners
    invalidate()
}

/** The colour painted outside the last row's rounded corners (the screen background). */
fun RecyclerView.L0(color: Int) {
    extras.cornerPaint.color = color
    invalidate()
}

/** L0 without arguments: no caller shows its role; does nothing. */
@Suppress("UnusedReceiverParameter")
fun RecyclerView.L0() {
}

/** Read by the call log before it switches the index tip on; false unless set. */
var RecyclerView.L0: Boolean
    get() = listExtras[this]?.indexTipFlag ?: false
    set(value) {
        extras.indexTipFlag = value
    }

/** Whether the last row's rounded corners are drawn (cleared in the dark theme with the other corners). */
var RecyclerView.U1: Boolean
    get() = listExtras[this]?.cornersDrawn ?: false
    set(value) {
        extras.cornersDrawn = value
        invalidate()
    }

/** R0 without arguments: no caller shows its role; does nothing. */
@Suppress("UnusedReceiverParameter")
fun RecyclerView.R0() {
}

/** Scrolls the list by a delta at once (the call history keeps its place after a layout change). */
fun RecyclerView.R0(dx: Int, dy: Int) = scrollBy(dx, dy)

/** Smoothly scrolls by a delta; the duration / interpolator arguments are the fork's defaults here. */
@Suppress("UNUSED_PARAMETER")
fun RecyclerView.n0(dx: Int, dy: Int, duration: Int, extra: Int, interpolator: Any?) = smoothScrollBy(dx, dy)

/** Jumps to a row. */
fun RecyclerView.G0(position: Int) = scrollToPosition(position)

/** Stops a running fling or smooth scroll. */
fun RecyclerView.g1() = stopScroll()

/** Set true when a long press starts drag selection (seslStartLongPressMultiSelection); kept only. */
var RecyclerView.H1: Boolean
    get() = listExtras[this]?.longPressSelection ?: false
    set(value) {
        extras.longPressSelection = value
    }

/** The same flag under the other lettering. */
var RecyclerView.S1: Boolean
    get() = H1
    set(value) {
        H1 = value
    }

/** seslSetCtrlkeyPressed: true while a Ctrl key is held; kept only. */
var RecyclerView.G1: Boolean
    get() = listExtras[this]?.ctrlKeyPressed ?: false
    set(value) {
        extras.ctrlKeyPressed = value
    }

/** seslSetIndexTipEnabled: kept only (the stand-in fast scroller shows no index tip). */
fun RecyclerView.U0(enabled: Boolean) {
    extras.indexTipEnabled = enabled
}

/** A row predicate the fork keeps; kept only. */
var RecyclerView.d1: Any?
    get() = listExtras[this]?.rowPredicate
    set(value) {
        extras.rowPredicate = value
    }

/** getChildViewHolder. */
fun RecyclerView.b0(child: View): RecyclerView.ViewHolder = getChildViewHolder(child)

/** findContainingItemView. */
fun RecyclerView.O(view: View): View? = findContainingItemView(view)

/** findChildViewUnder. */
fun RecyclerView.M(x: Float, y: Float): View? = findChildViewUnder(x, y)

/** findChildViewUnder, from the fork's int coordinates. */
fun RecyclerView.M(x: Int, y: Int): View? = findChildViewUnder(x.toFloat(), y.toFloat())

/** The holder at a position: the adapter position when newPosition, else the layout position. */
fun RecyclerView.W(position: Int, newPosition: Boolean): RecyclerView.ViewHolder? =
    if (newPosition) findViewHolderForAdapterPosition(position) else findViewHolderForLayoutPosition(position)

/** addOnScrollListener. */
fun RecyclerView.n(listener: RecyclerView.OnScrollListener) = addOnScrollListener(listener)

/** The same name given a Runnable (the picker's list steps, androidx.core.widget.h_2): posted on the list, run once. */
fun RecyclerView.n(action: Runnable): Boolean = post(action)

/** addOnScrollListener, under the fork's other name (CallLogPickerFragment2 passes OnScrollListeners). */
fun RecyclerView.k(listener: RecyclerView.OnScrollListener) = addOnScrollListener(listener)

/** addItemDecoration. */
fun RecyclerView.m(decoration: RecyclerView.ItemDecoration) = addItemDecoration(decoration)

/**
 * Stands in for an obfuscated member of the SESL RecyclerView fork that the call history index
 * scroller (CallHistorySelectController.canScroll) calls: `q()`, read here as whether the list's
 * layout manager scrolls along both axes, so a diagonal (dx and dy) movement can be taken.
 * Done with the public RecyclerView/LayoutManager API.
 */
fun RecyclerView.q(): Boolean {
    val manager = layoutManager ?: return false
    return manager.canScrollHorizontally() && manager.canScrollVertically()
}

/** Jumps to a row (the other lettering of G0). */
fun RecyclerView.F0(position: Int) = scrollToPosition(position)

/** Stops a running fling or smooth scroll (the other lettering of g1). */
fun RecyclerView.X0() = stopScroll()

/** The first visible row of a linear list; -1 with another layout manager. */
val RecyclerView.firstVisiblePosition: Int
    get() = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1

/** The last visible row of a linear list; -1 with another layout manager. */
val RecyclerView.lastVisiblePosition: Int
    get() = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: -1

/**
 * SeslRecyclerViewFastScroller.L: the thumb's state as the fork numbers it, the androidx FastScroller's own
 * states (0 hidden, 1 visible, 2 dragging). ContactListView redraws the thumb when it is visible while the app bar moves.
 */
val SeslRecyclerViewFastScroller.L: Int
    get() = when {
        isDragging() -> 2
        isVisible() -> 1
        else -> 0
    }

private val appBarMovingFlags = WeakHashMap<SeslRecyclerViewFastScroller, Boolean>()

/**
 * SeslRecyclerViewFastScroller.o: set while the app bar moves with the thumb shown (ContactListView sets it, then
 * invalidates). Kept only: no caller shows what the fork draws differently with it.
 */
var SeslRecyclerViewFastScroller.o: Boolean
    get() = appBarMovingFlags[this] ?: false
    set(value) { appBarMovingFlags[this] = value }

private val roundedCornerFlags = WeakHashMap<RecyclerView, Boolean>()

/**
 * A flag the callers set with the list's rounded corners (ContactListView sets it false after setRoundedCorners;
 * BelveRoFragment.updateRoundedCorners sets it false or true with the list's other corners). No caller shows what
 * the fork draws with it, so it is kept only; true unless set.
 */
var RecyclerView.a2: Boolean
    get() = roundedCornerFlags[this] ?: true
    set(value) {
        roundedCornerFlags[this] = value
    }

private val dragAndDropListeners = WeakHashMap<RecyclerView, Any?>()

/**
 * The list's drag-and-drop listener (set only when drag and drop is supported: the contact list's manager, or
 * BelveRoFragment's MultiSelectionListener kind 8). The stand-in list starts no drag and drop itself, so it is
 * kept only; null unless set.
 */
var RecyclerView.V1: Any?
    get() = dragAndDropListeners[this]
    set(value) {
        dragAndDropListeners[this] = value
    }

private val listCallbacks = WeakHashMap<RecyclerView, Any?>()

/**
 * A callback object the cover-screen search list is handed (CoverScreenBelveRoFragment sets DialerCallbacks(10), a kind
 * that reaches no kind-specific branch). No caller shows what the fork calls on it, so it is kept only; null unless set.
 */
var RecyclerView.listCallback: Any?
    get() = listCallbacks[this]
    set(value) {
        listCallbacks[this] = value
    }

/**
 * The list's fast scroller (seslGetFastScroller), null when none is on. Its type is Java's (left to inference on
 * purpose): the call log picker tests it for null once and then reads it again without a check.
 */
val RecyclerView.selectController
    get() = SeslRecyclerViewFastScroller.find(this)

/**
 * Whether the fast scroller is on (seslIsFastScrollerEnabled). The call log picker reads it and sets it back after
 * changing its header padding, before it places the index tip: a guess from that caller.
 */
val RecyclerView.isTouchEnabled: Boolean
    get() = selectController?.isEnabled() ?: false

/** Switches the fast scroller on or off (as O0); setting the state it already has does nothing. */
fun RecyclerView.setTouchEnabled(enabled: Boolean) {
    if (enabled == isTouchEnabled) {
        return
    }
    if (enabled) {
        O0(true)
        return
    }
    val scroller = selectController ?: return
    if (listExtras[this]?.fastScroller === scroller) {
        O0(false)
    } else {
        SeslFastScrollerSupport.detach(scroller)
    }
}

/** The fast scroller's thumb width, else the list's vertical scroll bar width. */
val RecyclerView.scrollWidth: Int
    get() = selectController?.getScrollWidth() ?: verticalScrollbarWidth

/** An extra padding of the fork that the index scroll controllers add up (Java: SeslRecyclerViewPaddings.getF2). Nothing sets it: 0. */
val RecyclerView.f2: Int
    get() = SeslRecyclerViewPaddings.getF2(this)

/** The second extra padding the index scroll controllers add up (Java: SeslRecyclerViewPaddings.getG2). Nothing sets it: 0. */
val RecyclerView.g2: Int
    get() = SeslRecyclerViewPaddings.getG2(this)

/** A list of the fork that SpeedDialFragment clears in onDestroy. No role is shown: none is kept (null). */
val RecyclerView.u0: MutableList<Any?>?
    get() = null

private val hoverScrollCallbacks = WeakHashMap<RecyclerView, Any?>()

/**
 * The hover-scroll callback of the fork (the call log's list is handed app.hover.HoverScrollCallback(3, its manager)
 * when it is set up). The stand-in list does no hover scrolling and no caller shows what the fork calls on the
 * object, so it is kept only; null unless set.
 */
var RecyclerView.H0: Any?
    get() = hoverScrollCallbacks[this]
    set(value) {
        hoverScrollCallbacks[this] = value
    }
