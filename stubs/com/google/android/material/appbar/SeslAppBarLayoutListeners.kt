@file:JvmName("SeslAppBarLayoutListeners")

package com.google.android.material.appbar

// Stands in for the vendor fork's AppBarLayout member a(listener): registers an offset listener on the
// bar (the lists' and the call message screen's offset dispatchers), as the served library's
// AppBarLayout.addOnOffsetChangedListener does.

/** Adds [listener] to the bar's offset listeners. */
fun AppBarLayout.a(listener: AppBarLayout.OnOffsetChangedListener) {
    addOnOffsetChangedListener(listener)
}
