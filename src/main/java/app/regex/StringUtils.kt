/*
 * Wraps Kotlin string, StringBuilder, resource, LayoutInflater and logging calls as static methods
 * that Java callers can reach through @JvmStatic, and many of these methods are aliases of one
 * another. Several names forward to a shared target (the four-part concat, the five-part concat
 * with ints or booleans, contains, matches, build, createException), so changing that target
 * changes every alias. Methods that return a StringBuilder hand back an open builder the caller
 * keeps appending to. Methods that take a builder write into the caller's own builder. The object
 * holds no state, and the resource and logging helpers go through Logger2.
 */
package app.regex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.Logger2

/**
 * Text helpers shared by the app: joining message parts, searching and splitting text, reading
 * string resources and inflating list items. Messages are built in argument order, except that a
 * leading number before a message text is appended after the text ("Unknown type : 3").
 */
object StringUtils {

    // ---- joining -------------------------------------------------------------------------------

    @JvmStatic
    fun concat(first: String, second: String): String = first + second

    /**
     * A null value is written as the text "null": concat("count: ", null) gives "count: null".
     */
    @JvmStatic
    fun concat(text: String, value: Any?): String = text + value

    /** The value comes first in the call but is written after the message text. */
    @JvmStatic
    fun concat(value: Any?, text: String): String = text + value

    /**
     * StringBuilder.append writes "null" for a null part, so concat(1, null, "x") gives "1nullx".
     */
    @JvmStatic
    fun concat(first: Any?, second: Any?, third: Any?): String =
        StringBuilder().append(first).append(second).append(third).toString()

    /**
     * The parts are written in call order with nothing between them.
     */
    @JvmStatic
    fun concat(first: Any?, second: Any?, third: Any?, fourth: Any?): String =
        StringBuilder().append(first).append(second).append(third).append(fourth).toString()

    /** Gives first + a + second + b + third, open for more appends. */
    @JvmStatic
    fun concat(a: Int, b: Int, first: String, second: String, third: String): StringBuilder =
        StringBuilder(first).append(a).append(second).append(b).append(third)

    /**
     * Booleans print as true or false: ("a=", true, ", b=", false, "") builds "a=true, b=false".
     */
    @JvmStatic
    fun concat(first: String, a: Boolean, second: String, b: Boolean, third: String): StringBuilder =
        StringBuilder(first).append(a).append(second).append(b).append(third)

    /**
     * Gives the same result as the four-part concat.
     */
    @JvmStatic
    fun join(first: Any?, second: Any?, third: Any?, fourth: Any?): String = concat(first, second, third, fourth)

    /**
     * The value is written after the text: join(3, "Unknown type : ") gives "Unknown type : 3".
     */
    @JvmStatic
    fun join(value: Int, text: String): String = text + value

    /**
     * Adds no characters of its own; any delimiters must be passed among the four parts.
     */
    @JvmStatic
    fun wrapWithDelimiters(first: Any?, second: Any?, third: Any?, fourth: Any?): String =
        concat(first, second, third, fourth)

    /**
     * Same text-then-value order as join.
     */
    @JvmStatic
    fun buildMessage(value: Int, text: String): String = text + value

    /**
     * Same order as concat(a, b, first, second, third).
     */
    @JvmStatic
    fun buildMessage(a: Int, b: Int, first: String, second: String, third: String): StringBuilder =
        concat(a, b, first, second, third)

    /**
     * Does no pattern substitution; it only appends value to text, as buildMessage does.
     */
    @JvmStatic
    fun format(value: Int, text: String): String = text + value

    @JvmStatic
    fun format(a: Int, b: Int, first: String, second: String, third: String): StringBuilder =
        concat(a, b, first, second, third)

    /**
     * The int is written after the text, not before: prefixWithInt(5, "slot") gives "slot5".
     */
    @JvmStatic
    fun prefixWithInt(value: Int, text: String): String = text + value

    /**
     * Same text-then-value order: typeFilter(2, "type=") gives "type=2".
     */
    @JvmStatic
    fun typeFilter(value: Int, text: String): String = text + value

    /** "rcs_user_setting" with slot 2 gives "rcs_user_setting2". */
    @JvmStatic
    fun withSlotSuffix(slot: Int, name: String): String = name + slot

    /**
     * Five-part order first, a, second, b, third: buildCountMessage(2, 5, "(", "/", ")") holds
     * "(2/5)".
     */
    @JvmStatic
    fun buildCountMessage(a: Int, b: Int, first: String, second: String, third: String): StringBuilder =
        concat(a, b, first, second, third)

