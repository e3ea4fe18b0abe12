/*
 * Serves the history adapter in two roles: it mirrors voicemail playback state onto the
 * presenter's direct calling manager, and it receives the multi-permission result for
 * READ_MEDIA_AUDIO.
 */
package app.callhistory.history

import androidx.activity.result.ActivityResultCallback
import app.text.DebugLog
import app.playback.PlaybackCallback

class PermissionResultCallback(
    private val owner: HistoryAdapter,
) : ActivityResultCallback<Map<String, Boolean>>, PlaybackCallback {
    override fun onPlaybackStateChanged(isPlaying: Boolean) {
        val voiceMailPlayerAndVibrator = owner.presenter.directCallingManager
        DebugLog.logValue(
            "setIsVoiceMailPlaying : ",
            "DirectCallingManager",
            isPlaying,
        )
        voiceMailPlayerAndVibrator.voiceMailPlaying = isPlaying
    }

    override fun onActivityResult(result: Map<String, Boolean>) {
        // A missing or false entry counts as denied; once the permission is granted, the stashed
        // tap resumes in showRecordPlayer only if the holder, item and record info are all still
        // set.
        if (result["android.permission.READ_MEDIA_AUDIO"] != true) return
        val holder = owner.lastExpandedHolder ?: return
        val item = owner.pendingViewItem ?: return
        val info = owner.pendingRecordInfo ?: return
        owner.showRecordPlayer(holder, item, owner.pendingPosition, info)
    }
}
