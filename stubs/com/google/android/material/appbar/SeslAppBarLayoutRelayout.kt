@file:JvmName("SeslAppBarLayoutRelayout")

package com.google.android.material.appbar

/*
 * Stands in for the SESL (Samsung) AppBarLayout fork's obfuscated `j()`, called by
 * app.calls.ui.ContactListBottomNavigationManager right after the bottom navigation is shown or
 * hidden. The fork re-measures the bar against the changed bottom area there; on the real
 * AppBarLayout the same is a new layout pass, which recomputes its height and scroll range.
 */
fun AppBarLayout.j() {
    requestLayout()
}
