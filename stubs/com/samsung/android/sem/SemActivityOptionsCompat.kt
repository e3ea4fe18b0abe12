@file:JvmName("SemActivityOptionsCompatKt")

package com.samsung.android.sem

import android.app.ActivityOptions
import android.graphics.Point

// Stands in for the vendor framework's pop-over members of android.app.ActivityOptions
// (semSetPopOverOptions, semSetChooserPopOverPosition): on the vendor's large screens they open
// an activity as a floating pop-over of the given sizes, anchored at the given points. The
// platform has no pop-over windows, so the activity opens as usual and the options stay as they
// are. Java calls them as SemActivityOptionsCompat.semSetPopOverOptions(options, ...). The work
// is done by the Java class SemActivityOptionsCompat (SemActivityOptionsCompat.java); these
// extension functions call it.

/** Returns the options themselves, so the call can end a chain. */
fun ActivityOptions.semSetPopOverOptions(
    widths: IntArray?,
    heights: IntArray?,
    anchors: Array<out Point?>?,
    positions: IntArray?
): ActivityOptions = SemActivityOptionsCompat.semSetPopOverOptions(this, widths, heights, anchors, positions)

fun ActivityOptions.semSetChooserPopOverPosition(position: Int) = SemActivityOptionsCompat.semSetChooserPopOverPosition(this, position)
