@file:JvmName("SeslAppBarNestedScroll")

package com.google.android.material.appbar

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import java.util.WeakHashMap

// Stands in for the vendor fork's AppBarLayout field c0, seslAllowStartNestedScroll (the callers log it
// under that name): while false, a nested scroll of the content (the list or scroll view under the bar)
// does not move the bar; the bar stays where it is (the contact detail keeps its bar collapsed so). Done
// with the served library: the bar's CoordinatorLayout behaviour is a subclass of AppBarLayout.Behavior
// that refuses to start a nested scroll while the flag is off.

private val allowStartNestedScroll = WeakHashMap<AppBarLayout, Boolean>()

/** The served behaviour with the fork's gate on starting a nested scroll. */
private class NestedScrollGateBehavior : AppBarLayout.Behavior() {
    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean = child.c0 && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)
}

/** Whether a nested scroll of the content may move the bar (true unless set false). */
var AppBarLayout.c0: Boolean
    get() = allowStartNestedScroll[this] ?: true
    set(value) {
        allowStartNestedScroll[this] = value
        val params = layoutParams as? CoordinatorLayout.LayoutParams ?: return
        if (params.behavior !is NestedScrollGateBehavior) {
            // A plain bar (or one with the library's default behaviour) gets the gated behaviour once.
            val current = params.behavior
            if (current == null || current.javaClass == AppBarLayout.Behavior::class.java) {
                params.behavior = NestedScrollGateBehavior()
            }
        }
    }
