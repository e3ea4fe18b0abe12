/*
 * Reacts to the preview player's first rendered frame. A clip with positive duration removes the
 * video container's foreground, and any other clip is paused.
 */
package app.profilecard.preview

import android.media.MediaPlayer
import com.samsung.android.dialtacts.common.profilecard.widget.PreviewLayout

class VideoInfoListener(private val player: MediaPlayer, private val layout: PreviewLayout) : MediaPlayer.OnInfoListener {

    override fun onInfo(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {

        var media3: MediaPlayer? = null

        // Code 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, the first video frame drawn.
        if (what == 3) {
            // The stored player is used, not the callback's mediaPlayer argument.
            val media = player
            if (media!!.duration > 0) {
                val videoContainer = layout.videoContainer
                videoContainer.foreground = null
            } else {
                media3 = player
                media3!!.pause()
            }
        }
        // Returning false reports the info event as not handled.
        return false
    }
}
