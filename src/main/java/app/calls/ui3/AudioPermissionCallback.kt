package app.calls.ui3

import android.os.Build
import androidx.activity.result.ActivityResultCallback
import app.Logger2
import settings.SettingsToggleListener

class AudioPermissionCallback(val controller: HistoryAdapter) : ActivityResultCallback<Any>, SettingsToggleListener {
	override fun onStateChanged(enabled: Boolean) {
		// contentObserver must be set, or the assignment below throws.
		val manager = controller.dataSource.contentObserver
		Logger2.debug("DirectCallingManager", "setIsVoiceMailPlaying : $enabled")
		manager!!.voiceMailPlaying = enabled
	}
	
	override fun onActivityResult(o: Any) {
		val map = o as Map<String, Boolean>
		val noPermissions = arrayOf("")
		val key = (if (Build.VERSION.SDK_INT >= 33) arrayOf("android.permission.READ_MEDIA_AUDIO") else noPermissions)[0]
		// Resumes the request saved by RecordPlayClickListener. Recording info is shown only if
		// audio access was granted and the saved holder, item and info are all still set.
		if (map[key] == true) {
			val holder = controller.lastHolder
			if (holder != null) {
				val item = controller.pendingItem
				if (item != null) {
					val info = controller.recordingInfo
					if (info != null) {
						controller.showRecordInfo(holder, item, controller.pendingPosition, info)
					}
				}
			}
		}
	}
}
