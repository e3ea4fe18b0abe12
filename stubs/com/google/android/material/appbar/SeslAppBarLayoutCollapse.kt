@file:JvmName("SeslAppBarLayoutCollapse")

package com.google.android.material.appbar

// Stands in for the vendor fork's AppBarLayout member u(animate): collapses the bar (every caller
// uses it as "collapse the app bar", e.g. the lists' collapseAppBar(), and the main app bar applies
// it for saved flag bit 4 where the other branch expands by bit 1). Done with the served library's
// API: AppBarLayout.setExpanded(false, animate).

/** Collapses the app bar, animated when [animate] is true. */
fun AppBarLayout.u(animate: Boolean) {
    setExpanded(false, animate)
}
