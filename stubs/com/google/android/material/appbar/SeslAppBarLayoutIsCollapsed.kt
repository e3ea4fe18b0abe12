@file:JvmName("SeslAppBarLayoutIsCollapsed")

package com.google.android.material.appbar

// Stands in for the vendor fork's AppBarLayout member n(): whether the bar is scrolled fully up
// (collapsed). The callers read `!n()` as "the bar is extended": the contact list's initial
// isExtended, the expand animation collapsing a bar that is not yet collapsed, and the template
// screen clearing the toolbar title while the big title still shows. Done with seslIsCollapsed,
// which reads the bar's behaviour offset.

/** True when the bar is collapsed (scrolled fully up); false while any of it is extended. */
fun AppBarLayout.n(): Boolean = seslIsCollapsed()
