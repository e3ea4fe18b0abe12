/*
 * Runnable for voicemail playback events: type 0 handles playback completion on the presenter, and
 * any other type reports a media player error.
 */
package voicemail;

import app.Logger2;

public final class VoicemailPlaybackRunnable implements Runnable {
    public final int type;
    public final VoicemailPlayerPresenter presenter;

    public VoicemailPlaybackRunnable(VoicemailPlayerPresenter voicemailPlayerPresenter, int type) {
        this.type = type;
        this.presenter = voicemailPlayerPresenter;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                Logger2.debug("VoicemailPlayerPresenter", "handleCompletion ");
                VoicemailPlayerPresenter voicemailPlayerPresenter = presenter;
                // getClass throws NullPointerException when the view is null, so completion
                // handling stops before the player is touched.
                voicemailPlayerPresenter.getView().getClass();
                // Passes position 0 and the current duration value before the fetch, pause and
                // counter state below is cleared.
                voicemailPlayerPresenter.pausePlayer(0, voicemailPlayerPresenter.getDurationMs().get());
                // Reset instance variables to their initial state.
                voicemailPlayerPresenter.setFetchStarted(false);
                voicemailPlayerPresenter.setPaused(false);
                voicemailPlayerPresenter.setUnusedCounter(0);
                return;
            default:
                // The error is wrapped as an IllegalStateException, so handleError receives an
                // exception that names the error listener as its source.
                IllegalStateException exception = new IllegalStateException("MediaPlayer error listener invoked");
                presenter.handleError(exception);
                return;
        }
    }
}
