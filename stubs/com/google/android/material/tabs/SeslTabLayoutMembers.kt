@file:JvmName("SeslTabLayoutMembers")

package com.google.android.material.tabs

import java.util.WeakHashMap

// Stands in for the vendor fork's own members of TabLayout and TabLayout.Tab that the app calls
// (under their shrunk names): the text badge of a tab (E), the deferred-label mode (J0) with the
// label visibility a tab keeps for it (deferredLabelVisibility), and the re-layout of one tab (K).
// The badge is drawn with the served library's BadgeDrawable; the served TabLayout has no
// deferred-label mode, so J0 reads false there.

private val deferredLabels = WeakHashMap<TabLayout.Tab, Int>()

/** Whether the layout defers tab labels (the vendor's mode); never on in the served TabLayout. */
val TabLayout.J0: Boolean
    get() = false

/** The label visibility a tab gets once deferred labels are shown (1 labelled, 0 not). */
var TabLayout.Tab.deferredLabelVisibility: Int
    get() = deferredLabels[this] ?: tabLabelVisibility
    set(value) {
        deferredLabels[this] = value
    }

/** Lays out the tab's view again after its label or description changed. */
fun TabLayout.K(tab: TabLayout.Tab) {
    tab.updateView()
}

/**
 * Shows (show) the badge text on the tab at position, or removes its badge. The text is a count
 * in the locale's digits, or "999+" for larger counts.
 */
fun TabLayout.E(text: String?, show: Boolean, position: Int) {
    val tab = getTabAt(position) ?: return
    if (!show || text == null) {
        tab.removeBadge()
        return
    }
    var count = 0
    for (ch in text) {
        val digit = Character.digit(ch, 10)
        if (digit >= 0) {
            count = count * 10 + digit
        }
    }
    // "999+" stands for more than 999; four characters show as "999+" again.
    if (text.endsWith("+")) {
        count++
    }
    val badge = tab.orCreateBadge
    badge.maxCharacterCount = 4
    badge.number = count
    badge.isVisible = true
}
