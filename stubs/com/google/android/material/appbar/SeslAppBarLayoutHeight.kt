@file:JvmName("SeslAppBarLayoutHeight")

package com.google.android.material.appbar

// Stands in for the vendor fork's AppBarLayout member r(height): the bar's collapsed height in whole
// pixels. Every caller passes it the same value it passes q(height, animate) as a float (the window
// insets listeners: collapsed height plus the top inset; the contact detail bar: the toolbar
// height; the main bar: 1 when its floating toolbar hides), so it is the same setting, applied at
// once: the bar's minimum height, through seslSetCollapsedHeight.

/** Sets the bar's collapsed height to [height] pixels, without asking for a new layout. */
fun AppBarLayout.r(height: Int) {
    seslSetCollapsedHeight(height.toFloat(), false)
}
