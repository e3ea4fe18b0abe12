/*
 * Only records an event on click: a navigation event when removeFromDevice is true, a selection
 * event otherwise, each with flag, false and true. It starts no deletion itself.
 */
package app.calls.ui

import android.content.DialogInterface

class ContactDeleteClickListener(
    val owner: BottomNavDialogAnchor,
    val flag: Boolean,
    val removeFromDevice: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        val childFragmentManager = this.owner
        if (this.removeFromDevice) {
            childFragmentManager.logNavigationEvent(this.flag, false, true)
        } else {
            childFragmentManager.logSelectionEvent(this.flag, false, true)
        }
    }
}