    @JvmStatic
    fun buildTwoInts(a: Int, b: Int, first: String, second: String, third: String): StringBuilder =
        concat(a, b, first, second, third)

    @JvmStatic
    fun buildWithInts(a: Int, b: Int, first: String, second: String, third: String): StringBuilder =
        concat(a, b, first, second, third)

    @JvmStatic
    fun startWithInts(a: Int, b: Int, first: String, second: String, third: String): StringBuilder =
        concat(a, b, first, second, third)

    @JvmStatic
    fun startBuilder(a: Int, b: Int, first: String, second: String, third: String): StringBuilder =
        concat(a, b, first, second, third)

    /**
     * The Boolean overload of startBuilder, forwarding to the Boolean concat.
     */
    @JvmStatic
    fun startBuilder(first: String, a: Boolean, second: String, b: Boolean, third: String): StringBuilder =
        concat(first, a, second, b, third)

    @JvmStatic
    fun startWithBooleans(first: String, a: Boolean, second: String, b: Boolean, third: String): StringBuilder =
        concat(first, a, second, b, third)

    @JvmStatic
    fun buildWithFlags(first: String, a: Boolean, second: String, b: Boolean, third: String): StringBuilder =
        concat(first, a, second, b, third)

    @JvmStatic
    fun joinValues(first: String, a: Boolean, second: String, b: Boolean, third: String): StringBuilder =
        concat(first, a, second, b, third)

    /**
     * A null part is appended as "null": builderOf(null, "x") holds "nullx".
     */
    @JvmStatic
    fun builderOf(first: String?, second: String?): StringBuilder = StringBuilder().append(first).append(second)

    @JvmStatic
    fun prefixed(first: String?, second: String?): StringBuilder = builderOf(first, second)

    @JvmStatic
    fun withSeparator(first: String?, second: String?): StringBuilder = builderOf(first, second)

    /**
     * String concatenation on nullable strings writes "null" for a null part, so combine(null,
     * null) is "nullnull".
     */
    @JvmStatic
    fun combine(first: String?, second: String?): String = first + second

    @JvmStatic
    fun joinThree(first: Any?, second: Any?, third: Any?): String = concat(first, second, third)

    /**
     * Returns a finished String, unlike builderOf, which returns an open builder.
     */
    @JvmStatic
    fun concatTwo(first: Any?, second: Any?): String = StringBuilder().append(first).append(second).toString()

    @JvmStatic
    fun concatThree(first: Any?, second: Any?, third: Any?): String = concat(first, second, third)

    /** first + a + second + b + third. */
    @JvmStatic
    fun concat(first: String, a: Int, second: String, b: Int, third: String): String =
        build(first, a, second, b, third).toString()

    /**
     * Backs the five-part concat with ints, which only calls toString on this builder.
     */
    @JvmStatic
    fun build(first: String, a: Int, second: String, b: Int, third: String): StringBuilder =
        StringBuilder(first).append(a).append(second).append(b).append(third)

    /**
     * The three-part concat gives the text of the same sequence.
     */
    @JvmStatic
    fun build(first: Any?, second: Any?, third: Any?): StringBuilder =
        StringBuilder().append(first).append(second).append(third)

    /**
     * Example: ("Item ", 3, " of") holds "Item 3 of", ready for more appends.
     */
    @JvmStatic
    fun startBuilder(first: String, value: Int, second: String): StringBuilder =
        StringBuilder(first).append(value).append(second)

    @JvmStatic
    fun appendInt(value: Int, text: String): String = text + value

    /**
     * Long overload of the text-then-value order: (10L, "id=") gives "id=10".
     */
    @JvmStatic
    fun prefixLong(value: Long, text: String): String = text + value

    /** first + second + third + value + fourth, open for more appends. */
    @JvmStatic
    fun appendWithInt(value: Int, first: String?, second: String?, third: String?, fourth: String?): StringBuilder =
        StringBuilder().append(first).append(second).append(third).append(value).append(fourth)

    /** The builder's text followed by value and suffix. */
    @JvmStatic
    fun wrapWithSuffix(text: Any?, value: Any?, suffix: Any?): String =
        StringBuilder().append(text).append(value).append(suffix).toString()

