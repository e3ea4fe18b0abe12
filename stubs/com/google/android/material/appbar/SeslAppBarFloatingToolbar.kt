@file:JvmName("SeslAppBarFloatingToolbar")

package com.google.android.material.appbar

import java.util.WeakHashMap

// Stands in for the vendor fork's AppBarLayout.setUseFloatingToolbar(Boolean): whether the bar's toolbar floats over the
// content scrolled under it. The callers turn it off while their list is empty (the tag list, the call history) and on
// the main screen's home tab, on everywhere else. Done with the served library's API: the flag is kept per bar and the
// bar lifts on scroll (Material's own "toolbar above scrolled content") only while it is on.

private val floatingToolbar = WeakHashMap<AppBarLayout, Boolean>()

/** The flag last given to [setUseFloatingToolbar]; false unless set. */
val AppBarLayout.isUsingFloatingToolbar: Boolean
    get() = floatingToolbar[this] ?: false

/** Keeps the flag and lets the bar lift over scrolled content only while it is on. */
fun AppBarLayout.setUseFloatingToolbar(use: Boolean) {
    floatingToolbar[this] = use
    isLiftOnScroll = use
}
