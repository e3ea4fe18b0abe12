package app.ui.tabs

/**
 * What the bottom tab pre-inflation reports to once every button is ready: its host is the tab view
 * manager (app.calllog3.TabManager2), whose deferred addTabs then runs.
 */
class TabInflateCallback(@JvmField val host: Any)