    /**
     * Writes into the caller's builder before reading it, so the builder still holds value and
     * suffix afterwards. Example: a builder holding "Scale ", with 1.5f and 'x', gives "Scale
     * 1.5x".
     */
    @JvmStatic
    fun appendAndToString(builder: StringBuilder, value: Float, suffix: Char): String =
        builder.append(value).append(suffix).toString()

    /**
     * A null suffix is appended as "null".
     */
    @JvmStatic
    fun appendAndToString(builder: StringBuilder, value: Int, suffix: String?): String =
        builder.append(value).append(suffix).toString()

    /** Appends a, first, b and second to the builder and hands the same builder back. */
    @JvmStatic
    fun appendPairs(builder: StringBuilder, a: Any?, first: String?, b: Any?, second: String?): StringBuilder =
        builder.append(a).append(first).append(b).append(second)

    /** Appends the three parts to the builder and hands the same builder back. */
    @JvmStatic
    fun appendAll(builder: StringBuilder, first: Any?, second: Any?, third: Any?): StringBuilder =
        builder.append(first).append(second).append(third)

    /**
     * Four-part form; the caller's builder is changed and returned.
     */
    @JvmStatic
    fun appendAll(builder: StringBuilder, first: Any?, second: Any?, third: Any?, fourth: Any?): StringBuilder =
        builder.append(first).append(second).append(third).append(fourth)

    @JvmStatic
    fun appendFourStrings(builder: StringBuilder, first: Any?, second: Any?, third: Any?, fourth: Any?): StringBuilder =
        builder.append(first).append(second).append(third).append(fourth)

    /**
     * Example: appendKeyValue(builder, "id", "=", 7) adds "id=7" to whatever the builder already
     * holds.
     */
    @JvmStatic
    fun appendKeyValue(builder: StringBuilder, key: Any?, separator: Any?, value: Any?): StringBuilder =
        builder.append(key).append(separator).append(value)

    /** Two key/value pairs in a new map. */
    @JvmStatic
    fun toHashMap(key1: String, value1: String?, key2: String, value2: String?): HashMap<String, String?> {
        // A HashMap keeps one entry per key, so an equal key1 and key2 leave only value2.
        val map = HashMap<String, String?>()
        map[key1] = value1
        map[key2] = value2
        return map
    }

    /** Name of a service bind state: 1 unbound, 2 binding, 3 bound. */
    @JvmStatic
    fun stateName(state: Int): String {
        // Any other code, including 0 and negatives, gives the four-letter text "null", not a null
        // reference.
        return when (state) {
            1 -> "UNBOUND"
            2 -> "BINDING"
            3 -> "BOUND"
            else -> "null"
        }
    }

    // ---- searching and comparing ---------------------------------------------------------------

    @JvmStatic
    @JvmOverloads
    fun contains(text: CharSequence?, other: CharSequence, ignoreCase: Boolean = false): Boolean =
        text != null && text.contains(other, ignoreCase)

    /**
     * A null text gives false rather than failing, because contains tests text for null first.
     */
    @JvmStatic
    fun containsText(text: CharSequence?, other: CharSequence): Boolean = contains(text, other, false)

    /**
     * Same as contains, with case handling left to the caller.
     */
    @JvmStatic
    fun containsIgnoreCase(text: CharSequence?, other: CharSequence, ignoreCase: Boolean): Boolean =
        contains(text, other, ignoreCase)

    /** True when the text holds the other text, as a phone account id holds "CMC". */
    @JvmStatic
    @JvmOverloads
    fun matches(text: CharSequence?, other: CharSequence?, ignoreCase: Boolean = false): Boolean =
        text != null && other != null && text.contains(other, ignoreCase)

    /**
     * A null in either argument gives false.
     */
    @JvmStatic
    fun matchesText(text: CharSequence?, other: CharSequence?): Boolean = matches(text, other, false)

    /**
     * Nullable String equals treats two nulls as equal, so (null, null, false) is true, while a
     * single null gives false.
     */
    @JvmStatic
    fun matchesIgnoreCase(first: String?, second: String?, ignoreCase: Boolean): Boolean =
        first.equals(second, ignoreCase)

    /**
     * Ignores case by default, unlike isEqual and equals, which compare exactly unless told
     * otherwise.
     */
    @JvmStatic
    @JvmOverloads
    fun equalsIgnoreCase(first: String?, second: String?, ignoreCase: Boolean = true): Boolean =
        first.equals(second, ignoreCase)

    @JvmStatic
    @JvmOverloads
    fun isEqual(first: String?, second: String?, ignoreCase: Boolean = false): Boolean =
        first.equals(second, ignoreCase)

