package app.letterring

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps out of a lettering (call message) text every character KSC5601 cannot carry, emoji and
 * other symbols outside the set included, since the message length and the message itself are
 * in KSC5601. Typed or pasted text keeps its other characters.
 */
class LetterringInputFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val encoder = MessageLengthUtil.KSC5601.newEncoder()
        val kept = StringBuilder(end - start)
        var dropped = false
        for (i in start until end) {
            val c = source[i]
            if (encoder.canEncode(c)) {
                kept.append(c)
            } else {
                dropped = true
            }
        }
        // null keeps the input as it is.
        return if (dropped) kept else null
    }
}
