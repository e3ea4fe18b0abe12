/*
 * Switches whether blocked calls appear in the recents list. The choice is written to two stores,
 * a message from one of two string resources is announced for accessibility, and the open list is
 * collapsed and reloaded. The CallLogContext supplies the fragment and activity, and the
 * preference item supplies the model set.
 */
package calllog3

import contacts.menu.ContactsMenuItems
import app.phone.AppServices
import app.settings.SettingModel as SettingModelImpl

class BlockedCallsToggle(val injected: CallLogContext, val blockedCallsPref: ContactsMenuItems) {
    fun setShowBlockedCalls(showBlockedCalls: Boolean) {
        val m = blockedCallsPref.modelSet as AppServices
        // The !! throws if getSimCardInfo returns null, which stops the toggle before any store or
        // view is changed.
        m.getSimCardInfo()!!.putBoolean("show_blocked_call_pref", showBlockedCalls)
        (m.getThemeProvider() as SettingModelImpl).store.putInt(if (showBlockedCalls) 1 else 0, "dialer_show_blocked_calls_in_recents")
        val context = injected
        val view = context.view
        val message = context.context.getString(if (showBlockedCalls) 2131951774 else 2131951773)
        val viewManager = view.viewManager
        // When the view manager is null, the announcement and the collapse are skipped, but the
        // list is still reloaded.
        if (viewManager != null) {
            viewManager.rootView.announceForAccessibility(message)
        }
        val manager = view.viewManager
        if (manager != null) {
            val expandViewManager = manager.expandViewManager
            if (expandViewManager != null) {
                expandViewManager.collapseCurrent(false)
            }
        }
        view.reloadCallLogs()
    }

}
