package app.pane

/**
 * The layout a TwoPaneController splits its panes for. DIALTACTS (the main phone screen) sizes
 * its panes by its own weights and is re-split when the screen size class changes; GROUP_LIST
 * gives its panes explicit widths and ignores the left pane's visibility for isDetailOnly; NONE
 * (the start value) uses the default weights. DIALTACTS comes first: ActionTypeMapping's switch
 * map fills slot 0 for it.
 */
enum class PaneMode {
    DIALTACTS,
    GROUP_LIST,
    NONE,
}
