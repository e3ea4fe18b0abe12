package app.calllog3

/**
 * Mode 0 selects the tab of type value in the strip and any other mode sets the badge. It throws
 * if tabScrollView is still unset when run.
 */
class PendingTabViewAction(
    private val viewManager: TabManager2,
    private val value: Int,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> viewManager.tabScrollView.selectTabType(value, true)
            else -> viewManager.tabScrollView.setBadgeText(value)
        }
    }
}
