/*
 * Restarts media playback each time a seek completes, so a preview resumes from the new position.
 */
package app.profilecard;

import android.media.MediaPlayer;

import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview;

public final class PreviewSeekListener implements MediaPlayer.OnSeekCompleteListener {
    @Override
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        int defaultFlag = ProfileCardPreview.DEFAULT_FLAG;
        mediaPlayer.start();
    }
}
