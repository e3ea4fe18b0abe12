package app.common.util

/**
 * Hash code steps for value classes and the message builders used next to them. A hash step adds
 * the value's hash to the running hash and multiplies the sum: (hash + value) * multiplier.
 */
object HashUtils {

    // ---- hash steps ----------------------------------------------------------------------------

    @JvmStatic
    fun accumulate(value: Int, hash: Int, multiplier: Int): Int = (hash + value) * multiplier

    @JvmStatic
    fun combineIntHash(value: Int, hash: Int, multiplier: Int): Int = (hash + value) * multiplier

    @JvmStatic
    fun hashInt(value: Int, hash: Int, multiplier: Int): Int = (hash + value) * multiplier

    @JvmStatic
    fun hashBoolean(hash: Int, value: Boolean, multiplier: Int): Int = (hash + value.hashCode()) * multiplier

    @JvmStatic
    fun combineBooleanHash(hash: Int, value: Boolean, multiplier: Int): Int = (hash + value.hashCode()) * multiplier

    // ---- messages ------------------------------------------------------------------------------

    /** The value comes first in the call but is written after the text. */
    @JvmStatic
    fun formatWithPrefix(value: Int, text: String): String = text + value

    @JvmStatic
    fun describe(value: Int, text: String): String = text + value

    @JvmStatic
    fun suffixInt(value: Int, text: String): String = text + value

    /** "rcs_user_setting" with 2 gives "rcs_user_setting2". */
    @JvmStatic
    fun appendNumber(value: Int, text: String): String = text + value

    /** An account name bound to one container: the base name followed by the container id. */
    @JvmStatic
    fun buildHashedName(containerId: Int, baseName: String): String = baseName + containerId

    /** first + a + second + b. */
    @JvmStatic
    fun formatRange(a: Int, b: Int, first: String, second: String): String =
        StringBuilder(first).append(a).append(second).append(b).toString()

    @JvmStatic
    fun format(a: Int, b: Int, first: String, second: String): String = formatRange(a, b, first, second)

    @JvmStatic
    fun joinToBuilder(first: String?, second: String?): StringBuilder = StringBuilder().append(first).append(second)

    @JvmStatic
    fun builderOf(first: String?, second: String?): StringBuilder = joinToBuilder(first, second)

    @JvmStatic
    fun newBuilder(first: String?, second: String?): StringBuilder = joinToBuilder(first, second)

    @JvmStatic
    fun startBuilder(first: String?, second: String?): StringBuilder = joinToBuilder(first, second)

    @JvmStatic
    fun join(first: String?, second: String?): StringBuilder = joinToBuilder(first, second)

    @JvmStatic
    fun joinThreeToBuilder(first: Any?, second: Any?, third: Any?): StringBuilder =
        StringBuilder().append(first).append(second).append(third)

    @JvmStatic
    fun stringBuilderOf(first: Any?, second: Any?, third: Any?): StringBuilder = joinThreeToBuilder(first, second, third)

    @JvmStatic
    fun concatAll(first: Any?, second: Any?, third: Any?): StringBuilder = joinThreeToBuilder(first, second, third)

    @JvmStatic
    fun concatFive(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?): String =
        StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth).toString()

    @JvmStatic
    fun buildSubscriptionFilter(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?): String =
        concatFive(first, second, third, fourth, fifth)

    /** Appends the four parts to the builder and hands the same builder back. */
    @JvmStatic
    fun appendParts(builder: StringBuilder, first: Any?, second: Any?, third: Any?, fourth: Any?): StringBuilder =
        builder.append(first).append(second).append(third).append(fourth)

    @JvmStatic
    fun concatWithFlags(first: String, a: Boolean, second: String, b: Boolean, third: String): StringBuilder =
        StringBuilder(first).append(a).append(second).append(b).append(third)

    @JvmStatic
    fun buildLogMessage(first: String, a: Boolean, second: String, b: Boolean, third: String): StringBuilder =
        concatWithFlags(first, a, second, b, third)

    @JvmStatic
    fun buildMessage(first: String, a: Int, second: String, b: Int, third: String): StringBuilder =
        StringBuilder(first).append(a).append(second).append(b).append(third)

    /**
     * A contact detail's load status by name, for ContactDetail.toString: 1 loaded (the primary
     * detail), 2 error (built with the load's exception), 3 not found (createEmptyDetail).
     */
    @JvmStatic
    fun statusName(status: Int): String = when (status) {
        1 -> "LOADED"
        2 -> "ERROR"
        3 -> "NOT_FOUND"
        else -> "UNKNOWN"
    }
}