    @JvmStatic
    @JvmOverloads
    fun isSameText(first: String?, second: String?, ignoreCase: Boolean = false): Boolean =
        first.equals(second, ignoreCase)

    /**
     * A null text gives false: startsWith(null, "+") is false.
     */
    @JvmStatic
    @JvmOverloads
    fun startsWith(text: String?, prefix: String, ignoreCase: Boolean = false): Boolean =
        text != null && text.startsWith(prefix, ignoreCase)

    @JvmStatic
    fun startsWithText(text: String?, prefix: String): Boolean = startsWith(text, prefix, false)

    /**
     * A null text gives false, as in startsWith.
     */
    @JvmStatic
    @JvmOverloads
    fun endsWith(text: String?, suffix: String, ignoreCase: Boolean = false): Boolean =
        text != null && text.endsWith(suffix, ignoreCase)

    /**
     * Whitespace-only text counts as blank: "  " gives true, and so does null.
     */
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text == null || text.isBlank()

    @JvmStatic
    fun isEmptyOrBlank(text: CharSequence?): Boolean = text == null || text.isBlank()

    /** Index of other in text from start, or -1. The last argument is the unused default mask. */
    @JvmStatic
    fun indexOf(text: CharSequence, other: String, start: Int, ignoreCase: Boolean, mask: Int): Int =
        text.indexOf(other, start, ignoreCase)

    /**
     * The mask argument is ignored, and this search never ignores case.
     */
    @JvmStatic
    fun indexOfChar(text: CharSequence, c: Char, start: Int, mask: Int): Int = text.indexOf(c, start, false)

    /**
     * Example: lastIndexOfChar("a/b/c", '/') is 3; a missing character gives -1.
     */
    @JvmStatic
    fun lastIndexOfChar(text: CharSequence, c: Char): Int = text.lastIndexOf(c)

    /**
     * Returns the first index from start at which any of the chars occurs, or -1.
     */
    @JvmStatic
    fun indexOfAny(text: CharSequence, chars: CharArray, start: Int, ignoreCase: Boolean): Int =
        text.indexOfAny(chars, start, ignoreCase)

    @JvmStatic
    fun indexOfString(text: CharSequence, other: String, start: Int, ignoreCase: Boolean): Int =
        text.indexOf(other, start, ignoreCase)

    /**
     * Returns false rather than failing when either range runs past the end of its text.
     */
    @JvmStatic
    fun regionMatchesAt(
        text: CharSequence,
        offset: Int,
        other: CharSequence,
        otherOffset: Int,
        length: Int,
        ignoreCase: Boolean
    ): Boolean = text.regionMatches(offset, other, otherOffset, length, ignoreCase)

    /** this.regionMatches(thisOffset, other, otherOffset, length), with text as this. */
    @JvmStatic
    fun regionMatches(
        thisOffset: Int,
        otherOffset: Int,
        length: Int,
        text: String,
        other: String,
        ignoreCase: Boolean
    ): Boolean = text.regionMatches(thisOffset, other, otherOffset, length, ignoreCase)

    @JvmStatic
    @JvmOverloads
    fun equals(first: String?, second: String?, ignoreCase: Boolean = false): Boolean = first.equals(second, ignoreCase)

    @JvmStatic
    @JvmOverloads
    fun isSameNumber(first: String?, second: String?, ignoreCase: Boolean = false): Boolean =
        first.equals(second, ignoreCase)

    @JvmStatic
    fun containsSubstring(text: CharSequence?, other: CharSequence): Boolean = contains(text, other, false)

    // ---- numbers -------------------------------------------------------------------------------

    /** The decimal number in the text, or null when it is not one. */
    @JvmStatic
    fun toIntOrNull(text: String): Int? = text.toIntOrNull()

    /**
     * Returns null for text that is not a whole number and for values outside the Long range:
     * "12a" and "9223372036854775808" both give null.
     */
    @JvmStatic
    fun parseValue(text: String): Long? = text.toLongOrNull()

    // ---- changing and splitting ----------------------------------------------------------------

    @JvmStatic
    fun replace(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)

    /**
     * Replaces every occurrence as plain text, not as a pattern: replaceAll("a.b.c", ".", "-")
     * gives "a-b-c".
     */
    @JvmStatic
    fun replaceAll(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)

    @JvmStatic
    fun replaceText(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)

