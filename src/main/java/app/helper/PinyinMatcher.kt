package app.helper

import android.icu.text.Transliterator
import android.text.TextUtils
import com.samsung.android.dialtacts.model.data.SimAccountInfo

/**
 * The plain (not fuzzy) search reading of one character, for the pinyin highlighter
 * (ChineseHighlighter's single-character fallback): the same classes as MiscHelper.getTokens reads
 * a name by. A character below U+0080 stays as it is; a Han character (U+0250 and above, outside
 * U+1E00 to U+1EFE) becomes its Han-Latin pinyin, or stays as it is when the transliterator gives
 * nothing or no change; the rest of the Latin range is folded to ASCII when Latin-Ascii is there.
 * The reading is written into [SimAccountInfo.accountId] of the result the caller hands in.
 */
object PinyinMatcher {

    /**
     * [latinAscii] and [hanLatin] are MiscHelper's two transliterators (secondaryTable and
     * primaryTable). Without Han-Latin (missing transliterator data) a Han character stays as it is.
     */
    @JvmStatic
    fun convert(character: Char, result: SimAccountInfo, latinAscii: Transliterator?, hanLatin: Transliterator?) {
        val letter = Character.toString(character)
        result.accountId = when {
            character < '\u0080' -> letter
            character >= '\u0250' && ('\u1e00' > character || character >= '\u1eff') -> {
                val pinyin = hanLatin?.transliterate(letter)
                if (TextUtils.isEmpty(pinyin)) letter else pinyin
            }
            else -> latinAscii?.transliterate(letter) ?: letter
        }
    }
}
