package mainview

import app.calllog3.TabManager
import app.dialer.main.DialtactsAppBarManager

/**
 * What the keypad tab's event handler needs of the rest of the main screen: it shows or hides the
 * app bar and switches the tab strip's state as the keypad and its search list come and go, and
 * remembers the last state it applied.
 */
class DialpadInteraction {
    lateinit var appBarManager: DialtactsAppBarManager
    lateinit var tabManager: TabManager

    /** Whether the app bar is shown for the keypad; it starts shown. */
    var appBarVisible: Boolean = true

    /** Whether the keypad itself is shown; it starts shown. */
    var dialpadVisible: Boolean = true
}
