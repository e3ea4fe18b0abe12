package app.cache

import android.icu.text.Transliterator
import com.samsung.android.dialtacts.model.data.HanziToken

/**
 * The bopomofo (zhuyin) reading of one character, for the dialpad's zhuyin name search. The
 * token's source is the character and its type says what target holds: 1 for a character below
 * U+0100 (kept as it is), 2 for a CJK ideograph with its reading in bopomofo letters (no tone
 * marks), 3 for anything else or an ideograph without a reading (kept as it is). The readings come
 * from ICU's Han-Latin and Latin-Bopomofo transliterations.
 */
object ZhuyinTable {
    private val toBopomofo: Transliterator by lazy {
        Transliterator.getInstance("Han-Latin; Latin-Bopomofo")
    }

    @JvmStatic
    fun toPhonetic(c: Char): HanziToken {
        val token = HanziToken()
        val source = c.toString()
        token.source = source
        token.target = source
        token.type = when {
            c.code < 0x100 -> 1
            c.code < 0x4E00 || c.code >= 0x9FA6 -> 3
            else -> 2
        }
        if (token.type == 2) {
            val transliterated = synchronized(this) { toBopomofo.transliterate(source) }
            // Only the bopomofo letters are kept; tone marks and anything left untransliterated go.
            val reading = transliterated.filter { it in '\u3105'..'\u312F' || it in '\u31A0'..'\u31BF' }
            if (reading.isEmpty()) {
                token.type = 3
            } else {
                token.target = reading
            }
        }
        return token
    }
}
