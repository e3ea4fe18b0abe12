/*
 * Consumes results for the voicemail presenter, with the branch chosen by kind. Kind 0 gets a
 * source package and broadcasts a fetch request. Kind 1 is a periodic tick that moves the progress
 * display and pauses at the end or at a start position. Any other kind gets the Boolean result of
 * preparing the MediaPlayer. On success, that branch enables the controls and wires the click,
 * error, completion and seek listeners. It also starts playback if a route change was waiting.
 * StateChangeHandler subscribes the kind 0 and kind 2 consumers with delivery on the main thread.
 */
package voicemail

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.samsung.android.dialer.R
import logging.LogFormat
import app.Logger2
import io.reactivex.rxjava3.functions.Consumer
import app.telephony.TelephonyModel
import app.views.VoicemailPlayerView

class PlayerEventConsumer(val presenter: VoicemailPlayerPresenter, val kind: Int) : Consumer<Any> {
    override fun accept(obj: Any) {
        when (this.kind) {
            // str is the result of PlayerLoader kind 1 and is empty when no source package was
            // read. In that case setPackage is skipped and the broadcast is left implicit instead
            // of going to one package.
            0 -> {
                val str = obj as String
                Logger2.info("VoicemailPlayerPresenter", "Sending ACTION_FETCH_VOICEMAIL to $str")
                val view = presenter.view
                val dataSourceUri = presenter.dataSourceUri
                val playerView = view
                val intent = Intent("android.intent.action.FETCH_VOICEMAIL", dataSourceUri)
                if (str.isNotEmpty()) {
                    intent.setPackage(str)
                }
                playerView.context.sendBroadcast(intent)
            }
            1 -> {
                // Periodic position update while the player runs.
                val voicemailPlayerView = presenter.view
                // unusedCounter here is the presenter's durationMs holder, read with get() at each
                // comparison. presenter.unusedCounter is a separate field holding the last
                // position sent to the view.
                val unusedCounter = presenter.durationMs
                // Ticks arriving after the progress subscription is cleared or the player is
                // released do nothing.
                if (presenter.progressSubscription != null && !presenter.isReleased) {
                    val currentPosition = if (presenter.isPlayingSafely()) {
                        presenter.mediaPlayer.currentPosition
                    } else {
                        0
                    }
                    // While isStarting is set, a tick only waits for the first nonzero position
                    // and does not update progress. For example, ticks at 0, 0 and 120 clear the
                    // flag on 120, and the next tick is handled normally.
                    if (presenter.isStarting) {
                        if (currentPosition != 0) {
                            presenter.isStarting = false
                        }
                    } else if (currentPosition == unusedCounter.get()) {
                        LogFormat.logPositions(currentPosition, unusedCounter.get(), "PositionUpdater stop player at the end ", "/", "VoicemailPlayerPresenter")
                        presenter.pausePlayer(0, unusedCounter.get())
                    } else if (presenter.unusedCounter > currentPosition && !presenter.isFetchStarted) {
                        if (currentPosition == presenter.startPosition) {
                            LogFormat.logPositions(currentPosition, unusedCounter.get(), "PositionUpdater stop player at the start ", "/", "VoicemailPlayerPresenter")
                            presenter.pausePlayer(0, unusedCounter.get())
                            presenter.startPosition = 0
                        } else {
                            presenter.unusedCounter = currentPosition
                            voicemailPlayerView.updateProgress(currentPosition, unusedCounter.get())
                        }
                    } else {
                        presenter.unusedCounter = currentPosition
                        voicemailPlayerView.updateProgress(currentPosition, unusedCounter.get())
                        if (presenter.isFetchStarted) {
                            presenter.isFetchStarted = false
                        }
                    }
                }
            }
            else -> {
                // obj is the Boolean from PlayerLoader kind 0. It is true when the player is
                // prepared and false after a failed prepare that already released the presenter.
                if (obj as Boolean) {
                    // A prepare result that arrives during playback or after release is dropped,
                    // so controls and listeners are not reset mid-play.
                    if (presenter.isPlayingSafely() || presenter.isReleased) return
                    val playerView = presenter.view
                    playerView.playButton.isEnabled = true
                    playerView.speakerButton?.isEnabled = true
                    playerView.seekBar.isEnabled = true
                    playerView.errorText.visibility = View.GONE
                    presenter.isReady = true
                    // Kind 1 handles start and stop. The kind 2 speaker toggle is attached only
                    // when isSpeakerAvailable, that is hasEarpiece, is true.
                    playerView.playButton.setOnClickListener(PlayerClickHandler(presenter, 1))
                    val speakerClickHandler = PlayerClickHandler(presenter, 2)
                    if (playerView.isSpeakerAvailable) {
                        playerView.speakerButton?.setOnClickListener(speakerClickHandler)
                    }
                    presenter.mediaPlayer.setOnErrorListener(PlayerErrorListener(presenter, 0))
                    presenter.mediaPlayer.setOnCompletionListener(PlaybackCompletionListener(0, presenter))
                    // Reading duration in a bad player state throws IllegalStateException. The
                    // error hint is then shown, the presenter is released, and the rest of the
                    // setup is skipped.
                    try {
                        val duration = presenter.mediaPlayer.duration
                        playerView.updateProgress(0, duration)
                    } catch (e: IllegalStateException) {
                        Logger2.error("VoicemailPlayerPresenter", "Could not play voicemail - postSuccessfulPrepareAction " + e)
                        playerView.showErrorWithNomediaHint()
                        presenter.release()
                        return
                    }
                    playerView.onPlayerPrepared()
                    // setAudioFocusEnabled gets false here and gets true only on the start path
                    // below.
                    presenter.setAudioFocusEnabled(false)
                    playerView.seekBar.setOnSeekBarChangeListener(playerView.seekBarListener)
                    // When a route change is pending, playback starts right after prepare unless
                    // TelephonyModel reports a call. The flag is cleared only on the start path,
                    // so during a call it stays set and only a toast appears.
                    if (presenter.isRouteChangePending) {
                        val telephonyModel = presenter.components.store as TelephonyModel
                        if (!telephonyModel.isInCall()) {
                            presenter.routeAudio(playerView.isSpeakerOn)
                            presenter.setAudioFocusEnabled(true)
                            presenter.updatePlayerView(0)
                            presenter.mediaPlayer.start()
                            presenter.isRouteChangePending = false
                            presenter.hasStarted = true
                            presenter.updateProximitySensor(true)
                        } else {
                            // A failing toast is logged and not thrown, so the prepare callback
                            // still completes.
                            try {
                                Toast.makeText(playerView.context, R.string.unable_to_play_during_call_toast, Toast.LENGTH_SHORT).show()
                            } catch (e: Throwable) {
                                Logger2.error("VoicemailPlayerPresenter", e.message)
                            }
                        }
                    }
                } else {
                    // The loader already released the presenter on this path, so only the error
                    // hint remains to show.
                    presenter.view.showErrorWithNomediaHint()
                }
            }
        }
    }
}

/**
 * The speaker toggle switches between the earpiece and the speaker, so it is offered only when the
 * view's audio probe found a built-in earpiece (hasEarpiece; nothing else reads it). This is a guess.
 */
private val VoicemailPlayerView.isSpeakerAvailable: Boolean
    get() = hasEarpiece

// The player view's seek-bar listener is its lazyHolder, MultiTypeHolder(13): a SeslSeekBar listener whose target the
// player layout sets to this presenter (one thing, two names).
private val VoicemailPlayerView.seekBarListener: dialer.presenter.MultiTypeHolder get() = lazyHolder

// After prepare the view is put back in its idle, ready-to-play state: the older copy's view does this in resetPlayer
// (callback told "not playing"); the kept view's member for it is showPlayState().
private fun VoicemailPlayerView.onPlayerPrepared() = showPlayState()
