package app.style

import android.content.Context

/**
 * The "delta" contact list style of the search rows: when on, the rows round all four corners of
 * their selectable layout, drop the card corners of the list layout, and draw the main text in the
 * delta colour. Nothing in this program turns it on (no setting or feature key for it is known), so
 * it stays off and the rows keep the plain list look.
 */
object ContactListStyle {
    @JvmField
    var enabled: Boolean = false

    @JvmStatic
    fun isEnabled(context: Context?): Boolean = enabled
}
