/*
 * On every video size change, schedules a TaskRunnable for the preview on the video container.
 */
package app.profilecard

import android.media.MediaPlayer
import app.accessibility.TaskRunnable
import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview

class VideoSizeChangedListener(private val preview: ProfileCardPreview) : MediaPlayer.OnVideoSizeChangedListener {
    override fun onVideoSizeChanged(mediaPlayer: MediaPlayer, width: Int, height: Int) {
        // The reported width and height are ignored. The runnable is posted with a 100 ms delay.
        preview.videoContainer.postDelayed(TaskRunnable(16, preview), 100L)
    }
}
