@file:JvmName("SeslAppBarLayoutFlagP")

package com.google.android.material.appbar

import java.util.WeakHashMap

// Stands in for the vendor fork's AppBarLayout member p(Boolean). Its role is not shown by any caller:
// the dialer's app bar manager calls p(false) next to s(true) in home mode and p(true) next to s(false)
// otherwise. The stand-in keeps the flag per bar, readable through
// [seslFlagP], and changes nothing else until the role is known.

private val flagP = WeakHashMap<AppBarLayout, Boolean>()

/** The flag last given to p(Boolean); true unless set. */
val AppBarLayout.seslFlagP: Boolean
    get() = flagP[this] ?: true

/** Stores the flag; see the note at the top. */
fun AppBarLayout.p(enabled: Boolean) {
    flagP[this] = enabled
}
