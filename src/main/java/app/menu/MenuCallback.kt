package app.menu

/**
 * A helper that keeps the items of the main screen's options menu in step with the current tab:
 * updateVisibility when the menu is prepared, refreshVisibility when the tab's menu factory asks
 * for a refresh.
 */
interface MenuCallback {
    fun updateVisibility() {}

    fun refreshVisibility() {}
}
