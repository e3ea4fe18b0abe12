package app.dialer.dialog

import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog
import app.Logger2
import app.dialer.data.AdditionalContentType

/**
 * The permission launchers' results of this package's dialogs; kind selects the dialog and target is that dialog.
 * Kind 1: the additional-content dialog's SMS read request (MessageReadPermissionListener asks it when the messages
 * item is checked without the permission and unchecks the item meanwhile): once granted, the messages item the user
 * checked is checked again; when denied it stays unchecked.
 */
class PermissionResultCallback(val kind: Int, val target: Any) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        when (kind) {
            1 -> {
                val fragment = target as AdditionalContentDialogFragment
                val granted = result[android.Manifest.permission.READ_SMS] == true
                Logger2.log("AdditionalContentDialogFragment", "READ_SMS granted : $granted")
                if (!granted) return
                val which = fragment.contentItems.indexOfFirst { it.type == AdditionalContentType.MESSAGE }
                if (which < 0 || which >= fragment.checkedStates.size) return
                fragment.checkedStates[which] = true
                (fragment.dialog as AlertDialog?)?.listView?.setItemChecked(which, true)
            }
            else -> Logger2.log("PermissionResultCallback", "unknown kind $kind")
        }
    }
}
