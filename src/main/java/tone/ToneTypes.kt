package tone

import android.media.ToneGenerator

/**
 * The dialpad's key tones by name: "TONE_DTMF_0" to "TONE_DTMF_9", "TONE_DTMF_S" (the star key)
 * and "TONE_DTMF_P" (the pound key), each the ToneGenerator tone of that name.
 */
object ToneTypes {

    /**
     * The ToneGenerator tone for [name]; a name that is not a dialpad key tone throws
     * IllegalArgumentException.
     */
    @JvmStatic
    fun toToneId(name: String): Int = when (name) {
        "TONE_DTMF_0" -> ToneGenerator.TONE_DTMF_0
        "TONE_DTMF_1" -> ToneGenerator.TONE_DTMF_1
        "TONE_DTMF_2" -> ToneGenerator.TONE_DTMF_2
        "TONE_DTMF_3" -> ToneGenerator.TONE_DTMF_3
        "TONE_DTMF_4" -> ToneGenerator.TONE_DTMF_4
        "TONE_DTMF_5" -> ToneGenerator.TONE_DTMF_5
        "TONE_DTMF_6" -> ToneGenerator.TONE_DTMF_6
        "TONE_DTMF_7" -> ToneGenerator.TONE_DTMF_7
        "TONE_DTMF_8" -> ToneGenerator.TONE_DTMF_8
        "TONE_DTMF_9" -> ToneGenerator.TONE_DTMF_9
        "TONE_DTMF_S" -> ToneGenerator.TONE_DTMF_S
        "TONE_DTMF_P" -> ToneGenerator.TONE_DTMF_P
        else -> throw IllegalArgumentException("Not a dialpad tone: $name")
    }
}
