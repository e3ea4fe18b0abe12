/*
 * Handles one presenter event per kind, casting the incoming object to the type that kind expects,
 * so an object of another type throws ClassCastException. Every branch returns Unit, and a kind
 * other than 14, 15, 17, 19 or 20 does nothing.
 */
package app.contacts.list2

import app.Logger2
import android.content.Intent
import logging.LogHelper
import com.samsung.android.dialer.R

// PresenterActionHandler kinds nothing in this tree constructs (the live ones are 0-13, 16, 18, 21 and 22): 14, 15, 17,
// 19 and 20. Moved aside unchanged.
internal class PresenterActionHandlerLegacyKinds(val presenter: ContactListPresenter, val kind: Int) {
    fun invoke(obj: Any?): Any? {
        when (kind) {
            14 -> {
                val event = obj as Boolean
                // The list refreshes only when the event is false and a refresh is pending.
                // Clearing the flag first makes a second false event do nothing.
                if (!event && presenter.tipState.pendingRefresh) {
                    presenter.tipState.pendingRefresh = false
                    presenter.view.refreshList()
                }
            }
            15 -> {
                val event = obj as Intent
                presenter.view.handleIntent(event)
            }
            17 -> {
                val event = obj as Int
                presenter.onCountChanged(event)
            }
            19 -> {
                val event = obj as Int
                // Logs and refreshes only on a real change: a count of 3 followed by 3 again
                // redraws the list once.
                if (presenter.groupsCount != event) {
                    LogHelper.logValue("loadGroupsCount : ", event, "ContactListPresenter")
                    presenter.groupsCount = event
                    presenter.view.refreshList()
                }
            }
            20 -> {
                val event = obj as Boolean
                Logger2.debug("ContactListPresenter", "setPhoneNumberAsPrimary : $event")
                presenter.view.showToast(Logger2.context().getString(R.string.call_log_set_as_default_changed))
            }
        }
        return Unit
    }
}
