/*
 * Plays one key sound from a file through a SoundPool limited to one stream. The constructor loads
 * the file once, playTone replays it while enabled, and dispose releases the pool. The tone
 * argument is never read, so every key sounds the same.
 */
package app.dialpad.tone

import android.media.AudioAttributes
import android.media.SoundPool
import app.Logger2
import dialpad.tone.ToneDataSource as ToneSource
import com.samsung.android.sem.semSetSituationType
import com.samsung.android.sem.semSetStreamType

class DialpadToneDataSource(path: String) : ToneSource {

    private val pool: SoundPool
    private val toneId: Int
    private var toneEnabled = true

    init {
        Logger2.info("DialpadToneThemeDataSource", "use sound theme for dialer tone generation")
        pool = SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                .build())
            .build()
        pool.semSetStreamType(1)
        // load returns a sound id at once while decoding runs in the background, so a play before
        // decoding ends produces no sound.
        toneId = pool.load(path, 1)
        Logger2.info("DialpadToneThemeDataSource", "end of construction")
    }

    override fun playTone(tone: Int, volume: Float) {
        if (toneEnabled) {
            pool.semSetSituationType(toneId, "stv_key_tone")
            // Both channels get the same volume, with priority 0, no loop and normal rate.
            pool.play(toneId, volume, volume, 0, 0, 1f)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        toneEnabled = enabled
    }

    override fun dispose() {
        pool.release()
    }

    /**
     * Does nothing, so loudness comes only from the volume passed to each playTone call.
     */
    override fun setVolume(volume: Float) {}
}
