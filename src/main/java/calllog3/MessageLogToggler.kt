package calllog3

import contacts.menu.ContactsMenuItems
import app.phone.AppServices
import app.settings.SettingModel as SettingModelImpl

/**
 * Shows or hides message logs in the call log list (menu "show/hide messages"), the message-log
 * counterpart of [BlockedCallsToggle].
 */
class MessageLogToggler(val injected: CallLogContext, val messageLogPref: ContactsMenuItems?) {
    fun setShown(shown: Boolean) {
        val m = injected.modelSet
        // Stored as a 1/0 setting, which isMessageLogShown reads back.
        (m.getThemeProvider() as SettingModelImpl).store.writeInt(if (shown) 1 else 0, "show_message_logs")
        val view = injected.view
        val manager = view.viewManager
        if (manager != null) {
            val expandViewManager = manager.expandViewManager
            if (expandViewManager != null) {
                expandViewManager.collapseCurrent(false)
            }
        }
        // The reload comes last, so the list reflects the stored setting.
        view.reloadCallLogs()
    }
}
