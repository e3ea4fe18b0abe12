/*
 * Configures a newly prepared MediaPlayer for a PreviewLayout and starts the VideoView. It
 * releases the layout's previous player, stores the new one, and sets it to loop silently without
 * keeping the screen on. It also attaches a VideoInfoListener. It then opens the URI through the
 * application content resolver and starts playback only if a stream opens.
 */
package app.profilecard.preview

import android.media.MediaPlayer
import android.net.Uri
import android.widget.VideoView
import app.Logger2
import app.text.DebugLog
import app.util3.AppUtils
import com.samsung.android.dialtacts.common.profilecard.widget.PreviewLayout
import java.io.FileNotFoundException

class VideoPreparedListener(
    private val layout: PreviewLayout,
    private val uri: Uri,
    private val videoView: VideoView
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mediaPlayer: MediaPlayer?) {

        val layout2 = layout
        val media = layout2.mediaPlayer
        // The old player is released before the field is overwritten, because the layout no longer
        // refers to it afterwards.
        if (media != null) {
            media.release()
        }

        layout.mediaPlayer = mediaPlayer
        mediaPlayer!!.setScreenOnWhilePlaying(false)
        mediaPlayer.isLooping = true
        // Volume 0 on both channels mutes the preview.
        mediaPlayer.setVolume(0f, 0f)
        mediaPlayer.setOnInfoListener(VideoInfoListener(mediaPlayer, layout))
        // Playback only starts if the video can still be opened.
        try {
            val openInputStream = Logger2.getApplicationContext().contentResolver.openInputStream(uri)
            if (openInputStream != null) {
                // The stream only proves the URI is readable, so it is closed at once.
                AppUtils.closeSafely(openInputStream, null as Throwable?)
            } else {
                // A null stream, a missing file or any other error returns without starting
                // playback; only the last case is logged.
                return
            }
        } catch (error: FileNotFoundException) {
            return
        } catch (e: Throwable) {
            DebugLog.logError("Cannot check validation: ", "PreviewLayout", e)
            return
        }
        // Reached only after the URI check succeeded.
        videoView.start()
    }
}
