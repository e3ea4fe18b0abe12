/*
 * A Runnable holding one of two deferred actions, chosen by mode: 0 applies visibility for focus
 * on a ViewStateHolder and notifies its fallback provider; any other mode selects a tab type.
 */
package app.blur2

import app.calllog3.TabManager2 as TabViewManager

class DeferredFloatingCall(
    val owner: Any,
    val focus: Int,
    val fromUser: Boolean,
    val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // The owner must match the type the mode expects, or this cast throws
                // ClassCastException.
                val owner = owner as ViewStateHolder
                owner.applyVisibility(focus, false)
                owner.fallbackProvider?.onVisibilityChanged(fromUser)
            }

            else -> {
                val owner = owner as TabViewManager
                owner.tabLayout.selectTabType(focus, fromUser)
            }
        }
    }
}
