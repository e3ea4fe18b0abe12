/*
 * Handles media playback completion in a way chosen by type. Types 0 and 1 treat target as a
 * voicemail presenter and schedule its completion handling on the main thread; any other type
 * treats target as a profile card preview and rewinds its video. The casts follow type, so a
 * target of the wrong class throws ClassCastException on completion.
 */
package voicemail;

import android.app.Activity;
import android.media.MediaPlayer;

import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview;

import android.os.Handler;
import android.os.Looper;
import app.views.VoicemailPlayerView;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int type;
    public final Object target;

    public PlaybackCompletionListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        int i = type;
        Object obj = target;
        switch (i) {
            case 0: {
                VoicemailPlayerPresenter presenter = (VoicemailPlayerPresenter) obj;
                VoicemailPlayerView view = presenter.getView();
                // Runnable type 0 is the completion path of VoicemailPlaybackRunnable, which
                // pauses the player and clears the presenter's fetch and pause state.
                VoicemailPlaybackRunnable runnable = new VoicemailPlaybackRunnable(presenter, 0);
                VoicemailPlayerView playerView = (VoicemailPlayerView) view;
                Activity activity = playerView.getActivity();
                // runOnUiThread runs the task at once when already on the UI thread; without an
                // attached activity, the presenter's main handler posts it instead.
                if (activity != null) {
                    activity.runOnUiThread(runnable);
                } else {
                    presenter.getMainHandler().post(runnable);
                }
                return;
            }
            case 1: {
                VoicemailPlayerPresenter presenter = (VoicemailPlayerPresenter) obj;
                VoicemailPlayerView view = presenter.getView();
                VoicemailPlaybackRunnable runnable = new VoicemailPlaybackRunnable(presenter, 0);
                VoicemailPlayerView playerView = (VoicemailPlayerView) view;
                Activity activity = playerView.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(runnable);
                } else {
                    presenter.getMainHandler().post(runnable);
                }
                return;
            }
            default:
                ProfileCardPreview preview = (ProfileCardPreview) obj;
                int flag = ProfileCardPreview.DEFAULT_FLAG;
                // The preview plays once (not looping); at its end the main thread seeks back to
                // the start while the preview still holds this player, and PreviewSeekListener
                // starts it again, so the background video repeats (written from the
                // preview's seek listener and its non-looping player).
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The post runs later, so this check confirms again that the preview is not
                    // released, still owns this same player and still wants video playing before
                    // it seeks.
                    if (!preview.isReleased() && preview.getMediaPlayer() == mediaPlayer && preview.getVideoPlaying()) {
                        mediaPlayer.seekTo(0);
                    }
                });
                return;
        }
    }
}
