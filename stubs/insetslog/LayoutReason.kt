package insetslog

/**
 * Stands in for the SESL widget library's insets-log reasons (why a layout pass of an app bar or
 * coordinator layout ran); only the reason the callers name.
 */
enum class LayoutReason {
    APPBAR_HEIGHT
}
