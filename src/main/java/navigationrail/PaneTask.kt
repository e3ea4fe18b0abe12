/*
 * A Runnable the manager posts, whose type picks one action. TYPE_COMPLETED clears pendingLogEvent
 * and sets the pane by screenType, and TYPE_CLOSE_PANEL may call g(true). Any other value sets
 * manager.enabled back to true, ending the click lockout DrawerClickListener starts.
 */
package navigationrail

class PaneTask(val manager: NavigationRailManager, val type: Int) : Runnable {

    override fun run() {
        when (type) {
            TYPE_COMPLETED -> completed()
            TYPE_CLOSE_PANEL -> closePanel()
            else -> enable()
        }
    }

    // Restores the pane state that belongs to the current screen type
    private fun completed() {
        manager.pendingLogEvent = null
        // screenType 1 calls g(false) and 2 calls k(false); any other value leaves the pane as it
        // is.
        if (manager.screenType == 1) {
            manager.responsivePaneLayout.g(false)
        } else if (manager.screenType == 2) {
            manager.responsivePaneLayout.k(false)
        }
    }

    private fun closePanel() {
        val layout = manager.responsivePaneLayout
        // Nothing happens when j() is false or when screenType is 2.
        if (layout.j()) {
            if (manager.screenType == 2) {
                return
            }
            manager.pendingLogEvent = null
            manager.responsivePaneLayout.g(true)
        }
    }

    private fun enable() {
        manager.enabled = true
    }

    companion object {
        const val TYPE_COMPLETED = 0
        const val TYPE_CLOSE_PANEL = 1
        const val TYPE_ENABLED_TRUE = 2
    }
}
