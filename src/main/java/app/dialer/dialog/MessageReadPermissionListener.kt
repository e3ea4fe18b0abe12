/*
 * Watches ticks in the additional-content dialog and acts only when a MESSAGE row is checked while
 * READ_SMS is not granted. In that case it starts the permission request through the fragment's
 * launcher. It then unticks the row both in the fragment's checkedStates and in the dialog's list
 * view, so the row stays unchecked while the request is pending.
 */
package app.dialer.dialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.dialer.data.AdditionalContentType
import app.ui2.PermissionUtils
import com.samsung.android.dialer.R

/**
 * Unchecks the messages item and asks for the SMS read permission when it is checked without that permission.
 */
class MessageReadPermissionListener(
    private val fragment: AdditionalContentDialogFragment,
    private val context: Context
) : DialogInterface.OnMultiChoiceClickListener {

    /**
     * Unchecking triggers nothing; which is the row index and indexes contentItems in the same
     * order.
     */
    override fun onClick(dialog: DialogInterface?, which: Int, isChecked: Boolean) {
        if (isChecked) {
            if (fragment.contentItems[which].type == AdditionalContentType.MESSAGE &&
                !PermissionUtils.hasPermission(context, Manifest.permission.READ_SMS)
            ) {
                // context is cast to Activity, so the dialog must be built with an activity
                // context or this throws ClassCastException.
                PermissionUtils.requestPermissionsOrShowGuide(
                    context as Activity,
                    arrayOf(Manifest.permission.READ_SMS),
                    fragment.permissionLauncher,
                    1,
                    context.getString(R.string.messages),
                    false
                )
                fragment.checkedStates[which] = false
                (dialog as AlertDialog).listView.setItemChecked(which, false)
            }
        }
    }
}
