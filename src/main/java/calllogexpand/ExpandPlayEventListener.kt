package calllogexpand

import app.callduration.CallLogExpandController
import app.playback.PlaybackCallback

/**
 * Set on the expanded row's player: kind 0 for a recorded call, kind 1 for a visual voicemail.
 * Each start or stop is passed on to the listener the adapter set on the row (tagHelper); a
 * voicemail that starts playing is marked as played.
 */
class ExpandPlayEventListener(private val controller: CallLogExpandController, private val kind: Int) : PlaybackCallback {

    override fun onPlaybackStateChanged(playing: Boolean) {
        if (kind == 1 && playing) {
            controller.voicemailRead = true
        }
        controller.tagHelper?.onPlaybackStateChanged(playing)
    }
}
