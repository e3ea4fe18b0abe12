package voicemail

import android.view.View
import app.views.VoicemailPlayerView

class PlayerClickHandler(val presenter: VoicemailPlayerPresenter, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.kind) {
            // Kinds 0 and 1 both toggle start and stop.
            0, 1 -> {
                presenter.onClickStartStopButton()
            }
            else -> {
                // Any other kind flips the speaker and saves the new state. Audio is rerouted only
                // while playing, and audio focus is updated either way.
                val playerView = presenter.view
                var z = playerView.isSpeakerOn
                val speakerSettings = presenter.fileProvider
                z = !z
                speakerSettings.saveSpeakerState(z)
                playerView.updateSpeakerButton(z)
                if (presenter.isPlayingSafely()) {
                    presenter.routeAudio(z)
                }
                presenter.setAudioFocusEnabled(true)
            }
        }
    }
}

// The speaker state's store: nothing in the tree keeps or reads a saved speaker state (the view's isSpeakerOn, set by
// updateSpeakerButton right after, is what the presenter reads), so the save is the presenter's own log line.
private val VoicemailPlayerPresenter.fileProvider: VoicemailPlayerPresenter get() = this

private fun VoicemailPlayerPresenter.saveSpeakerState(isOn: Boolean) {
    app.Logger2.debug("VoicemailPlayerPresenter", "saveSpeakerState : $isOn")
}
