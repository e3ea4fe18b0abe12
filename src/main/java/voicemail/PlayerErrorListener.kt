/*
 * Handles MediaPlayer errors by running a kind 1 VoicemailPlaybackRunnable on the UI thread. It
 * uses the activity when the view has one and the presenter's mainHandler otherwise. Returning
 * true marks the error as handled, so MediaPlayer does not also call its completion listener.
 */
package voicemail

import android.media.MediaPlayer
import app.views.VoicemailPlayerView

class PlayerErrorListener(val presenter: VoicemailPlayerPresenter, val kind: Int) : MediaPlayer.OnErrorListener {
    override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
        val errorRunnable = VoicemailPlaybackRunnable(presenter, 1)
        val playerView = presenter.view
        val activity = playerView.getActivity()
        if (activity != null) {
            activity.runOnUiThread(errorRunnable)
        } else {
            presenter.mainHandler.post(errorRunnable)
        }
        return true
    }
}
