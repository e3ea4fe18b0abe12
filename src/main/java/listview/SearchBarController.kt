package listview

import android.view.View

/**
 * Holds the contact list's search bar (inflated from its stub by the list fragment) and whether it
 * may be used. The list turns it off for the whole of action mode and back on when action mode
 * ends. kind is the owner's variant of the bar; the contacts tab uses 0.
 */
class SearchBarController(@JvmField val kind: Int) {

    /** Whether the bar is usable; the fragment inflates the bar only while this is set. */
    @JvmField var isEnabled: Boolean = true

    /** The inflated bar, null until the fragment inflates it. */
    @JvmField var searchBar: View? = null

    /** Enables or disables the bar; a bar already shown follows at once. */
    fun setSearchBarEnabled(enabled: Boolean) {
        isEnabled = enabled
        val bar = searchBar ?: return
        bar.isEnabled = enabled
        bar.isClickable = enabled
        bar.isFocusable = enabled
        bar.alpha = if (enabled) 1.0f else 0.4f
    }
}
