/*
 * Routes clicks on the voicemail player's views to the presenter: mode 0 toggles playback, and any
 * other mode flips the speaker.
 */
package app.voicemail.player;

import app.calls.ui2.VoicemailPlayerView;

import android.view.View;

/**
 * OnClickListener for VoicemailPlayerView buttons and views.
 */
final class PlayerClickListener implements View.OnClickListener {

    private final int mode; // 0 = toggle playback, otherwise speaker toggle
    private final VoicemailPlayerPresenter presenter;

    PlayerClickListener(VoicemailPlayerPresenter presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                presenter.togglePlayback();
                return;
            default:
                // The new state is the opposite of the view's speakerOn. It is always logged and
                // shown on the icon, but it reaches the audio route only while isPlayingSafely is
                // true, and the proximity sensor is updated afterwards.
                VoicemailPlayerPresenter presenterClone = presenter;
                VoicemailPlayerView viewClone = (VoicemailPlayerView) presenterClone.view;
                boolean newState = !viewClone.speakerOn;
                presenterClone.playbackScheduler.logThirdEvent(newState);
                viewClone.setSpeakerIconColor(newState);
                if (presenterClone.isPlayingSafely()) {
                    viewClone.setSpeakerphone(newState);
                }
                presenterClone.updateProximitySensor(true);
        }
    }
}
