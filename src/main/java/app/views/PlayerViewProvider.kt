/*
 * Supplies one of VoicemailPlayerView's lazily created parts, chosen by index: 0 seek bar, 1 play
 * button, 2 position and duration text pair, 3 error text, 4 container, and any other index the
 * AudioManager.
 */
package app.views

import android.media.AudioManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SeslSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.samsung.android.dialer.R

class PlayerViewProvider(playerView: VoicemailPlayerView, index: Int) : Function0<Any?> {
    val index: Int = index
    val playerView: VoicemailPlayerView = playerView

    override fun invoke(): Any? {
        when (index) {
            0 -> return playerView.playerLayout.findViewById<SeslSeekBar>(R.id.playback_seek)
            1 -> return playerView.playerLayout.findViewById<ImageView>(R.id.playback_start_stop)
            2 -> {
                val layout: View = playerView.playerLayout
                // requireViewById throws if either text view is missing, whereas the other
                // branches return null from findViewById.
                val nameText: TextView = layout.requireViewById(R.id.playback_position_text)
                val numberText: TextView = layout.requireViewById(R.id.playback_duration_text)
                return TextViewPair(nameText, numberText)
            }
            3 -> return playerView.playerLayout.findViewById<TextView>(R.id.player_error_text)
            4 -> return playerView.playerLayout.findViewById<ConstraintLayout>(R.id.time_and_seekbar_container)
            else -> return playerView.context.getSystemService("audio") as AudioManager
        }
    }
}
