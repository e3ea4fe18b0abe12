package text

/**
 * Makes a message read naturally after a word has been put into it. Korean resource strings write
 * a particle whose form depends on the word before it as both forms, e.g. "%s을(를)" or "%s(으)로";
 * naturalizeText keeps the one form that fits the syllable before it (with or without a final
 * consonant). Where the word before is not a Hangul syllable, or the text has no such pair, the text
 * is returned unchanged.
 *
 * Written from its callers (a spam tag or SIM label inserted into a message); a guess.
 */
class TextNaturalizer {

    /** Returns [text] with each two-form particle reduced to the form the word before it takes. */
    fun naturalizeText(text: String): String {
        var result = text
        for ((afterConsonant, afterVowel) in PAIRS) {
            result = reduce(result, "$afterConsonant($afterVowel)", afterConsonant, afterVowel, false)
            result = reduce(result, "$afterVowel($afterConsonant)", afterConsonant, afterVowel, false)
        }
        // "(으)로": "로" after a vowel or a final ㄹ, "으로" after any other final consonant.
        result = reduce(result, "(으)로", "으로", "로", true)
        return result
    }

    private fun reduce(
        text: String,
        pattern: String,
        afterConsonant: String,
        afterVowel: String,
        rieulTakesVowelForm: Boolean
    ): String {
        var index = text.indexOf(pattern)
        if (index < 0) return text
        val out = StringBuilder()
        var from = 0
        while (index >= 0) {
            out.append(text, from, index)
            val before = if (index > 0) text[index - 1] else ' '
            val finalIndex = finalConsonantIndex(before)
            val replacement = when {
                finalIndex < 0 -> pattern
                finalIndex == 0 -> afterVowel
                rieulTakesVowelForm && finalIndex == FINAL_RIEUL -> afterVowel
                else -> afterConsonant
            }
            out.append(replacement)
            from = index + pattern.length
            index = text.indexOf(pattern, from)
        }
        out.append(text, from, text.length)
        return out.toString()
    }

    /** The final-consonant index of a Hangul syllable (0 = none), or -1 for any other character. */
    private fun finalConsonantIndex(c: Char): Int {
        if (c < HANGUL_FIRST || c > HANGUL_LAST) return -1
        return (c - HANGUL_FIRST) % FINAL_COUNT
    }

    private companion object {
        const val HANGUL_FIRST = '\uAC00'
        const val HANGUL_LAST = '\uD7A3'
        const val FINAL_COUNT = 28
        const val FINAL_RIEUL = 8

        /** Particle pairs: the form after a final consonant, then the form after a vowel. */
        val PAIRS = listOf(
            "을" to "를",
            "이" to "가",
            "은" to "는",
            "과" to "와",
            "아" to "야",
            "이라" to "라",
            "이에요" to "예요"
        )
    }
}
