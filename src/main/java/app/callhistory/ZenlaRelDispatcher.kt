/*
 * Handles a back invocation for one of several screens, with type choosing how target is cast and
 * used. The call log picker clears focus from its search view, the tab host and the template
 * activity run their own back handling, and a Runnable target is simply run. The navigation rail
 * manager logs, then acts only when j() on its pane layout returns true. Types other than 3, 4, 5,
 * 8 and 9 match no branch, so a back invocation does nothing.
 */
package app.callhistory

import android.window.OnBackInvokedCallback
import app.Logger2
import app.calllog.picker.CallLogPickerFragment
import app.dialer.belvero.BelveRoTabHostFragment
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateActivity
import com.samsung.android.dialer.search.activity.BelveRoActivity
import app.text.DebugLog
import navigationrail.NavigationRailManager

/**
 * target must match the class the chosen branch casts to, or back throws ClassCastException; any
 * type outside 0 to 10 is treated as BelveRoActivity.
 */
class ZenlaRelDispatcher(val type: Int, val target: Any) : OnBackInvokedCallback {

    override fun onBackInvoked() {
        when (type) {
            3 -> {
                val fragment = target as CallLogPickerFragment
                val isSearchFocused = fragment.callLogPickerViewManager.isSearchFocused()
                DebugLog.logBoolean(
                    "onBackInvoked ",
                    "CallLogPickerFragment",
                    isSearchFocused
                )
                if (isSearchFocused) {
                    // searchView may be null, and then no focus is cleared.
                    fragment.callLogPickerViewManager.searchView?.clearFocus()
                }
            }
            4 -> {
                (target as BelveRoTabHostFragment).handleBackPress()
            }
            5 -> {
                (target as Runnable).run()
            }
            8 -> {
                val manager = target as NavigationRailManager
                DebugLog.logBoolean(
                    "onBackInvoked ",
                    "NavigationRailManager",
                    manager.responsivePaneLayout.j()
                )
                if (manager.responsivePaneLayout.j()) {
                    // Set before logDrawerToggle(false) and g(true) run, and only when j() returns
                    // true.
                    manager.pendingLogEvent = "b"
                    manager.logDrawerToggle(false)
                    manager.responsivePaneLayout.g(true)
                }
            }
            9 -> {
                val activity = target as CallMessageTemplateActivity
                Logger2.log("CallMessageTemplateActivity", "onBackInvoked")
                activity.onBackPressed()
            }
        }
    }
}
