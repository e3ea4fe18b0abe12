@file:JvmName("SemActivityOptionsCompat")

package com.samsung.android.sem

import android.app.ActivityOptions
import android.graphics.Point

// Stands in for the vendor framework's pop-over members of android.app.ActivityOptions
// (semSetPopOverOptions, semSetChooserPopOverPosition): on the vendor's large screens they open
// an activity as a floating pop-over of the given sizes, anchored at the given points. The
// platform has no pop-over windows, so the activity opens as usual and the options stay as they
// are. Java calls them as SemActivityOptionsCompat.semSetPopOverOptions(options, ...).

/** Returns the options themselves, so the call can end a chain. */
@Suppress("UNUSED_PARAMETER")
fun ActivityOptions.semSetPopOverOptions(
    widths: IntArray?,
    heights: IntArray?,
    anchors: Array<out Point?>?,
    positions: IntArray?
): ActivityOptions = this

@Suppress("UNUSED_PARAMETER")
fun ActivityOptions.semSetChooserPopOverPosition(position: Int) {
}
