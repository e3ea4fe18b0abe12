@file:JvmName("SeslAppBarLayoutCustomHeight")

package com.google.android.material.appbar

// Stands in for the vendor fork's AppBarLayout member l(height): the bar's custom height in pixels.
// The contact list's app bar passes it the popup height (and otherwise logs the fork's
// seslSetCustomHeightProportion reset); the dialpad event handler passes 1 to hide the main bar,
// where the other branch shows it again. Done with the served library's API through
// seslSetCustomHeight (the height goes into the bar's layout params). Java callers:
// SeslAppBarLayoutCustomHeight.l(bar, height).

/** Gives the app bar a custom height of [height] pixels. */
fun AppBarLayout.l(height: Int) {
    seslSetCustomHeight(height)
}
