/*
 * Runs one of three TabManager tab-layout jobs, chosen by kind, so the same class can be posted
 * for each.
 */
package app.calllog5

class TabSwitchTask(val host: TabManager, val kind: Int) : Runnable {
    override public fun run() {
        when (kind) {
            0 -> {
                val tabLayout = host.getTabLayout()
                val tabs = host.tabs
                val tab = host.selectedTab
                tabLayout.addTabs(tab.tabId, tabs)
            }

            1 -> host.showSelectedTabInternal()

            else -> {
                // Any kind other than 0 or 1 lands here and selects the current tab in the layout,
                // passing false.
                val tabLayout2 = host.getTabLayout()
                val selectedTab = host.selectedTab
                tabLayout2.setSelectedTab(selectedTab.tabId, false)
            }
        }
    }
}
