@file:JvmName("SeslAppBarBottomView")

package com.google.android.material.appbar

import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.WeakHashMap

// Stands in for the vendor (SESL) AppBarLayout member `k(BottomNavigationView)`, under its obfuscated name: the
// contact list hands the app bar the bottom navigation that sits under the list (ContactListView, right before it
// gives the bar to the navigation manager). No caller shows what the fork does with it (presumably its immersive
// scroll moves that bar with the app bar), so the stand-in keeps it only; `seslGetBottomView` reads it back.

private val bottomViews = WeakHashMap<AppBarLayout, BottomNavigationView?>()

/** Keeps [bottomView] as the app bar's bottom navigation (null clears it). */
fun AppBarLayout.k(bottomView: BottomNavigationView?) {
    if (bottomView == null) {
        bottomViews.remove(this)
    } else {
        bottomViews[this] = bottomView
    }
}

/** The bottom navigation last given with [k], or null. */
fun AppBarLayout.seslGetBottomView(): BottomNavigationView? = bottomViews[this]
