/*
 * Runs a deferred tab step: mode 0 adds the tab views, 1 shows the selected tab, any other selects
 * it in the strip.
 */
package app.calllog3

class PendingTabAction(
    private val tabManager: TabManager,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> tabManager.getViewManager().addTabs(tabManager.tabs)
            1 -> tabManager.showSelectedTabInternal()
            else -> tabManager.getViewManager().selectTab(tabManager.getSelectedTab().tabIndex)
        }
    }
}
