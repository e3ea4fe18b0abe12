@file:JvmName("SeslAppBarLayoutExpand")

package com.google.android.material.appbar

// Stands in for the vendor fork's AppBarLayout member x(expanded, animate, force): sets the bar
// expanded or collapsed (every caller passes false to collapse it, e.g. the search list scrolled
// back to its top and the expand-row animation). Done with the served library's public API,
// AppBarLayout.setExpanded(expanded, animate); the library's own "force" variant is not public, and
// setExpanded already applies the state when the bar is not laid out yet.

/** Expands or collapses the app bar, animated when [animate] is true. [force] is accepted for the fork's shape. */
fun AppBarLayout.x(expanded: Boolean, animate: Boolean, @Suppress("UNUSED_PARAMETER") force: Boolean) {
    setExpanded(expanded, animate)
}
