/*
 * Runs a player event on the UI thread: type 0 reports an error to the presenter, and any other
 * type handles playback completion.
 */
package app.voicemail.player;

import app.calls.ui2.VoicemailPlayerView;
import app.Logger2;

/**
 * Runnable that handles a media player error or completion on the UI thread.
 */
final class PlayerEventRunnable implements Runnable {

    private final int eventType; // 0 = error, otherwise completion
    private final VoicemailPlayerPresenter presenter;

    PlayerEventRunnable(VoicemailPlayerPresenter presenter, int eventType) {
        this.eventType = eventType;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        switch (eventType) {
            case 0:
                presenter.handleError(
                        new IllegalStateException("MediaPlayer error listener invoked"));
                break;
            default:
                Logger2.info("VoicemailPlayerPresenter", "handleCompletion ");
                // On completion, the view's playing and started flags are cleared and the seek bar
                // returns to position 0 out of the stored duration.
                VoicemailPlayerView view = (VoicemailPlayerView) presenter.view;
                view.playing = false;
                view.playbackStarted = false;
                presenter.updateSeekBar(0, presenter.duration.get());
                break;
        }
    }
}
