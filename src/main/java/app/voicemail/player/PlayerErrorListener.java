/*
 * Forwards MediaPlayer errors to the player view's activity UI thread as a PlayerEventRunnable of
 * type 0, which calls handleError; the what and extra codes are dropped.
 */
package app.voicemail.player;

import app.calls.ui2.VoicemailPlayerView;

import android.media.MediaPlayer;

/**
 * OnErrorListener for MediaPlayer errors; reports the error on the UI thread.
 */
final class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    private final VoicemailPlayerPresenter presenter;

    PlayerErrorListener(VoicemailPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        ((VoicemailPlayerView) presenter.view).activity.runOnUiThread(new PlayerEventRunnable(presenter, 0));
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
