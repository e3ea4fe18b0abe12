@file:JvmName("SeslAppBarLayoutImmersive")

package com.google.android.material.appbar

import androidx.coordinatorlayout.widget.CoordinatorLayout

// Stands in for the vendor fork's AppBarLayout member o(): whether the bar scrolls immersively
// (its behaviour also slides the system bars away, SeslImmersiveScrollBehavior). Callers then skip
// collapsing the bar and scroll the list under the status bar. Done with the served library's
// API: the bar's behaviour is read from its CoordinatorLayout layout params.

/** True when the bar's behaviour is the immersive scroll behaviour. */
fun AppBarLayout.o(): Boolean =
    (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior is SeslImmersiveScrollBehavior
