package app.dialpad5

import android.content.Context
import app.calls.ui.ContactListBottomNavigationManager
import app.dialer.ViewModelAdapter
import app.dialpad.dsds.DialpadInputFieldViewManager
import dialpad4.DialpadButtonViewManager

class DialpadViewCoordinator(
    val context: Context,
    val searchListViewManager: DialpadSearchListViewManager,
    val inputFieldViewManager: DialpadInputFieldViewManager,
    val keypadViewManager: ContactListBottomNavigationManager,
    val buttonViewManager: DialpadButtonViewManager,
    val eventHandler: ViewModelAdapter
) {
    /**
     * The window size and multi-window flag seen by the last DialpadFragment.updateWindowLayout
     * pass; the keypad is laid out again only when one of them changes.
     */
    var width: Int = 0
    var height: Int = 0
    var isMultiWindow: Boolean = false

    /**
     * Sizes and flags start at zero or false until callers set them.
     */
    var inputFieldHeight: Int = 0
    var isKeypadVisible: Boolean = false
    var isSearchVisible: Boolean = false
    var keypadHeight: Int = 0

    /**
     * Whether the last layout pass found the window to be a small multi-window.
     */
    var isSmallMultiWindow: Boolean = false

    /**
     * Converts a dimension resource id to whole pixels; unknown ids throw
     * Resources.NotFoundException.
     */
    fun getDimensionPixel(i: Int): Int {
        return context.resources.getDimensionPixelSize(i)
    }
}
