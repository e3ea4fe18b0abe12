/*
 * Starts video playback once the player is prepared, but only when the preview's background view
 * is a TextureView. In that case it sizes the transform from the player's video dimensions and
 * then listens for size changes.
 */
package app.profilecard

import android.media.MediaPlayer
import android.view.TextureView
import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview

class VideoPreparedListener(
    private val preview: ProfileCardPreview,
    private val player: MediaPlayer,
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        // With any other background view, nothing is transformed, started or registered.
        if (preview.backgroundView is TextureView) {
            preview.applyVideoTransform(player.videoWidth, player.videoHeight)
            mediaPlayer.start()
            player.setOnVideoSizeChangedListener(VideoSizeChangedListener(preview))
        }
    }
}
