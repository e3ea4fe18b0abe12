/*
 * When the recent-search popup closes, this clears the host's dialogPresenter if it still holds
 * this popup. Then, if refocusSearch is set and no menu item was clicked, it posts a task to the
 * search field.
 */
package app.dialer.belvero

import android.widget.AutoCompleteTextView
import app.calllog.TaskDispatcher
import kotlin.jvm.internal.Ref
import app.parcel4.PopupDismissCallback
import popup.PopupMenuCompat

class SearchPopupDismissListener(
    val fragment: BelveRoTabHostFragment, val popupMenu: PopupMenuCompat?,
    val refocusSearch: Boolean, val dismissFlag: Ref.BooleanRef, val searchField: AutoCompleteTextView
) : PopupDismissCallback {

    override fun onPopupDismiss(dismissedPopup: PopupMenuCompat) {
        val host = this.fragment
        if (host.dialogPresenter === this.popupMenu) {
            host.dialogPresenter = null
        }
        if (this.refocusSearch && !this.dismissFlag.element) {
            val field = this.searchField
            field.post(TaskDispatcher(16, host, field))
        }
    }
}
