@file:JvmName("NavigationBarListeners")

package com.google.android.material.navigation

// Stands in for the vendor fork's public reads of a NavigationBarView's item listeners, which
// the served Material 1.4.0 keeps in private fields (selectedListener, reselectedListener) with
// setters only. The menu callback of the call message template's bottom bar reads them to route
// an item click: read here from those fields of the pinned library.

private fun NavigationBarView.listenerField(name: String): Any? =
    try {
        val field = NavigationBarView::class.java.getDeclaredField(name)
        field.isAccessible = true
        field.get(this)
    } catch (e: ReflectiveOperationException) {
        null
    }

/** The listener set by setOnItemSelectedListener, or null. */
val NavigationBarView.itemSelectedListener: NavigationBarView.OnItemSelectedListener?
    get() = listenerField("selectedListener") as NavigationBarView.OnItemSelectedListener?

/** The listener set by setOnItemReselectedListener, or null. */
val NavigationBarView.itemReselectedListener: NavigationBarView.OnItemReselectedListener?
    get() = listenerField("reselectedListener") as NavigationBarView.OnItemReselectedListener?
