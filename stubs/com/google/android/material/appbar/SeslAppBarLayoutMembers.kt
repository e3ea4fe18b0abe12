@file:JvmName("SeslAppBarLayoutMembers")

package com.google.android.material.appbar

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import java.util.WeakHashMap

// Stands in for the vendor fork's own members of AppBarLayout and CollapsingToolbarLayout that the
// main screen's app bar calls: the bar's custom height (seslSetCustomHeight), whether it is
// scrolled fully up (seslIsCollapsed), a view shown in place of the collapsing title
// (seslSetCustomTitleView) and the subtitle under the title (seslSetSubtitle). Done with the
// served library's API: the height goes into the layout params, the collapsed state is read from
// the bar's behaviour offset, and the subtitle is shown by the bar's toolbar.

/** Gives the app bar [height] pixels (the extended bar's height); the layout follows on the next pass. */
fun AppBarLayout.seslSetCustomHeight(height: Int) {
    val params = layoutParams ?: return
    if (params.height != height) {
        params.height = height
        layoutParams = params
    }
}

/**
 * True when the bar is scrolled fully up (its offset reaches minus its scroll range). A bar that
 * cannot scroll, or is not yet in a CoordinatorLayout, is not collapsed.
 */
fun AppBarLayout.seslIsCollapsed(): Boolean {
    val behavior = (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? AppBarLayout.Behavior
        ?: return false
    val range = totalScrollRange
    return range > 0 && behavior.topAndBottomOffset <= -range
}

private val customTitleViews = WeakHashMap<CollapsingToolbarLayout, View>()

/**
 * Shows [view] in the layout in place of its collapsing title; null removes the view set before
 * and shows the title again.
 */
fun CollapsingToolbarLayout.seslSetCustomTitleView(view: View?) {
    customTitleViews.remove(this)?.let { removeView(it) }
    if (view != null) {
        addView(view)
        customTitleViews[this] = view
    }
    isTitleEnabled = view == null
}

/** The view set in place of the collapsing title by seslSetCustomTitleView (null when none is set). */
val CollapsingToolbarLayout.seslCustomTitleView: View?
    get() = customTitleViews[this]

/** Shows [subtitle] under the title, on the layout's toolbar; null or empty hides it. */
fun CollapsingToolbarLayout.seslSetSubtitle(subtitle: CharSequence?) {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (child is Toolbar) {
            child.subtitle = subtitle
            return
        }
    }
}

// For the call history insets listeners: three more members of the fork's AppBarLayout, named
// by their role. The callers always write `q(k() + topInset, true)` then `v(topInset)`: the bar's
// collapsed height grows by the status bar inset and the bar pads its content below that inset.

private val collapsedBaseHeights = WeakHashMap<AppBarLayout, Float>()

/**
 * The bar's collapsed height without any window inset (`k()`): taken once, on first use, from the
 * bar's own minimum height, else its laid-out height less its top padding, else the theme's
 * action bar size, and kept, so adding an inset to it again later does not add up.
 */
fun AppBarLayout.seslGetCollapsedHeight(): Float = collapsedBaseHeights.getOrPut(this) {
    val measured = height - paddingTop
    when {
        minimumHeight > 0 -> minimumHeight.toFloat()
        measured > 0 -> measured.toFloat()
        else -> {
            val value = android.util.TypedValue()
            if (context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
                android.util.TypedValue.complexToDimension(value.data, resources.displayMetrics)
            } else {
                0f
            }
        }
    }
}

/**
 * Sets the bar's collapsed height (`q(height, animate)`): its minimum height, which the layout
 * keeps when the bar is scrolled up. The served library has no animated form, so [animate] only
 * asks for the new layout at once.
 */
fun AppBarLayout.seslSetCollapsedHeight(height: Float, animate: Boolean) {
    // The base is taken before the bar's own minimum height changes.
    seslGetCollapsedHeight()
    val pixels = Math.round(height)
    if (minimumHeight != pixels) {
        minimumHeight = pixels
        if (animate) requestLayout()
    }
}

/** Pads the bar's content below the window's top inset (`v(inset)`), keeping its other padding. */
fun AppBarLayout.seslSetTopInset(inset: Int) {
    if (paddingTop != inset) {
        setPadding(paddingLeft, inset, paddingRight, paddingBottom)
    }
}
