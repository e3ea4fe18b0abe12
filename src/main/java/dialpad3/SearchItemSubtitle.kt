package dialpad3

import dialpad.DialpadSearchViewItem

/**
 * The search row's subtitle as the swipe reads it: the row's number (the line under the name).
 * An empty one makes the swipe show the no-number text; otherwise the message icon is looked up
 * for it.
 */
val DialpadSearchViewItem.subtitle: String?
    get() = number
