package session

import playback.VoiceDisposable
import voice.VoiceDisposableImpl

/**
 * The session slot of the dialer's call-log view holder (DialerDependencies.createCallLogViewHolder): a voice playback
 * holder of the caller's own, which the holder's dispose3 disposes as its VoiceDisposable.
 */
object SessionProvider {
    @JvmStatic
    fun createSession(): VoiceDisposable = VoiceDisposableImpl()
}
