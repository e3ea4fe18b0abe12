package app.cache

import com.samsung.android.dialtacts.model.data.HanziToken

/**
 * The stroke keys of one character, for the dialpad's stroke name search. The token's source is
 * the character and its type says what target holds: 1 for a character below U+0100 (kept as it
 * is), 2 for a CJK ideograph found in the table (its stroke keys), 3 for anything else or an
 * ideograph not in the table (kept as it is).
 */
object StrokeTable {
    // The stroke table's data (each ideograph's stroke sequence) is not in this tree; ICU gives none.
    private val strokes: Map<Char, String> = emptyMap()

    @JvmStatic
    fun toStroke(c: Char): HanziToken {
        val token = HanziToken()
        val source = c.toString()
        token.source = source
        token.target = source
        val keys = strokes[c]
        token.type = when {
            c.code < 0x100 -> 1
            c.code < 0x4E00 || c.code >= 0x9FA6 || keys == null -> 3
            else -> 2
        }
        if (token.type == 2) {
            token.target = keys
        }
        return token
    }
}
