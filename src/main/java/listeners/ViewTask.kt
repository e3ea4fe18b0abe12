package listeners

import com.samsung.android.dialtacts.common.contactslist.view.ContactListView

/**
 * A view change the contact list posts until the current layout pass is over. kind 2 gives the
 * list's unavailable view the height value (a pixel height, or -1 to match its parent).
 */
class ViewTask(@JvmField val value: Int, @JvmField val kind: Int, @JvmField val fragment: ContactListView) : Runnable {
    override fun run() {
        if (kind == 2) {
            val view = fragment.unavailableView ?: return
            val params = view.layoutParams ?: return
            if (params.height != value) {
                params.height = value
                view.requestLayout()
            }
        }
    }
}
