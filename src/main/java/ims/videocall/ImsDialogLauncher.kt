package ims.videocall

import android.view.View
import androidx.fragment.app.FragmentManager
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.ims.ImsStatusChecker as ContactsImsManager

/**
 * Shows the IMS video call dialogs (first-use and network error popups) of a video call style:
 * dialogType picks the dialog, the IMS status and call model let it place or retry the call for
 * the callee on the account and SIM slot given.
 */
interface ImsDialogLauncher {
    fun showDialog(
        view: View?,
        fragmentManager: FragmentManager?,
        dialogType: Int,
        contactsImsManager: ContactsImsManager?,
        simSlot: Int,
        callModelUiManager: CallModelUiManager,
        callee: Callee,
        accountHandle: Int
    )
}
