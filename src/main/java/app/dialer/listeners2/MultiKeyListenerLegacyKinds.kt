/*
 * Handles hardware keys on a voicemail player's seek bar for kind 2. Space or Enter toggles
 * playback. Left and Right start a key-driven seek: flagN marks that a seek is in progress, and
 * flagM records whether playback was paused for it. At either end of the bar, focus moves to the
 * next view in that direction. On Left or Right release during a seek, onSeekStop receives flagM
 * and both flags are cleared.
 */
package app.dialer.listeners2

import android.view.KeyEvent
import android.view.View
import app.calls.ui2.VoicemailPlayerView
import app.Logger2
import app.text.DebugLog

// MultiKeyListener's kind 2 is constructed only by app.calls.ui2.VoicemailPlayerView, the lesser voicemail copy, which nothing here reaches; this file stays out of the build.
internal class MultiKeyListenerLegacyKinds(val kind: Int, val target: Any?) : View.OnKeyListener {
    /**
     * The listener consumes only Space and Enter on key down by returning true. Every other event
     * returns false, so the view's default key handling also runs.
     */
    override fun onKey(v: View?, key: Int, event: KeyEvent): Boolean {
        when (this.kind) {
            2 -> {
                (this.target as VoicemailPlayerView).let {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Both flags are cleared before toggling, so a seek in progress is
                        // abandoned without calling onSeekStop.
                        if (key == KeyEvent.KEYCODE_SPACE || key == KeyEvent.KEYCODE_ENTER) {
                            it.flagM = false
                            it.flagN = false
                            val presenter = it.presenter
                            it.onPlayPauseKey()
                            presenter.togglePlayback()
                            return true
                        } else if (key == KeyEvent.KEYCODE_DPAD_UP || key == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Up and Down end any key seek without calling onSeekStop.
                            it.flagM = false
                            it.flagN = false
                        } else if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // The seek is set up only on the first down event. Repeated down
                            // events while the key is held keep the flagM value recorded at the
                            // start.
                            if (!it.flagN) {
                                Logger2.debug("VoicemailPlayerView", "startTrackingTouchByKey")
                                it.flagN = true
                                it.flagM = it.presenter.pauseIfPlaying()
                            }

                            // At progress 0, focus moves to the view on the left when that view is
                            // focusable. flagN is then cleared, so the later key release does not
                            // call onSeekStop.
                            if (it.seekBar.progress <= 0) {
                                val focusSearch = it.seekBar.focusSearch(View.FOCUS_LEFT)
                                Logger2.debug("VoicemailPlayerView", "changeFocus")
                                if (focusSearch != null && focusSearch.isFocusable())
                                    focusSearch.requestFocus()

                                it.flagN = false
                            }
                        } else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (!it.flagN) {
                                Logger2.debug("VoicemailPlayerView", "stopTrackingTouchByKey")
                                it.flagN = true
                                it.flagM = it.presenter.pauseIfPlaying()
                            }

                            // This mirrors the Left case at the other end of the bar: at max
                            // progress, focus moves right and the seek state is cleared.
                            if (it.seekBar.progress >= it.seekBar.max) {
                                val focusSearch = it.seekBar.focusSearch(View.FOCUS_RIGHT)
                                Logger2.debug("VoicemailPlayerView", "changeFocus")
                                if (focusSearch != null && focusSearch.isFocusable())
                                    focusSearch.requestFocus()

                                it.flagN = false
                            }
                        }
                    } else if (it.flagN && event.getAction() == KeyEvent.ACTION_UP && (key == KeyEvent.KEYCODE_DPAD_LEFT || key == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                        DebugLog.printBooleanValue("onKeyPressed UP ", "VoicemailPlayerView", it.flagM)
                        it.presenter.onSeekStop(it.flagM)
                        it.flagM = false
                        it.flagN = false
                    }
                }

                // Even the handled cases return false here, so default handling still runs for
                // every event except Space and Enter.
                return false
            }
            else -> return false
        }
    }
}
