package app.callhistory.history

import android.app.Activity
import android.os.Build
import android.view.View
import android.widget.ImageView
import app.SaLogger
import app.calendar.PermissionsUtil
import app.variant.InvalidVariantException
import app.work.ContactLookup
import call.history.AdBadge
import call.history.CallLogItem
import com.samsung.android.dialer.R

/**
 * The recording / voicemail icon of a history row: logs the kind of recording, then opens its
 * player. Without the audio permission (API 33 on) the row is kept on the adapter and the
 * permission is asked for; PermissionResultCallback opens the player once it is granted.
 */
class RecordIconClickListener(
    val owner: HistoryAdapter,
    val recordInfo: AdBadge,
    val view: ImageView,
    val viewHolder: HistoryViewHolder,
    val viewItem: CallLogItem,
    val position: Int
) : View.OnClickListener {
    override fun onClick(clickedView: View?) {
        val kind = recordInfo.kind
        if (kind != null) {
            // The kind's ordinal picks the event: 0 record, 1-2 voicemail, 3 answering message.
            val eventCode = when (kind.ordinal) {
                0 -> "1918"
                1, 2 -> "1913"
                3 -> "1915"
                else -> throw InvalidVariantException(6)
            }
            SaLogger.insertLog("111", eventCode)
        }
        val permissions = if (Build.VERSION.SDK_INT >= 33) {
            arrayOf("android.permission.READ_MEDIA_AUDIO")
        } else {
            arrayOf("")
        }
        if (!PermissionsUtil.hasAllPermissions(view.context, permissions)) {
            owner.lastExpandedHolder = viewHolder
            owner.pendingViewItem = viewItem
            owner.pendingPosition = position
            owner.pendingRecordInfo = recordInfo
            val activity = view.context as Activity
            val permissionMessage = ContactLookup.getString(R.string.access_microphone_permission)
            PermissionsUtil.requestPermissions(activity, owner.pickerLauncher, permissions, 198, 1, permissionMessage, false)
        } else {
            owner.showRecordPlayer(viewHolder, viewItem, position, recordInfo)
        }
    }
}
