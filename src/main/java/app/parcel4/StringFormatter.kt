package app.parcel4

import app.Logger2

/**
 * Message builders and helpers for the app's int-coded enums. Such an enum value is its ordinal
 * plus one, with 0 standing for null; equal values hash alike and compare equal.
 */
object StringFormatter {

    // ---- int-coded enum values -----------------------------------------------------------------

    /** The 0-based ordinal of a value coded from 1. */
    @JvmStatic
    fun ordinal(value: Int): Int = value - 1

    @JvmStatic fun ordinalOf(value: Int): Int = ordinal(value)
    @JvmStatic fun toOrdinal(value: Int): Int = ordinal(value)
    @JvmStatic fun toOrdinalIndex(value: Int): Int = ordinal(value)
    @JvmStatic fun toIndex(value: Int): Int = ordinal(value)
    @JvmStatic fun toKeyIndex(value: Int): Int = ordinal(value)
    @JvmStatic fun toButtonIndex(value: Int): Int = ordinal(value)
    @JvmStatic fun toStatusOrdinal(value: Int): Int = ordinal(value)
    @JvmStatic fun toTypeValue(value: Int): Int = ordinal(value)
    @JvmStatic fun typeName(value: Int): Int = ordinal(value)
    @JvmStatic fun formatType(value: Int): Int = ordinal(value)
    @JvmStatic fun getListType(value: Int): Int = ordinal(value)
    @JvmStatic fun statusOf(value: Int): Int = ordinal(value)
    @JvmStatic fun toDisplayCode(value: Int): Int = ordinal(value)
    @JvmStatic fun displayModeOf(value: Int): Int = ordinal(value)
    @JvmStatic fun getServiceCode(value: Int): Int = ordinal(value)
    @JvmStatic fun getSettingValue(value: Int): Int = ordinal(value)
    @JvmStatic fun toDirectionType(value: Int): Int = ordinal(value)
    @JvmStatic fun classify(value: Int): Int = ordinal(value)

    /** All values of an enum with the given number of constants: 1 to count. */
    @JvmStatic
    fun values(count: Int): IntArray = IntArray(count) { it + 1 }

    @JvmStatic
    fun enumValues(count: Int): IntArray = values(count)

    @JvmStatic fun areEqual(first: Int, second: Int): Boolean = first == second
    @JvmStatic fun valuesEqual(first: Int, second: Int): Boolean = first == second
    @JvmStatic fun sameValue(first: Int, second: Int): Boolean = first == second
    @JvmStatic fun isSameValue(first: Int, second: Int): Boolean = first == second
    @JvmStatic fun matches(first: Int, second: Int): Boolean = first == second
    @JvmStatic fun hasFlag(value: Int, expected: Int): Boolean = value == expected

    @JvmStatic fun hashOf(value: Int): Int = value
    @JvmStatic fun hashValue(value: Int): Int = value
    @JvmStatic fun valueHash(value: Int): Int = value

    // ---- layout --------------------------------------------------------------------------------

    /** Top of a child of childHeight centred in a row of rowHeight that starts at top. */
    @JvmStatic
    fun centerOffset(rowHeight: Int, childHeight: Int, divisor: Int, top: Int): Int =
        top + (rowHeight - childHeight) / divisor

    // ---- messages ------------------------------------------------------------------------------

    @JvmStatic
    fun concat(first: String, value: Int, second: String): StringBuilder =
        StringBuilder(first).append(value).append(second)

    /** The value is written after the first text (the form Java callers use with the value first). */
    @JvmStatic
    fun concat(value: Int, first: String, second: String): StringBuilder = concat(first, value, second)

    @JvmStatic
    fun builder(first: String, value: Int, second: String): StringBuilder = concat(first, value, second)

    @JvmStatic
    fun newBuilder(first: String, value: Int, second: String): StringBuilder = concat(first, value, second)

    /** The value is written after the first text. */
    @JvmStatic
    fun newBuilder(value: Int, first: String, second: String): StringBuilder = concat(first, value, second)

    @JvmStatic
    fun startBuilder(first: String, value: Int, second: String): StringBuilder = concat(first, value, second)

    @JvmStatic
    fun startWithInt(first: String, value: Int, second: String): StringBuilder = concat(first, value, second)

    @JvmStatic
    fun startWithInt(value: Int, first: String, second: String): StringBuilder = concat(first, value, second)

    @JvmStatic
    fun format(first: String, value: Int, second: String): StringBuilder = concat(first, value, second)

    @JvmStatic
    fun format(value: Any?, text: String): String = text + value

    @JvmStatic
    fun e(first: String, value: Int, second: String): String = concat(first, value, second).toString()

    @JvmStatic
    fun buildWithInt(value: Int, first: String, second: String): StringBuilder = concat(first, value, second)

    @JvmStatic
    fun concatInt(value: Int, first: String, second: String): StringBuilder = concat(first, value, second)

    @JvmStatic
    fun formatWithInt(value: Int, first: String, second: String): StringBuilder = concat(first, value, second)

    @JvmStatic
    fun appendCode(value: Int, first: String, second: String): StringBuilder = concat(first, value, second)

    @JvmStatic
    fun f(value: Int, first: String, second: String): StringBuilder = concat(first, value, second)

    @JvmStatic
    fun logInt(value: Int, text: String, tag: String) {
        Logger2.debug(tag, text + value)
    }

    @JvmStatic
    fun logWithIndex(text: String, value: Int, tag: String) {
        Logger2.debug(tag, text + value)
    }
}
