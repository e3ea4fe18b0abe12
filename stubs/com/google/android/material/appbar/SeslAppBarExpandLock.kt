@file:JvmName("SeslAppBarExpandLock")

package com.google.android.material.appbar

import androidx.coordinatorlayout.widget.CoordinatorLayout
import java.util.WeakHashMap

// Stands in for the vendor fork's AppBarLayout member s(Boolean): with true the bar is held as a plain
// collapsed toolbar that the user cannot drag open (the dialer's home mode, the call-duration screen, the
// contact detail while its bar is forced visible; each caller collapses the bar next to it); false lets
// it be dragged again. Done with the served library: the bar behaviour's DragCallback refuses drags while
// the lock is on. The behaviour is first made the nested-scroll gate of SeslAppBarNestedScroll (c0), so a
// later c0 write keeps this callback.

private val expandLocked = WeakHashMap<AppBarLayout, Boolean>()

/** Whether the bar is held collapsed (s(true)); false unless set. */
val AppBarLayout.isExpandLocked: Boolean
    get() = expandLocked[this] ?: false

/** Locks (true) or unlocks (false) dragging the bar open. */
fun AppBarLayout.s(locked: Boolean) {
    expandLocked[this] = locked
    // Installs the gated behaviour once, keeping the current nested-scroll allowance.
    c0 = c0
    @Suppress("UNCHECKED_CAST")
    val behavior = (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? AppBarLayout.BaseBehavior<AppBarLayout> ?: return
    val bar = this
    behavior.setDragCallback(object : AppBarLayout.BaseBehavior.BaseDragCallback<AppBarLayout>() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean = !bar.isExpandLocked
    })
}
