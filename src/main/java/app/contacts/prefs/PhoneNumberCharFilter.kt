package app.contacts.prefs

import android.text.TextUtils

/**
 * The character checks the contact editor's save path makes on field text:
 * - whether a field holds any content at all (RawContactDataHelper keeps an entry only when one of its
 *   fields has a character outside [ignoredChars]);
 * - which characters a searchable field loses on merge (ContactMerger.mergeValues drops a flagged
 *   character together with the one after it: the two halves of a surrogate pair, that is a
 *   character outside the Basic Multilingual Plane such as an emoji).
 * Worked out from the callers only (no source names the set or the rule).
 */
object PhoneNumberCharFilter {

    /** Characters that are no content on their own: white space and the invisible format marks. */
    @JvmField
    val ignoredChars: Set<Char> = setOf(
        ' ', '\t', '\n', '\r', '\u000b', '\u000c', '\u00a0',
        '\u200b', '\u200c', '\u200d', '\u200e', '\u200f',
        '\u2028', '\u2029', '\u202a', '\u202b', '\u202c', '\u202d', '\u202e', '\u2060', '\ufeff',
    )

    /** Whether the value has a printable character (TextUtils.isGraphic on a non-empty value). */
    @JvmStatic
    fun hasText(value: String?): Boolean = !TextUtils.isEmpty(value) && TextUtils.isGraphic(value)

    /** Whether the value holds a character that [shouldSkip] drops. */
    @JvmStatic
    fun containsFilterable(value: String?): Boolean {
        if (value == null) {
            return false
        }
        for (index in value.indices) {
            if (shouldSkip(value[index], value)) {
                return true
            }
        }
        return false
    }

    /** A high surrogate: the first half of a pair, dropped together with the low half after it. */
    @JvmStatic
    fun shouldSkip(c: Char, value: String): Boolean = Character.isHighSurrogate(c)
}
