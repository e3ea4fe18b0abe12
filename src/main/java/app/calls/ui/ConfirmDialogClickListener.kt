/*
 * Handles a click in one of three confirm dialogs, choosing by the type its constructor sets: 0
 * for the contact delete confirm, 1 for the report confirm, 2 for the video-call popup. Each
 * constructor stores an owner in target and a second object in extra. onClick casts both back to
 * the types that constructor took, so type, target and extra must stay in step. The extension
 * properties after the class expose the video dialog's fields under the names branch 2 reads.
 * ReportSelectionHost is the screen branch 1 hands off to.
 */
package app.calls.ui

import android.content.Context
import android.content.DialogInterface
import android.widget.CheckBox
import app.Logger2
import app.contact.update.Callee
import app.place.review.CallUtils
import app.videocall.dialog.VideoCallingDialogFragment

class ConfirmDialogClickListener : DialogInterface.OnClickListener {
    val type: Int
    val target: Any
    val checked: Boolean
    val extra: Any

    /**
     * In type 0, z only chooses which logging call runs. The check box is read later, when the
     * button is clicked.
     */
    constructor(dialogFragment: BottomNavDialogAnchor, z: Boolean, checkBox: CheckBox) {
        this.type = 0
        this.target = dialogFragment
        this.checked = z
        this.extra = checkBox
    }

    constructor(z: Boolean, target: ReportSelectionHost, checkBox: ArrayList<*>) {
        this.type = 1
        this.checked = z
        this.target = target
        this.extra = checkBox
    }

    constructor(dialogFragment: VideoCallingDialogFragment, checkBox: CheckBox, z: Boolean) {
        this.type = 2
        this.target = dialogFragment
        this.extra = checkBox
        this.checked = z
    }

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        when (this.type) {
            0 -> {
                val target = this.target as BottomNavDialogAnchor
                val checkBox = this.extra as CheckBox
                Logger2.info("ContactListDeleteController", "Delete button is clicked")
                // The check box state at click time, not at construction, is what gets passed to
                // performDeleteContacts.
                val isChecked = checkBox.isChecked
                if (checked) {
                    target.logNavigationEvent(false, true, false)
                } else {
                    target.logSelectionEvent(false, true, false)
                }
                target.presenter.performDeleteContacts(isChecked)
            }
            // Type 1: the KR history screen's report confirm (moved back from
            // ConfirmDialogClickListenerLegacyKinds.kt; the screen is GalsaLioActivity's fragment).
            1 -> {
                val target = this.target as ReportSelectionHost
                val extra = this.extra as List<*>
                val z = this.checked
                // Code 5013 is recorded only when checked is true. The dialog is dismissed before
                // the next screen is shown.
                if (z) {
                    CallUtils.logError("5013")
                }
                dialogInterface?.dismiss()
                // Only String elements of extra reach the host; other elements are dropped.
                // checked is passed on as isAdding.
                target.showSelectionDialog(extra.filterIsInstance<String>(), z)
            }
            else -> {
                val dialogFragment = this.target as VideoCallingDialogFragment
                val context = dialogFragment.dialogContext
                // If the dialog has no activity, nothing is saved and no call is placed.
                if (context != null) {
                    val edit = context.getSharedPreferences("bell_video_call_popup", Context.MODE_PRIVATE).edit()
                    val checkBox = this.extra as CheckBox
                    // The box state is saved to the private bell_video_call_popup preferences
                    // before the call is placed. apply writes it without waiting.
                    edit.putBoolean("key_video_call_popup", checkBox.isChecked).apply()
                    Logger2.info(
                        "VideoCallingDialogFragment",
                        "checkbox.isChecked() : " + checkBox.isChecked
                    )
                    // The fifth Callee argument is the inverse of checked. The number and account
                    // come from the dialog through the extension getters below.
                    dialogFragment.videoCallPlacer.placeVideoCallWithAccount(
                        Callee(
                            dialogFragment.videocallNumber,
                            null,
                            null,
                            null,
                            !checked,
                            null
                        ), dialogFragment.phoneAccount
                    )
                }
            }
        }
    }
}

// The video-calling dialog's fields, under the names the confirm branch reads them by.
private val VideoCallingDialogFragment.dialogContext: android.content.Context?
    get() = activity

/**
 * Each getter reads the dialog's field again on every access; nothing is cached.
 */
private val VideoCallingDialogFragment.videoCallPlacer: app.contact.update.CallModelUiManager
    get() = callModelUiManager

private val VideoCallingDialogFragment.videocallNumber: String
    get() = number

/** The SIM slot the video call is placed from (the dialog's account handle). */
private val VideoCallingDialogFragment.phoneAccount: Int?
    get() = accountHandle

/** The screen a type-1 report confirm returns to: it shows the recording selection dialog next. */
fun interface ReportSelectionHost {
    /**
     * isAdding receives the listener's checked flag unchanged.
     */
    fun showSelectionDialog(recordingPaths: List<String>, isAdding: Boolean)
}
