@file:JvmName("SemViewCompat")

package com.samsung.android.sem

import android.app.Dialog
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.text.Selection
import android.text.Spannable
import android.view.Gravity
import android.view.SemBlurInfo
import android.view.View
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import com.samsung.android.dialer.R

// Stands in for the vendor framework's own members of android.view.View, TextView,
// WindowManager.LayoutParams and android.app.Dialog (semSetRoundedCorners, semSetHoverPopupType,
// semSetButtonShapeEnabled, semRequestAccessibilityFocus, semSetAnchor, ...), done with the
// platform's API.
// Kotlin calls them as members (view.semSetRoundedCorners(15)), Java as
// SemViewCompat.semSetRoundedCorners(view, 15). The hover popup, button shape and accessibility
// focus calls take a missing (null) view as nothing to do.

/** Corner bits of semSetRoundedCorners: top left, top right, bottom left, bottom right. */
const val ROUNDED_CORNER_TOP_LEFT = 1
const val ROUNDED_CORNER_TOP_RIGHT = 2
const val ROUNDED_CORNER_BOTTOM_LEFT = 4
const val ROUNDED_CORNER_BOTTOM_RIGHT = 8
const val ROUNDED_CORNER_ALL = 15

/** Hover popup types of semSetHoverPopupType: none, and a tooltip of the content description. */
const val HOVER_POPUP_TYPE_NONE = 0
const val HOVER_POPUP_TYPE_TOOLTIP = 1

/**
 * Rounds the corners named by [corners] (bits of ROUNDED_CORNER_*; 0 for none) by clipping the
 * view to a rounded outline of the vendor's rounded corner radius. Whatever lies behind the view
 * shows in the cut corners.
 */
fun View.semSetRoundedCorners(corners: Int) {
    setRoundedCorners(corners, 0, 0)
}

/**
 * As semSetRoundedCorners(corners), with the rounded area inset from the view's start and end
 * edges by [insets] (first: start, second: end, in pixels), such as a list's side paddings.
 */
fun View.semSetRoundedCorners(corners: Int, insets: android.util.Pair<Int, Int>?) {
    setRoundedCorners(corners, insets?.first ?: 0, insets?.second ?: 0)
}

private fun View.setRoundedCorners(corners: Int, startInset: Int, endInset: Int) {
    val mask = corners and ROUNDED_CORNER_ALL
    if (mask == 0) {
        outlineProvider = ViewOutlineProvider.BACKGROUND
        clipToOutline = false
    } else {
        val radius = resources.getDimension(R.dimen.sesl_rounded_corner_radius)
        outlineProvider = RoundedCornerOutline(mask, radius, startInset, endInset)
        clipToOutline = true
    }
    invalidateOutline()
}

/**
 * The vendor paints its rounded corners in this colour, the colour behind the view. Here the
 * corners are clipped (semSetRoundedCorners), so the real colour behind shows through and no
 * fill is drawn.
 */
@Suppress("UNUSED_PARAMETER")
fun View.semSetRoundedCornerColor(corners: Int, color: Int) {
}

/**
 * The outline of a view whose [mask] corners are rounded by [radius], inset from the start and
 * end edges by [startInset] and [endInset].
 */
private class RoundedCornerOutline(
    private val mask: Int,
    private val radius: Float,
    private val startInset: Int = 0,
    private val endInset: Int = 0
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val rtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val l = if (rtl) endInset else startInset
        val w = view.width - (if (rtl) startInset else endInset)
        val h = view.height
        val r = radius.toInt()
        when (mask) {
            ROUNDED_CORNER_ALL -> outline.setRoundRect(l, 0, w, h, radius)
            // Two corners of one side: the rounded rectangle reaches past the opposite side, so
            // the corners there fall outside the view and stay square.
            ROUNDED_CORNER_TOP_LEFT or ROUNDED_CORNER_TOP_RIGHT -> outline.setRoundRect(l, 0, w, h + r, radius)
            ROUNDED_CORNER_BOTTOM_LEFT or ROUNDED_CORNER_BOTTOM_RIGHT -> outline.setRoundRect(l, -r, w, h, radius)
            ROUNDED_CORNER_TOP_LEFT or ROUNDED_CORNER_BOTTOM_LEFT -> outline.setRoundRect(l, 0, w + r, h, radius)
            ROUNDED_CORNER_TOP_RIGHT or ROUNDED_CORNER_BOTTOM_RIGHT -> outline.setRoundRect(l - r, 0, w, h, radius)
            else -> {
                val radii = FloatArray(8)
                if (mask and ROUNDED_CORNER_TOP_LEFT != 0) radii.fill(radius, 0, 2)
                if (mask and ROUNDED_CORNER_TOP_RIGHT != 0) radii.fill(radius, 2, 4)
                if (mask and ROUNDED_CORNER_BOTTOM_RIGHT != 0) radii.fill(radius, 4, 6)
                if (mask and ROUNDED_CORNER_BOTTOM_LEFT != 0) radii.fill(radius, 6, 8)
                val path = Path()
                path.addRoundRect(RectF(l.toFloat(), 0f, w.toFloat(), h.toFloat()), radii, Path.Direction.CW)
                outline.setPath(path)
            }
        }
    }
}

/**
 * The vendor's hover popup shows a view's content description when a pen or mouse hovers over
 * it; the platform's counterpart is the view's tooltip. [type] HOVER_POPUP_TYPE_TOOLTIP gives the
 * view the tooltip of its content description, HOVER_POPUP_TYPE_NONE removes it; other types
 * (the vendor's custom popups) leave the tooltip as it is.
 */