    /**
     * Replaces every occurrence of oldChar.
     */
    @JvmStatic
    fun replaceChar(text: String, oldChar: Char, newChar: Char): String = text.replace(oldChar, newChar)

    /** The text repeated count times. */
    @JvmStatic
    fun repeat(count: Int, text: String): String = text.repeat(count)

    /**
     * Text that does not end with suffix is returned unchanged: stripSuffix("file.txt", ".csv") is
     * "file.txt".
     */
    @JvmStatic
    fun stripSuffix(text: String, suffix: String): String = text.removeSuffix(suffix)

    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()

    /**
     * Both ends of the range are included: substring("dialer", 0..2) gives "dia". A range past the
     * end fails.
     */
    @JvmStatic
    fun substring(text: CharSequence, range: IntRange): String = text.substring(range)

    /** The part after the last delimiter, or the whole text when there is none. */
    @JvmStatic
    fun lastSegment(text: String, delimiter: Char): String = text.substringAfterLast(delimiter)

    /**
     * Example: ('/', "a/b", "none") gives "b", and text without '/' gives "none".
     */
    @JvmStatic
    fun lastSegment(delimiter: Char, text: String, missingDelimiterValue: String): String =
        text.substringAfterLast(delimiter, missingDelimiterValue)

    /**
     * Split without a limit keeps empty parts: "a,,b" split on "," gives [a, "", b].
     */
    @JvmStatic
    fun split(text: CharSequence, delimiters: Array<String>): List<String> = text.split(*delimiters)

    @JvmStatic
    fun split(text: CharSequence, delimiters: CharArray): List<String> = text.split(*delimiters)

    @JvmStatic
    fun splitText(text: CharSequence, delimiters: Array<String>): List<String> = text.split(*delimiters)

    @JvmStatic
    fun splitTo(text: CharSequence, delimiters: Array<String>): List<String> = text.split(*delimiters)

    @JvmStatic
    fun splitToList(text: CharSequence, delimiters: CharArray): List<String> = text.split(*delimiters)

    // ---- resources and views -------------------------------------------------------------------

    @JvmStatic
    fun getString(resId: Int): String = Logger2.getContext().getString(resId)

    /**
     * When attachToRoot is true and root is non-null, LayoutInflater returns root itself rather
     * than the inflated item. The parent is used only for its context.
     */
    @JvmStatic
    fun inflate(parent: ViewGroup, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layoutId, root, attachToRoot)

    @JvmStatic
    fun inflateView(parent: ViewGroup, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        inflate(parent, layoutId, root, attachToRoot)

    // ---- logging -------------------------------------------------------------------------------

    @JvmStatic
    fun logCapability(text: String, tag: String, value: Long) {
        // Text comes first and tag second: ("count=", "Tag", 3) logs "count=3" under "Tag" at
        // debug level.
        Logger2.debug(tag, text + value)
    }

    @JvmStatic
    fun logLong(text: String, tag: String, value: Long) {
        Logger2.debug(tag, text + value)
    }

    @JvmStatic
    fun logValue(text: String, tag: String, value: Any?) {
        Logger2.debug(tag, text + value)
    }

    @JvmStatic
    fun logWithId(text: String, tag: String, id: Long) {
        Logger2.debug(tag, text + id)
    }

    @JvmStatic
    fun logWithValue(text: String, tag: String?, value: Long) {
        // The same debug log, but with a tag that may be null.
        Logger2.debug(tag, text + value)
    }

    @JvmStatic
    fun logConcat(text: String, value: String?, tag: String) {
        // Logs at error level, unlike the other log helpers; a null value prints as "null".
        Logger2.error(tag, text + value)
    }

    // ---- errors for listeners of a type the loop can't take ------------------------------------

    /** The next element of a listener loop, reported as an element of the wrong type. */
    @JvmStatic
    fun createException(iterator: Iterator<*>): ClassCastException {
        // Consumes the element, so the caller's loop moves past it. On an exhausted iterator,
        // next() fails before any exception object is built.
        val element = iterator.next()
        // The exception is returned, not thrown, so the caller throws it. A null element gives
        // "null is not a supported listener".
        return ClassCastException((element?.javaClass?.name ?: "null") + " is not a supported listener")
    }

    /**
     * Same as createException, which also advances the iterator.
     */
    @JvmStatic
    fun errorFor(iterator: Iterator<*>): ClassCastException = createException(iterator)

    @JvmStatic
    fun castError(iterator: Iterator<*>): ClassCastException = createException(iterator)
}
