package screen

/**
 * The navigation rail's layout mode (NavigationRailManager.updateLayoutMode): MEDIUM is the partial
 * pane (screen type 1, the list offset by padding, no pane shadow, touches outside the pane not
 * handled), LARGE the full drawer beside the list, whose opened pane casts a shadow.
 */
enum class ScreenMode {
    MEDIUM,
    LARGE
}
