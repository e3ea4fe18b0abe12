package app.blur2

/**
 * The floating toolbar's background slots, in the order FloatingToolbarProjection switches on
 * their ordinals: the first start slot (navigation-up button, else the custom view), the second
 * start slot (the custom view when the navigation button took the first) and the end slot (the
 * action menu). id is the slot id FloatingToolbarSlotProvider gives the same slots.
 */
enum class PanelState(val id: String) {
    START_FIRST("start_first"),
    START_SECOND("start_second"),
    END_FIRST("end_first"),
}
