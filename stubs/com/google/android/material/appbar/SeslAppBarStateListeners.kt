@file:JvmName("SeslAppBarStateListeners")

package com.google.android.material.appbar

// Stands in for the vendor fork's app bar state listener (one method, a(type, state)) and its
// registration AppBarLayout.i(listener). The listener hears the bar's state bits each time they
// change, the bits SeslAppBarState.kt reads as `k0.a`: 1 = fully expanded, 2 = scrolled from
// expanded, 2|4 = fully collapsed (the call-log picker floats its selection window on bit 4 and
// docks it again on 2). Worked out with the served AppBarLayout's offset listener. The fork's
// `type` argument is not shown by any caller (they pass it on or ignore it); it is 0 here.

/** The fork's app bar state listener. */
interface SeslAppBarStateListener {
    fun a(type: Int, state: Int)
}

/** Registers [listener]; it hears the present state first, then each change. */
fun AppBarLayout.i(listener: SeslAppBarStateListener) {
    var last = 0
    addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
        val range = layout.totalScrollRange
        val state = when {
            verticalOffset >= 0 -> 1
            range > 0 && verticalOffset <= -range -> 2 or 4
            else -> 2
        }
        if (state != last) {
            last = state
            listener.a(0, state)
        }
    })
}
