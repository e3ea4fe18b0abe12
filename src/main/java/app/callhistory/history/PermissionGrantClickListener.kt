/*
 * Handles a tap on a call entry's badge. It logs a screen event for the badge type, then shows the
 * record info if READ_MEDIA_AUDIO is granted. If not, it stashes the tap on the adapter and
 * requests the permission, and PermissionResultCallback reads the stash back when the result
 * arrives.
 */
package app.callhistory.history

import android.app.Activity
import android.view.View
import android.widget.ImageView
import app.SaLogger
import call.history.AdBadge as AttributeInfo
import call.history.CallLogItem
import app.ui2.PermissionUtils
import com.samsung.android.dialer.R

class PermissionGrantClickListener(
    private val owner: HistoryAdapter,
    private val entry: AttributeInfo,
    private val iconView: ImageView,
    private val callbacks: HistoryViewHolder,
    private val call: CallLogItem,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val type = entry.type
        if (type != null) {
            // Screen id depends on the position of the entry type in its enum.
            val screenId =
                when (type.ordinal) {
                    0 -> "1918"
                    1, 2 -> "1913"
                    3 -> "1915"
                    4 -> "1918"
                    else -> throw androidx.room.c_2(9)
                }
            SaLogger.sendScreenLog("111", screenId)
        }
        val permissions = arrayOf("android.permission.READ_MEDIA_AUDIO")
        if (!PermissionUtils.hasAllPermissions(
                iconView.context,
                permissions,
            )
        ) {
            // These fields must be set before the request is made, because the result callback
            // needs them to resume this tap and returns early if the holder, item or entry is
            // null.
            owner.lastExpandedHolder = callbacks
            owner.pendingViewItem = call
            owner.pendingPosition = position
            owner.pendingRecordInfo = entry
            PermissionUtils.requestPermissionsOrShowGuide(
                iconView.context as Activity,
                permissions,
                owner.pickerLauncher,
                1,
                iconView.context.getString(R.string.call_history),
                false,
            )
            return
        }
        if (!owner.presenter.isFirstLoad) {
            val screenId =
                if (call.callType == 1800) "5174" else "5172"
            SaLogger.sendScreenLog("520", screenId)
        }
        owner.showRecordInfo(callbacks, call, position, entry)
    }
}
