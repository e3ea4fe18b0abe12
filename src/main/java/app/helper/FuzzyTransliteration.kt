package app.helper

import android.icu.text.Transliterator
import android.text.TextUtils

/**
 * The fuzzy pinyin reading of one character, for the search in China (CscFeatureUtil
 * .isFuzzySearchEnabled). Characters are classed as in MiscHelper.getTokens; a Han character's
 * pinyin is followed by the readings a fuzzy search also accepts: the retroflex initials zh, ch and
 * sh read as z, c and s (and the other way round), and the nasal finals ang, eng and ing as an, en
 * and in (and the other way round). ZHANG gives ZHANG,ZANG,ZHAN,ZAN.
 */
object FuzzyTransliteration {
    private val INITIALS = arrayOf("ZH" to "Z", "CH" to "C", "SH" to "S")

    private val FINALS = arrayOf("ANG" to "AN", "ENG" to "EN", "ING" to "IN")

    @JvmStatic
    fun transliterate(character: Char, token: FuzzyToken, latinAscii: Transliterator?, hanLatin: Transliterator) {
        var letter = Character.toString(character)
        token.raw = letter
        if (character < '\u0080') {
            token.type = 1
            token.target = letter
        } else if (character >= '\u0250' && ('\u1e00' > character || character >= '\u1eff')) {
            val pinyin = hanLatin.transliterate(letter)
            if (TextUtils.isEmpty(pinyin) || TextUtils.equals(letter, pinyin)) {
                token.type = 3
                token.target = letter
            } else {
                token.type = 2
                token.target = fuzzyReadings(pinyin).joinToString(",")
            }
        } else {
            token.type = 1
            if (latinAscii != null) {
                letter = latinAscii.transliterate(letter)
            }
            token.target = letter
        }
    }

    /** The pinyin first, then each other reading once; an upper-case pinyin is expected. */
    @JvmStatic
    fun fuzzyReadings(pinyin: String): List<String> {
        val readings = LinkedHashSet<String>()
        readings.add(pinyin)
        val initialForms = LinkedHashSet<String>()
        initialForms.add(pinyin)
        for ((retroflex, plain) in INITIALS) {
            if (pinyin.startsWith(retroflex)) {
                initialForms.add(plain + pinyin.substring(retroflex.length))
                break
            }
            if (pinyin.startsWith(plain) && !pinyin.startsWith(plain + "H")) {
                initialForms.add(retroflex + pinyin.substring(plain.length))
                break
            }
        }
        for (form in initialForms) {
            readings.add(form)
        }
        for (form in initialForms) {
            for ((nasal, plain) in FINALS) {
                if (form.endsWith(nasal)) {
                    readings.add(form.substring(0, form.length - nasal.length) + plain)
                    break
                }
                if (form.endsWith(plain)) {
                    readings.add(form + "G")
                    break
                }
            }
        }
        return ArrayList(readings)
    }
}
