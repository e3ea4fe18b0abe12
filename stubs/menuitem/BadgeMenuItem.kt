// Stands in for the badge-text members of the vendor's AppCompat fork (SESL), whose menu items
// can show a text badge such as "N" next to their title. Stock AppCompat menu items have no
// badge, so they do not implement this type and callers' `is BadgeMenuItem` checks skip them.
package menuitem

import android.view.MenuItem

interface BadgeMenuItem : MenuItem {
    /** The badge shown next to the title, or null when the item shows none. */
    val badgeText: CharSequence?

    /** Shows the given badge text; null removes the badge. */
    fun setBadgeText(text: CharSequence?)
}
