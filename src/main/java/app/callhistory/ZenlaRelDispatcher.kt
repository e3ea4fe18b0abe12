package app.callhistory

import android.window.OnBackInvokedCallback
import androidx.picker.widget.k0_2
import app.Logger2
import app.calllog.picker.CallLogPickerFragment
import app.calllog.history2.ViewUtils
import app.dialer.belvero.BelveRoTabHostFragment
import app.dialog.ActionHandler
import app.regex.StringUtils
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateActivity
import com.samsung.android.dialer.search.activity.BelveRoActivity
import contactdetail.ContactDetailFragment
import app.text.DebugLog
import app.dialpad5.DialpadFragment
import navigationrail.NavigationRailManager

/**
 * target must match the class the chosen branch casts to, or back throws ClassCastException; any
 * type outside 0 to 10 is treated as BelveRoActivity.
 */
class ZenlaRelDispatcher(val type: Int, val target: Any) : OnBackInvokedCallback {

    override fun onBackInvoked() {
        when (type) {
            0 -> {
                val fragment = target as CallHistoryFragment
                val isSelectionModeActive = fragment.isSelectionModeActive()
                val isSplitMode = fragment.isSplitMode
                val isInCallHistoryActivity = fragment.isCallHistoryActivity
                Logger2.log(
                    "CallHistoryFragment",
                    StringUtils.concat(
                        "onBackInvoked ",
                        isSelectionModeActive,
                        " ",
                        isSplitMode,
                        " "
                    ).append(isInCallHistoryActivity).toString()
                )
                // Selection mode wins: back only exits action mode. In split mode, or inside the
                // call history activity, this callback does nothing.
                if (fragment.isSelectionModeActive()) {
                    fragment.selectionController?.exitActionMode()
                } else if (!fragment.isSplitMode) {
                    if (!fragment.isCallHistoryActivity) {
                        fragment.closeScreen()
                    }
                }
            }
            1 -> {
                val picker = target as k0_2
                // r is set true on the first path and false on the second; c1 is unregistered only
                // when both it and h() are non-null.
                if (picker.i0 && picker.j0) {
                    picker.r = true
                    picker.k()
                    picker.w(false)
                } else {
                    picker.r = false
                    if (picker.c1 != null) {
                        val dispatcher = picker.h()
                        if (dispatcher != null) {
                            dispatcher.unregisterOnBackInvokedCallback(picker.c1)
                        }
                    }
                }
            }
            2 -> {
                val fragment = target as ContactDetailFragment
                Logger2.log(
                    "ContactDetailFragment",
                    "onBackInvoked " + fragment.isManagedProfile()
                )
                // For a managed profile, back is logged but the fragment is not finished.
                if (!fragment.isManagedProfile()) {
                    fragment.finishFragment()
                }
            }
            3 -> {
                val fragment = target as CallLogPickerFragment
                val isSearchFocused = fragment.callLogPickerViewManager.isSearchFocused()
                DebugLog.logBoolean(
                    "onBackInvoked ",
                    "CallLogPickerFragment",
                    isSearchFocused
                )
                // Back only drops focus from the search view; without search focus nothing
                // happens.
                if (isSearchFocused) {
                    fragment.callLogPickerViewManager.searchView?.clearFocus()
                }
            }
            4 -> {
                (target as BelveRoTabHostFragment).handleBackPress()
            }
            5 -> {
                (target as Runnable).run()
            }
            6 -> {
                (target as ActionHandler).handleBack()
            }
            7 -> {
                val activity = target as DialtactsActivity
                activity.handleBackPress2()
            }
            8 -> {
                val manager = target as NavigationRailManager
                DebugLog.logBoolean(
                    "onBackInvoked ",
                    "NavigationRailManager",
                    manager.responsivePaneLayout.j()
                )
                // Nothing changes unless j() returns true; pendingLogEvent is set before
                // logDrawerToggle runs.
                if (manager.responsivePaneLayout.j()) {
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
            10 -> {
                val fragment = target as DialpadFragment
                ViewUtils.logBooleans(
                    "onBackInvoked ",
                    fragment.isKeypadVisible(),
                    " ",
                    fragment.getDialString().length > 0,
                    "DialpadFragment"
                )
                // With the keypad hidden, back only reveals it. With it shown, back clears the
                // number and hides the toggle, even when the dial string is already empty.
                if (!fragment.isKeypadVisible()) {
                    fragment.showKeypad(true)
                } else {
                    fragment.dialpadPresenter.resetNumber()
                    fragment.bottomToggleViewManager?.setToggleVisible(false)
                }
            }
            else -> {
                (target as BelveRoActivity).controller.backHandler.handleBack()
            }
        }
    }
}