fun View?.semSetHoverPopupType(type: Int) {
    when (type) {
        HOVER_POPUP_TYPE_NONE -> this?.tooltipText = null
        HOVER_POPUP_TYPE_TOOLTIP -> this?.tooltipText = this?.contentDescription
    }
}

/**
 * The vendor draws a shape behind text buttons while its "show button shapes" accessibility
 * setting is on. The platform has no such setting, so the call changes nothing.
 */
@Suppress("UNUSED_PARAMETER")
fun View?.semSetButtonShapeEnabled(enabled: Boolean) {
}

/** As semSetButtonShapeEnabled(enabled), with the colour of the shape: nothing on the platform. */
@Suppress("UNUSED_PARAMETER")
fun View?.semSetButtonShapeEnabled(enabled: Boolean, color: Int) {
}

/** Moves the accessibility focus (the screen reader's cursor) to this view. */
fun View?.semRequestAccessibilityFocus(): Boolean =
    this?.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null) ?: false

/**
 * The vendor blurs what lies behind the view's own area. The platform blurs only behind whole
 * windows (Window.setBackgroundBlurRadius), so the view keeps its own background, with the
 * blur's corner radius given to its outline.
 */
fun View.semSetBlurInfo(info: SemBlurInfo?) {
    val radius = info?.backgroundCornerRadius ?: 0f
    if (radius > 0f) {
        outlineProvider = RoundedCornerOutline(ROUNDED_CORNER_ALL, radius)
        invalidateOutline()
    }
}

/**
 * The vendor scrolls a list while a pen hovers near its top or bottom edge. The platform has no
 * hover scrolling, so there is nothing to turn on or off.
 */
@Suppress("UNUSED_PARAMETER")
fun View.semSetHoverScrollMode(enabled: Boolean) {
}

/**
 * Hides the selection handles and the text action mode by collapsing the selection to its end.
 */
fun TextView.semHideCursorControllers() {
    val text = text
    if (text is Spannable && selectionStart != selectionEnd) {
        Selection.setSelection(text, selectionEnd)
    }
}

/**
 * The vendor's text action mode has its own items (clipboard history, dictionary, ...) turned on
 * and off by these bits. The platform's text action mode has none of them, so the call changes
 * nothing.
 */
@Suppress("UNUSED_PARAMETER")
fun TextView.semSetActionModeMenuItemEnabled(item: Int, enabled: Boolean) {
}

/** Adds [flags] to the window's private flags. */
fun WindowManager.LayoutParams.semAddPrivateFlags(flags: Int) {
    privateFlags = privateFlags or flags
}

/**
 * The vendor's extension flags of a window (such as its handling of the cut-out in a small
 * multi-window) have no counterpart among the platform's window flags, so nothing changes.
 */
@Suppress("UNUSED_PARAMETER")
fun WindowManager.LayoutParams.semAddExtensionFlags(flags: Int) {
}

/** Clears the vendor's extension flags: nothing on the platform (see semAddExtensionFlags). */
@Suppress("UNUSED_PARAMETER")
fun WindowManager.LayoutParams.semClearExtensionFlags(flags: Int) {
}

/** Anchor types of Dialog.semSetAnchor: beside the anchor view (above or below), or below a toolbar. */
const val ANCHOR_TYPE_DEFAULT = 0
const val ANCHOR_TYPE_TOOLBAR = 1

/**
 * Shows the dialog next to [anchor] instead of in the middle of the screen: centred on the
 * anchor's horizontal middle, below it when it lies in the upper half of the screen (and always
 * below a toolbar, [type] ANCHOR_TYPE_TOOLBAR), above it otherwise. Without an anchor the
 * dialog stays where it is.
 */
@JvmOverloads
fun Dialog.semSetAnchor(anchor: View?, type: Int = ANCHOR_TYPE_DEFAULT) {
    if (anchor == null) {
        return
    }
    val location = IntArray(2)
    anchor.getLocationOnScreen(location)
    val x = location[0] + anchor.width / 2
    val screenHeight = anchor.resources.displayMetrics.heightPixels
    val below = type == ANCHOR_TYPE_TOOLBAR || location[1] + anchor.height / 2 < screenHeight / 2
    placeAt(x, if (below) location[1] + anchor.height else location[1], below, anchor.resources.displayMetrics.widthPixels, screenHeight)
}

/**
 * Shows the dialog at the screen point ([x], [y]): centred on x, below the point when it lies in
 * the upper half of the screen and above it otherwise.
 */
fun Dialog.semSetAnchor(x: Int, y: Int) {
    val metrics = context.resources.displayMetrics
    placeAt(x, y, y < metrics.heightPixels / 2, metrics.widthPixels, metrics.heightPixels)
}

private fun Dialog.placeAt(x: Int, y: Int, below: Boolean, screenWidth: Int, screenHeight: Int) {
    val window = window ?: return
    val attributes = window.attributes
    attributes.gravity = Gravity.CENTER_HORIZONTAL or (if (below) Gravity.TOP else Gravity.BOTTOM)
    // With CENTER_HORIZONTAL, x is the offset of the dialog's middle from the screen's middle;
    // with BOTTOM, y is the distance from the bottom edge.
    attributes.x = x - screenWidth / 2
    attributes.y = if (below) y else screenHeight - y
    window.attributes = attributes
}
