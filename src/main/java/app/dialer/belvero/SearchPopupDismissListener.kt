package app.dialer.belvero

import android.widget.AutoCompleteTextView
import app.calllog.TaskDispatcher
import kotlin.jvm.internal.Ref

class SearchPopupDismissListener(
    val fragment: BelveRoTabHostFragment, val popupMenu: jd.d_2?,
    val refocusSearch: Boolean, val dismissFlag: Ref.BooleanRef, val searchField: AutoCompleteTextView
) : t.z1_2 {

    /**
     * The owner's popup is cleared only if it is still this one, so a newer popup stored there is
     * kept.
     */
    override fun a(dismissedPopup: jd.d_2?) {
        val host = this.fragment
        if (host.dialogPresenter === this.popupMenu) {
            host.dialogPresenter = null
        }
        // Focus is given back to the search field only if the input method was showing when the
        // menu opened and the shared flag was never set. The work is posted to run after
        // dismissal.
        if (this.refocusSearch && !this.dismissFlag.element) {
            val field = this.searchField
            field.post(TaskDispatcher(16, host, field))
        }
    }
}
