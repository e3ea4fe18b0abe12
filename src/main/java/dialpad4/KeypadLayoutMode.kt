package dialpad4

/** The window state DialpadKeypadViewManager.applyKeypadLayout sizes the keypad for. */
enum class KeypadLayoutMode {
    NORMAL,
    MULTI_WINDOW,
    MULTI_WINDOW_LARGE,
}
