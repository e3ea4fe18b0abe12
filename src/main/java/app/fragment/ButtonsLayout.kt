package app.fragment

/**
 * How the profile card preview dialog lays out its buttons and paddings: the cover screen of a
 * flip device, multi-window (with a compact form under 400dp of height), or the full-screen bar
 * type (with a landscape form when there is room beside the preview).
 */
enum class ButtonsLayout {
    BAR_TYPE,
    BAR_TYPE_LANDSCAPE,
    MULTI_WINDOW,
    MULTI_WINDOW_SMALL_HEIGHT,
    FLIP_COVER,
}
