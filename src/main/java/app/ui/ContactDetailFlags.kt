package app.ui

/**
 * Whether a screen hides its toolbar title while it runs in a floating (pop-up) window or a split
 * window (the speed dial screen reads it when the keypad IME shows or hides). Nothing in this tree
 * turns it on, so by default titles stay shown.
 */
object ContactDetailFlags {
    @JvmField
    var hideTitleInCompactWindow = false

    @JvmStatic
    fun isEnabled(): Boolean = hideTitleInCompactWindow
}
