/*
 * One dialog button listener serves two dialogs, chosen by the kind its constructor sets. Kind 0
 * saves the video call popup's checkbox state and places a video call. Kind 1 logs an event and
 * runs the contact delete.
 */
package app.dialogs2

import android.content.Context
import android.content.DialogInterface
import android.widget.CheckBox
import app.Logger2
import app.contacts.list2.ContactListPresenter
import app.contacts.ui.MenuAnchorController
import app.contact.update.Callee

class DialogClickListener : DialogInterface.OnClickListener {

    private val kind: Int
    private val target: Any
    private val checkBox: CheckBox
    /**
     * Means isVideo for kind 0 and isDialogFragment for kind 1.
     */
    private val flag: Boolean

    // Video Call dialog button listener
    constructor(dialog: VideoCallingDialogFragment, checkBox: CheckBox, isVideo: Boolean) {
        kind = 0
        target = dialog
        this.checkBox = checkBox
        flag = isVideo
    }

    // Contact list delete button listener
    constructor(anchor: MenuAnchorController, isDialogFragment: Boolean, checkBox: CheckBox) {
        kind = 1
        target = anchor
        flag = isDialogFragment
        this.checkBox = checkBox
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val callingDialog = target as VideoCallingDialogFragment
                // Without a dialog context, the preference is not saved and no call is placed.
                callingDialog.dialogContext?.let { context ->
                    val pref = context.getSharedPreferences("bell_video_call_popup", Context.MODE_PRIVATE)
                    with(pref.edit()) {
                        // Stored with apply, which writes asynchronously, before the call is
                        // placed.
                        putBoolean("key_video_call_popup", checkBox.isChecked)
                        apply()
                    }
                    Logger2.info("VideoCallingDialogFragment",
                        "checkbox.isChecked() : ${checkBox.isChecked}")
                    // The fifth Callee argument is the negated isVideo flag.
                    callingDialog.disposable.placeVideoCallWithAccountHandle(
                        Callee(callingDialog.phoneNumber, null, null, null, !flag, null),
                        callingDialog.accountHandle
                    )
                }
            }
            else -> {
                val controller = target as MenuAnchorController
                Logger2.info("ContactListDeleteController", "Delete button is clicked")
                val isChecked = checkBox.isChecked
                // The event that is logged depends on this flag; the checkbox value read above is
                // then passed to the delete.
                if (flag) {
                    controller.logDialogDismissEvent(false, true, false)
                } else {
                    controller.logPeopleActivityEvent(false, true, false)
                }
                controller.contactListState.performDeleteContacts(isChecked)
            }
        }
    }
}
