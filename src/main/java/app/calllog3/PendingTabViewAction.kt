package app.calllog3

/**
 * Mode 0 sets the click state and any other mode sets the badge. It throws if tabScrollView is
 * still null when run.
 */
class PendingTabViewAction(
    private val viewManager: TabManager2,
    private val value: Int,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> (viewManager.tabScrollView ?: lateinitMissing("tabScrollView")).setClickState(value)
            else -> (viewManager.tabScrollView ?: lateinitMissing("tabScrollView")).setBadgeText(value)
        }
    }
}
