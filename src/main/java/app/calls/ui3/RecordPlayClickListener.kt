/*
 * Handles a tap on a row's recording icon. It logs an event code chosen by the recording kind.
 * Then it shows the record info at once if the permission array is all held. Otherwise it stores
 * the row's state in the adapter and starts a permission request.
 */
package app.calls.ui3
import com.samsung.android.dialer.R

import android.app.Activity
import android.os.Build
import android.view.View
import android.widget.ImageView
import app.calendar.PermissionsUtil
import app.variant.InvalidVariantException
import app.work.ContactLookup
import call.history.AdBadge
import call.history.CallLogItem

class RecordPlayClickListener(val owner: HistoryAdapter, val recordInfo: AdBadge, val view: ImageView, val viewHolder: ContactViewHolder, val viewItem: CallLogItem, val position: Int) : View.OnClickListener {
	override fun onClick(clickedView: View?) {
		val kind = recordInfo.kind
		if (kind != null) {
			// Ordinals 1 and 2 share one code and any ordinal above 3 throws. A null kind skips
			// logging altogether.
			val eventCode = when (kind.ordinal) {
				0 -> "1918"
				1, 2 -> "1913"
				3 -> "1915"
				else -> throw InvalidVariantException(6)
			}
			HistoryAdapter.logEvent(eventCode)
		}
		val noPermissions = arrayOf("")
		val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			arrayOf("android.permission.READ_MEDIA_AUDIO")
		} else {
			noPermissions
		}
		if (!PermissionsUtil.hasAllPermissions(view.context, permissions)) {
			// These four fields must be set before the request starts, because
			// AudioPermissionCallback reads them after a grant to resume showRecordInfo.
			owner.lastHolder = viewHolder
			owner.pendingItem = viewItem
			owner.pendingPosition = position
			owner.recordingInfo = recordInfo
			val context = view.context
			val activity = context as Activity
			val permissionMessage = ContactLookup.getString(R.string.access_microphone_permission)
			PermissionsUtil.requestPermissions(activity, owner.resultLauncher, permissions, 198, 1, permissionMessage, false)
		} else {
			owner.showRecordInfo(viewHolder, viewItem, position, recordInfo)
		}
	}
}
