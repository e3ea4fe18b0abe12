/*
 * Passes two kinds of event on to the history adapter. Playback start and stop go, through
 * onStateChanged, to the voiceMailPlaying flag of the presenter's call log observer. A permission
 * result resumes a record display that RecordPlayClickListener postponed by storing the holder,
 * item, position and recording info in the adapter fields read here.
 */
package app.calls.ui3

import android.os.Build
import androidx.activity.result.ActivityResultCallback
import app.Logger2
import settings.SettingsToggleListener
import app.playback.PlaybackCallback

class AudioPermissionCallback(val controller: HistoryAdapter) : ActivityResultCallback<Map<String, Boolean>>, SettingsToggleListener, PlaybackCallback {
	override fun onStateChanged(enabled: Boolean) {
		// The presenter's call log observer (the direct-calling manager) takes the flag.
		val manager = controller.dataSource.callLogObserver
		Logger2.debug("DirectCallingManager", "setIsVoiceMailPlaying : $enabled")
		manager.voiceMailPlaying = enabled
	}
	
	// The voicemail player reports playing and stopped through the same flag.
	override fun onPlaybackStateChanged(playing: Boolean) = onStateChanged(playing)

	override fun onActivityResult(o: Map<String, Boolean>) {
		val map = o
		val noPermissions = arrayOf("")
		val key = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf("android.permission.READ_MEDIA_AUDIO") else noPermissions)[0]
		// Only an explicit true for the looked-up permission continues, and the display then needs
		// all three stored objects to be non-null. A denial or a missing entry leaves the stored
		// fields as they are.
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
