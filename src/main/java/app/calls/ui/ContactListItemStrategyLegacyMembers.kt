package app.calls.ui

import app.common.StatisticLogger
import app.contacts.list2.ContactListPresenter
import app.text.DebugLog
import com.samsung.android.dialtacts.model.data.BaseContact

// ContactListItemStrategy's companion member that nothing in this tree calls, moved here unchanged:
// DebugLog.checkMode and the presenter's getMode() exist nowhere. This file stays out of the build.
internal object ContactListItemStrategyLegacyMembers {
        @JvmStatic
        public fun sendSelectionLog(baseContact: BaseContact, presenter: ContactListPresenter): Unit {

            // Only modes accepted by DebugLog.checkMode are logged.
            if (DebugLog.checkMode(presenter.getMode())) {

                StatisticLogger.insertLog("706", "7123")

            }

        }
}
