package app.dialer.dialog

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.CheckBox
import app.ui2.PermissionUtils
import com.samsung.android.dialer.R

/**
 * The delete dialog's "also delete recordings" checkbox: checking it without the audio read
 * permission unchecks it again and asks for the permission through the dialog's launcher, whose
 * callback (CallbackDispatcher kind 2) checks the box once the permission is granted. Modelled on
 * MessageReadPermissionListener, the same step for the additional-content dialog's messages item.
 */
class RecordDeletePermissionListener(
    private val checkBox: CheckBox,
    private val dialog: DeleteCallLogDialog
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val context = checkBox.context
        if (checkBox.isChecked && !PermissionUtils.hasPermission(context, Manifest.permission.READ_MEDIA_AUDIO)) {
            val activity = dialog.activity as Activity? ?: return
            PermissionUtils.requestPermissionsOrShowGuide(
                activity,
                arrayOf(Manifest.permission.READ_MEDIA_AUDIO),
                dialog.permissionLauncher,
                1,
                context.getString(R.string.call_record),
                false
            )
            // Unchecked until the permission is granted; onResume does the same check.
            checkBox.isChecked = false
        }
    }
}
