/*
 * Routes a back gesture, by an integer type, to the screen object the dispatcher was built with.
 * The constructor stores a type and an untyped target. onBackInvoked casts the target to the class
 * that type expects and runs that screen's back step. Each branch casts without a check, so the
 * type and target must agree or the call throws ClassCastException.
 */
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

// Types 0, 1, 2, 6, 7, 10 and the others of ZenlaRelDispatcher are constructed by nothing here (type 0 only by the older app.callhistory.CallHistoryFragment; type 2 only by the older contact-detail fragment); their branches stand here, out of the build.
internal class ZenlaRelDispatcherLegacyKinds(val type: Int, val target: Any) {
    fun onBackInvoked() {
        // Any type not matched below, such as 3, falls to the else branch and needs a
        // BelveRoActivity target.
        when (type) {
            0 -> {
                val fragment = target as CallHistoryFragment
                val isSelectionModeActive = fragment.isSelectionModeActive()
                val isSplitMode = fragment.isSplitMode
                val isInCallHistoryActivity = fragment.isCallHistoryActivity
                // The three flags are logged before acting, so the log shows which case below was
                // taken.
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
                // Order matters: an open selection is left first. With none open, back closes the
                // screen only outside split mode and outside the call history activity; in those
                // two cases this branch does nothing.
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
                // When both flags hold, the picker handles back itself and its callback stays
                // registered.
                if (picker.i0 && picker.j0) {
                    picker.r = true
                    picker.k()
                    picker.w(false)
                } else {
                    picker.r = false
                    // Otherwise the stored callback is unregistered, but only when both it and the
                    // returned dispatcher are non-null.
                    if (picker.c1 != null) {
                        val dispatcher = picker.h()
                        if (dispatcher != null) {
                            dispatcher.unregisterOnBackInvokedCallback(picker.c1)
                        }
                    }
                }
            }
            // Types 6 and 7 hand back straight to the handler's or the activity's own back logic.
            6 -> {
                (target as ActionHandler).handleBack()
            }
            7 -> {
                val activity = target as DialtactsActivity
                activity.handleBackPress2()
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
                // The keypad tab answers Back with the hidden case (DialPadActivityListener.canNavigateBack).
                if (!fragment.isKeypadVisible()) {
                    fragment.showKeypad(true)
                } else {
                    fragment.dialpadPresenter.resetNumber()
                    fragment.bottomToggleViewManager?.setToggleVisible(false)
                }
            }
            2 -> {
                val fragment = target as ContactDetailFragment
                Logger2.log(
                    "ContactDetailFragment",
                    "onBackInvoked " + fragment.isManagedProfile()
                )
                // A managed-profile contact detail ignores back here and stays open.
                if (!fragment.isManagedProfile()) {
                    fragment.finishFragment()
                }
            }
            else -> {
                (target as BelveRoActivity).controller.backHandler.handleBack()
            }
        }
    }
}
