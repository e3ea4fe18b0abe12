package app.dialer.ui

/**
 * A list under the main screen's collapsing app bar that follows the bar: the call log list
 * (observer 0) and the contacts list (observer 1).
 */
interface AppBarObserver {

    /**
     * The bar's vertical offset: 0 fully expanded, down to minus its scroll range when collapsed.
     */
    fun onOffsetChanged(offset: Int)

    /**
     * Distance from the bar's bottom to the bottom of the screen's content (0 while the bar
     * cannot extend), the height left for the list's empty view.
     */
    fun onBottomOffsetChanged(offset: Int)

    /**
     * Whether the bar can extend (and so scroll away) on the current tab.
     */
    fun onScrollEnabledChanged(enabled: Boolean)
}
