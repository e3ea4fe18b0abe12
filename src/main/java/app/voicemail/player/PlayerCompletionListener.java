/*
 * Forwards MediaPlayer completion to the player view's activity UI thread as a PlayerEventRunnable
 * of type 1, which clears the playing flags and resets the seek bar.
 */
package app.voicemail.player;

import app.calls.ui2.VoicemailPlayerView;

import android.media.MediaPlayer;

/**
 * OnCompletionListener for MediaPlayer; handles completion on the UI thread.
 */
final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    private final VoicemailPlayerPresenter presenter;

    PlayerCompletionListener(VoicemailPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        ((VoicemailPlayerView) presenter.view).activity.runOnUiThread(new PlayerEventRunnable(presenter, 1));
    }
}
