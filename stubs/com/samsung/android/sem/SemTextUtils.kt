@file:JvmName("SemTextUtils")

package com.samsung.android.sem

import android.text.TextPaint
import java.text.Normalizer
import java.util.Locale

// Stands in for the vendor framework's TextUtils.semGetPrefixCharForSpan: finds the characters
// of a text that a typed search prefix stands for, so a search result can highlight them even
// where they are written differently: other case, accents ("e" finds "é"), full-width forms,
// and Korean initial consonants ("ㄱㄴ" finds "김나"). Java calls it as
// SemTextUtils.semGetPrefixCharForSpan(paint, text, prefix), Kotlin without the class.

private const val HANGUL_FIRST = 0xAC00
private const val HANGUL_LAST = 0xD7A3
private const val HANGUL_SYLLABLES_PER_INITIAL = 588
private const val HANGUL_INITIALS = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ"

/**
 * The characters of [text] that match [prefix] (the first match), or null when the text has
 * none. The paint of the view that shows the text is not needed to compare characters.
 */
@Suppress("UNUSED_PARAMETER")
fun semGetPrefixCharForSpan(paint: TextPaint?, text: CharSequence?, prefix: CharArray?): CharArray? {
    if (text.isNullOrEmpty() || prefix == null || prefix.isEmpty()) {
        return null
    }
    val query = fold(String(prefix))
    if (query.isEmpty()) {
        return null
    }
    // The folded text, and for each of its characters the index of the text's character it came
    // from.
    val folded = StringBuilder()
    val source = ArrayList<Int>()
    for (i in text.indices) {
        val piece = fold(text[i].toString())
        folded.append(piece)
        repeat(piece.length) { source.add(i) }
    }
    for (start in 0..folded.length - query.length) {
        if (query.indices.all { k -> matches(query[k], folded[start + k]) }) {
            val from = source[start]
            val to = source[start + query.length - 1] + 1
            return text.subSequence(from, to).toString().toCharArray()
        }
    }
    return null
}

/** Lower case, compatibility forms and accents removed; Hangul syllables kept whole. */
private fun fold(s: String): String {
    val out = StringBuilder()
    for (c in s) {
        if (c.code in HANGUL_FIRST..HANGUL_LAST) {
            out.append(c)
        } else {
            out.append(
                Normalizer.normalize(c.toString(), Normalizer.Form.NFKD)
                    .replace(Regex("\\p{M}+"), "")
                    .lowercase(Locale.ROOT)
            )
        }
    }
    return out.toString()
}

/** Whether the typed [q] matches the text's [t]: the same, or t's Korean initial consonant. */
private fun matches(q: Char, t: Char): Boolean {
    if (q == t) {
        return true
    }
    if (t.code in HANGUL_FIRST..HANGUL_LAST) {
        return HANGUL_INITIALS[(t.code - HANGUL_FIRST) / HANGUL_SYLLABLES_PER_INITIAL] == q
    }
    return false
}
