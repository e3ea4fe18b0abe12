package app.accessibility2

import android.util.Log
import android.view.View
import app.dialogs2.StatusWarningDialogFragment
import app.common.DeviceSpec
import popup.PopupTracker

// Kinds 0, 2, 4-9 and the Callback default (constructed by nothing) stand in AttachStateListenerLegacyKinds.kt, out of the build.
class AttachStateListener(
    val kind: Int,
    val host: Any?
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            1 -> {}
            3 -> {}
            else -> {}
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            1 -> {
                DeviceSpec.getInstance()
                val fragment = host as androidx.fragment.app.DialogFragment
                // Dismisses the warning dialog on detach only for tablet UI.
                if (DeviceSpec.getInstance().isTabletUi(fragment.callStateSource())) {
                    fragment.warningDialog?.dismiss()
                }
            }
            2 -> {}
            3 -> {
                val popupTracker = host as PopupTracker
                // Detaching the anchor resets the whole tracker. Other views are untracked here,
                // and views not in entries are ignored.
                if (view === popupTracker.anchor) {
                    popupTracker.reset()
                } else {
                    val rectPair = popupTracker.entries.remove(view) ?: return
                    view.removeOnAttachStateChangeListener(popupTracker.listener)
                    PopupTracker.release(view, rectPair)
                }
            }
        }
    }
}

// What kind 1 reads from the warning dialog fragment: its context for the tablet-UI check (null once detached;
// isTabletUi logs and answers false then) and the dialog it shows (DialogFragment.getDialog()).
private fun androidx.fragment.app.DialogFragment.callStateSource(): android.content.Context? = context
private val androidx.fragment.app.DialogFragment.warningDialog: android.app.Dialog?
    get() = dialog
