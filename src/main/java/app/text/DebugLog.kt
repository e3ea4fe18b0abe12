package app.text

import android.os.Parcelable
import app.common.Logger2
import app.contacts.prefs.PreferenceWrapper
import ui.StringFormatter

/**
 * Codes 1 to 9 map to names; any other code throws NullPointerException instead of returning a
 * default.
 */
fun anchorTypeName(type: Int): String = when (type.toLong()) {
    1L -> "NONE"
    2L -> "LEFT"
    3L -> "TOP"
    4L -> "RIGHT"
    5L -> "BOTTOM"
    6L -> "BASELINE"
    7L -> "CENTER"
    8L -> "CENTER_X"
    9L -> "CENTER_Y"
    else -> throw NullPointerException()
}

/**
 * An unknown kind yields the four-character string "null" (null.toString()), not a null reference.
 */
fun pageTypeName(kind: Int): String =
    when (kind) {
        1 -> "PEOPLE_ACTIVITY"
        2 -> "PHONE"
        3 -> "OTHER"
        4 -> "GROUP_DETAIL"
        5 -> "MESSAGE"
        6 -> "INTEGRATED_SEARCH"
        7 -> "CONTACT_SEARCH"
        8 -> "GROUP_LIST"
        else -> null.toString()
    }

fun shortcutName(kind: Int): String =
    when (kind) {
        1 -> "NONE"
        2 -> "DEFAULT"
        3 -> "CONTACT_SHORTCUT"
        4 -> "DATA_SHORTCUT"
        else -> null.toString()
    }

fun roamingName(mode: Int): String =
    when (mode) {
        1 -> "COMMON_RAD"
        2 -> "LGU_RAD"
        3 -> "SKT_RAD_ONLY_TO_KOREA"
        4 -> "NOT_ROAMING"
        else -> null.toString()
    }

fun dimensionTypeName(dim: Int): String =
    when (dim) {
        1 -> "UNKNOWN"
        2 -> "HORIZONTAL_DIMENSION"
        3 -> "VERTICAL_DIMENSION"
        4 -> "LEFT"
        5 -> "RIGHT"
        6 -> "TOP"
        7 -> "BOTTOM"
        8 -> "BASELINE"
        else -> null.toString()
    }

fun modeName(mode: Int): String =
    when (mode) {
        1 -> "NONE"
        2 -> "DEFAULT"
        3 -> "CUSTOM"
        else -> null.toString()
    }

fun matchesFourOrEight(f: Int): Boolean = StringFormatter.matches(f, 4) || StringFormatter.matches(f, 8)

fun scaleFactor(id: Int): Float =
    when (id) {
        1 -> 1f
        2 -> 1.15f
        3 -> 1.3f
        4 -> 1.5f
        5 -> 1.7f
        6 -> 2f
        else -> throw NullPointerException()
    }

/**
 * Shifts value by oldMin, scales it, then offsets by newMin. For example, value 5, oldMin 2,
 * factor 3, newMin 1 gives 10.
 */
fun interpolate(value: Float, oldMin: Float, factor: Float, newMin: Float): Float = (value - oldMin) * factor + newMin

fun invokeWith(block: Function1<Any?, Any?>, name: String, cursor: Any, n: String, e: Any?): Any? = block.invoke(e)

/**
 * n counts from the end, so n = 1 is the last element. n must be in 1..size or indexing throws;
 * with size 5 and n 2 it reads index 3.
 */
fun getFromEnd(list: ArrayList<Any?>, n: Int): Any? = list[list.size - n]

/**
 * Returns the builder's whole content, including anything it held before, and leaves the builder
 * mutated.
 */
fun joinTwo(builder: StringBuilder, first: String, second: String): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

fun appendBoolAndText(builder: StringBuilder, b: Boolean, text: String): String {
    builder.append(b)
    builder.append(text)
    return builder.toString()
}

fun buildLongString(value: Long, prefix: String, sep: String): StringBuilder {
    return StringBuilder(prefix).append(value).append(sep)
}

fun newBuilder(prefix: String): StringBuilder {
    return StringBuilder().append(prefix)
}

fun logInfoInt(value: Int, prefix: String, tag: String) {
    Logger2.info(tag, StringBuilder(prefix).append(value).toString())
}

/**
 * The wrapper's putIntPref takes (value, key), the reverse of putBooleanPref's (key, value). Keep
 * the order when editing either one.
 */
fun putIntPref(wrapper: PreferenceWrapper, key: String, value: Int) {
    // Each call writes a single value and applies its own editor, so nothing is batched across
    // calls.
    wrapper.edit2().apply {
        this.putIntPref(value, key)
        this.applyEditor()
    }
}

fun putBooleanPref(wrapper: PreferenceWrapper, key: String, value: Boolean) {
    wrapper.edit2().apply {
        this.putBooleanPref(key, value)
        this.applyEditor()
    }
}

/**
 * Any non-null argument throws ClassCastException; only null passes.
 */
fun ensureNull(value: Parcelable?) {
    if (value != null) throw ClassCastException()
}

fun logError(ex: Exception, message: String, tag: String) {
    Logger2.error(tag, StringBuilder(message).append(ex).toString())
}

fun ensureNullAny(value: Any?) {
    if (value != null) throw ClassCastException()
}

/**
 * Builds message + count + separator + threshold. For example, "queue " 3 "/" 5 gives "queue 3/5".
 */
fun logWarningInt(message: String, count: Int, separator: String, threshold: Int, tag: String) {
    Logger2.warn(tag, StringBuilder(message).append(count).append(separator).append(threshold).toString())
}

fun logInfoStrings(message: String, extra: String, tag: String) {
    Logger2.info(tag, StringBuilder(message).append(extra).toString())
}

fun logErrorThrowable(message: String, tag: String, ex: Throwable) {
    Logger2.error(tag, StringBuilder(message).append(ex).toString())
}

fun logInfoBool(message: String, tag: String, value: Boolean) {
    Logger2.info(tag, StringBuilder(message).append(value).toString())
}

fun appendIntAndLog(builder: StringBuilder, value: Int, tag: String) {
    builder.append(value)
    Logger2.info(tag, builder.toString())
}

fun appendObjectAndLog(builder: StringBuilder, value: Any?, tag: String) {
    builder.append(value)
    Logger2.info(tag, builder.toString())
}

fun appendLongAndLog(builder: StringBuilder, prefix: String, value: Long, unit: String) {
    builder.append(prefix)
    builder.append(value)
    builder.append(unit)
}

fun appendAndLog(builder: StringBuilder, value: String, tag: String) {
    builder.append(value)
    Logger2.info(tag, builder.toString())
}

fun logWarningStrings(message: String, extra: String, tag: String) {
    Logger2.warn(tag, StringBuilder(message).append(extra).toString())
}

fun logWarningBool(message: String, tag: String, value: Boolean) {
    Logger2.warn(tag, StringBuilder(message).append(value).toString())
}

/**
 * Same names as pageTypeName, but an unknown code throws NullPointerException rather than yielding
 * "null".
 */
fun toDialerPlacesName(it: Int): String =
    when (it) {
        1 -> "PEOPLE_ACTIVITY"
        2 -> "PHONE"
        3 -> "OTHER"
        4 -> "GROUP_DETAIL"
        5 -> "MESSAGE"
        6 -> "INTEGRATED_SEARCH"
        7 -> "CONTACT_SEARCH"
        8 -> "GROUP_LIST"
        else -> throw NullPointerException()
    }
