/*
 * Collects the app's small logging and text helpers. Tables turn 1-based codes into names.
 * Fixed-signature helpers build a line in a StringBuilder and write it through Logger2. A long run
 * of vararg aliases pass their parts to emit with an android.util.Log priority. emit takes the tag
 * out of the parts and hands the rest to join, which lays text and values out into one message
 * before Log.println writes it; the concat and format aliases call join and log nothing. Where a
 * fixed helper and a vararg alias share a name, a call whose argument types fit the fixed one
 * resolves to it. The rest are hash-code steps, a linear remap, list access from the end and
 * device and build flags, and the object keeps no state between calls.
 */
package app.text

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import app.Logger2

object DebugLog {
/**
 * The name of a directory search mode code, 1-based as ConstantNames' list names are (1 = NONE, the fixed mode
 * ListDataFeatureSet prints, as the sibling ListFeatureSet writes it); an unknown code prints as its number.
 */
@JvmStatic
fun directorySearchModeName(mode: Int): String = when (mode) {
    // Codes 1 to 4 and their names match shortcutName's table; editing one table leaves the other
    // unchanged.
    1 -> "NONE"
    2 -> "DEFAULT"
    3 -> "CONTACT_SHORTCUT"
    4 -> "DATA_SHORTCUT"
    else -> mode.toString()
}

/**
 * True for the picker list type, its code 1-based as pageTypeName's (ListType.PICKER.ordinal + 1): the one type whose
 * header row counts as a contact (ListType.countsHeader). An unknown code is no picker.
 */
@JvmStatic
fun isPickerMode(mode: Int): Boolean = app.bootstrap.ListType.values().getOrNull(mode - 1)?.countsHeader() == true


/**
 * Maps a 1-based anchor code to its name; the code is widened to Long before the match, so each
 * branch compares against a Long constant.
 */
@JvmStatic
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
 * Names a 1-based page type code, e.g. 5 gives MESSAGE; toDialerPlacesName carries the same eight
 * names as a separate table, so a rename must be made in both.
 */
@JvmStatic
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

/**
 * Same four codes and names as directorySearchModeName, kept as its own table.
 */
@JvmStatic
fun shortcutName(kind: Int): String =
    when (kind) {
        1 -> "NONE"
        2 -> "DEFAULT"
        3 -> "CONTACT_SHORTCUT"
        4 -> "DATA_SHORTCUT"
        else -> null.toString()
    }

/**
 * stateToString returns exactly this result, so renaming an entry here also changes the text that
 * stateToString gives.
 */
@JvmStatic
fun roamingName(mode: Int): String =
    when (mode) {
        1 -> "COMMON_RAD"
        2 -> "LGU_RAD"
        3 -> "SKT_RAD_ONLY_TO_KOREA"
        4 -> "NOT_ROAMING"
        else -> null.toString()
    }

/**
 * Codes 1 to 3 give the general names and 4 to 8 give a side or the baseline, e.g. 6 gives TOP.
 */
@JvmStatic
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

@JvmStatic
fun modeName(mode: Int): String =
    when (mode) {
        1 -> "NONE"
        2 -> "DEFAULT"
        3 -> "CUSTOM"
        else -> null.toString()
    }

/**
 * Gives the multiplier for a 1-based step, rising from 1 at step 1 to 2 at step 6, e.g. step 3
 * gives 1.3.
 */
@JvmStatic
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
 * Shifts value by oldMin, scales by factor and adds newMin, e.g. (5, 2, 3, 1) gives (5 - 2) * 3 +
 * 1 = 10.
 */
@JvmStatic
fun interpolate(value: Float, oldMin: Float, factor: Float, newMin: Float): Float = (value - oldMin) * factor + newMin

@JvmStatic
fun invokeWith(block: Function1<Any?, Any?>, name: String, cursor: Any, n: String, e: Any?): Any? = block.invoke(e)

/**
 * n counts back from the end, so n = 1 reads the last element; an n of 0 or above the size points
 * outside the list and throws an IndexOutOfBoundsException.
 */
@JvmStatic
fun getFromEnd(list: ArrayList<Any?>, n: Int): Any? = list[list.size - n]

/**
 * Appends to the caller's builder, so the result includes whatever it already held: a builder
 * holding "a" with ("b", "c") gives "abc", and the builder keeps that text afterwards.
 */
@JvmStatic
fun joinTwo(builder: StringBuilder, first: String, second: String): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

/**
 * Works like joinTwo with a Boolean first, e.g. (true, " done") on an empty builder gives "true
 * done".
 */
@JvmStatic
fun appendBoolAndText(builder: StringBuilder, b: Boolean, text: String): String {
    builder.append(b)
    builder.append(text)
    return builder.toString()
}

/**
 * Returns the builder rather than a String so the caller can keep appending: (7, "id=", ";") gives
 * a builder holding "id=7;".
 */
@JvmStatic
fun buildLongString(value: Long, prefix: String, sep: String): StringBuilder {
    return StringBuilder(prefix).append(value).append(sep)
}

/**
 * Starts a fresh builder with prefix, for callers that go on appending.
 */
@JvmStatic
fun newBuilder(prefix: String): StringBuilder {
    return StringBuilder().append(prefix)
}

/**
 * The value follows the prefix, so (3, "count=", "Tag") logs "count=3" through Logger2 rather than
 * emit; a call with an Int and two Strings resolves here, not to the vararg logInfoInt.
 */
@JvmStatic
fun logInfoInt(value: Int, prefix: String, tag: String) {
    Logger2.info(tag, StringBuilder(prefix).append(value).toString())
}

@JvmStatic
fun ensureNull(value: Parcelable?) {
    if (value != null) throw ClassCastException()
}

/**
 * The exception's toString follows the message, so (e, "failed: ", "Tag") logs "failed: " plus the
 * exception text; a call with an Exception and two Strings resolves here rather than to the vararg
 * logError.
 */
@JvmStatic
fun logError(ex: Exception, message: String, tag: String) {
    Logger2.error(tag, StringBuilder(message).append(ex).toString())
}

@JvmStatic
fun ensureNullAny(value: Any?) {
    if (value != null) throw ClassCastException()
}

/**
 * Writes message, count, separator and threshold in that order, e.g. ("size ", 3, " > ", 2, "Tag")
 * warns "size 3 > 2".
 */
@JvmStatic
fun logWarningInt(message: String, count: Int, separator: String, threshold: Int, tag: String) {
    Logger2.warn(tag, StringBuilder(message).append(count).append(separator).append(threshold).toString())
}

@JvmStatic
fun logInfoStrings(message: String, extra: String, tag: String) {
    Logger2.info(tag, StringBuilder(message).append(extra).toString())
}

/**
 * Accepts any Throwable, unlike logError's Exception, and takes the tag before it.
 */
@JvmStatic
fun logErrorThrowable(message: String, tag: String, ex: Throwable) {
    Logger2.error(tag, StringBuilder(message).append(ex).toString())
}

@JvmStatic
fun logInfoBool(message: String, tag: String, value: Boolean) {
    Logger2.info(tag, StringBuilder(message).append(value).toString())
}

/**
 * Adds value to the caller's builder and then logs the builder's whole text, so the builder still
 * holds the value afterwards; a call with exactly these three types wins over the vararg
 * appendIntAndLog.
 */
@JvmStatic
fun appendIntAndLog(builder: StringBuilder, value: Int, tag: String) {
    builder.append(value)
    Logger2.info(tag, builder.toString())
}

/**
 * Same as appendIntAndLog for any value; a null value is appended as the text null.
 */
@JvmStatic
fun appendObjectAndLog(builder: StringBuilder, value: Any?, tag: String) {
    builder.append(value)
    Logger2.info(tag, builder.toString())
}

@JvmStatic
fun appendLongAndLog(builder: StringBuilder, prefix: String, value: Long, unit: String) {
    builder.append(prefix)
    builder.append(value)
    builder.append(unit)
}

/**
 * A (StringBuilder, String, String) call resolves here rather than to the vararg appendAndLog.
 */
@JvmStatic
fun appendAndLog(builder: StringBuilder, value: String, tag: String) {
    builder.append(value)
    Logger2.info(tag, builder.toString())
}

/**
 * Warning-level twin of logInfoStrings.
 */
@JvmStatic
fun logWarningStrings(message: String, extra: String, tag: String) {
    Logger2.warn(tag, StringBuilder(message).append(extra).toString())
}

@JvmStatic
fun logWarningBool(message: String, tag: String, value: Boolean) {
    Logger2.warn(tag, StringBuilder(message).append(value).toString())
}

/**
 * Uses the codes and names of pageTypeName, e.g. 8 gives GROUP_LIST.
 */
@JvmStatic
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

// ---- logging with the parts of a message ----
//
// The callers pass the pieces of one log line in several orders. The tag is the last String
// among the parts; with exactly two parts and a String first, they are (tag, message). The rest
// make the message: in the order given when it starts with text; when it starts with values
// ("value, prefix, tag" or "value1, value2, prefix1, prefix2, tag"), each text part is followed
// by the next value, so (3, "count : ", "Tag") writes "count : 3". A StringBuilder counts as
// text there.

private const val DEFAULT_TAG = "DebugLog"

/** Writes the parts as one line at the given android.util.Log priority. */
@JvmStatic
fun emit(priority: Int, parts: Array<out Any?>) {
    if (parts.isEmpty()) return
    val tag: String?
    val message: String
    // A String first in a pair is read as the tag, so d("Tag", 5) writes 5 under Tag, and d(5,
    // "Tag") reaches the same line through the other branch.
    if (parts.size == 2 && parts[0] is String) {
        tag = parts[0] as String
        message = parts[1].toString()
    } else {
        // The tag is the last String; a StringBuilder is not a String, so it stays in the message
        // even when it comes last.
        val tagIndex = parts.indexOfLast { it is String }
        // A lone part is the message even when it is a String, and the default tag is used; with
        // no String at all tagIndex is -1 and the tag stays null.
        tag = if (tagIndex >= 0 && parts.size > 1) parts[tagIndex] as String else null
        // Drops the tag's own slot, and nothing when tag is null, e.g. (5, 6) keeps both parts and
        // logs "56" under DebugLog.
        message = join(parts.filterIndexed { index, _ -> index != tagIndex || tag == null })
    }
    Log.println(priority, tag ?: DEFAULT_TAG, message)
}

/** Joins message parts by the rule above (no tag among them). */
@JvmStatic
fun join(parts: List<Any?>): String {
    val sb = StringBuilder()
    // Text first, or no parts: the parts are appended in the order given, e.g. ("x=", 5, "y=", 6)
    // gives "x=5y=6".
    if (parts.isEmpty() || parts[0] is CharSequence) {
        parts.forEach { sb.append(it) }
    } else {
        // Value first: texts and values are split apart, each keeping its order, then written text
        // before value, e.g. (1, 2, "a=", " b=") gives "a=1 b=2".
        val texts = parts.filter { it is CharSequence }
        val values = parts.filter { it !is CharSequence }
        // With unequal counts the longer list's leftovers come at the end, e.g. (1, 2, "n=") gives
        // "n=12"; a null part counts as a value and prints as null.
        for (k in 0 until maxOf(texts.size, values.size)) {
            if (k < texts.size) sb.append(texts[k])
            if (k < values.size) sb.append(values[k])
        }
    }
    return sb.toString()
}

/** Writes the caller's stack at debug level. */
@JvmStatic
fun trace() = Log.println(Log.DEBUG, DEFAULT_TAG, Log.getStackTraceString(Throwable("trace")))

/** Debug output that only eng and userdebug builds write. */
@JvmStatic
fun dIfUserDebug(vararg parts: Any?) {
    // Checked on each call through Logger2.isUserBuild, so a user build drops the line before any
    // joining is done.
    if (!Logger2.isUserBuild()) emit(Log.DEBUG, parts)
}

@JvmStatic
fun isDebugEnabled(): Boolean = Logger2.isDebugEnabled()

/** The roaming auto dial state by name (roamingName). */
@JvmStatic
fun stateToString(mode: Int): String = roamingName(mode)

// ---- text built from parts, by the same rule ----

@JvmStatic fun concat(vararg parts: Any?): String = join(parts.asList())
/**
 * Each of these names calls join on its varargs and writes nothing, e.g. format("n=", 2, ", m=",
 * 3) gives "n=2, m=3" and concat(2, "n=") gives "n=2".
 */
@JvmStatic fun concatLong(vararg parts: Any?): String = join(parts.asList())
@JvmStatic fun format(vararg parts: Any?): String = join(parts.asList())
@JvmStatic fun formatPair(vararg parts: Any?): String = join(parts.asList())
@JvmStatic fun formatTwoInts(vararg parts: Any?): String = join(parts.asList())
@JvmStatic fun buildMessage(vararg parts: Any?): String = join(parts.asList())
@JvmStatic fun appendToString(vararg parts: Any?): String = join(parts.asList())
@JvmStatic fun appendAndBuild(vararg parts: Any?): String = join(parts.asList())
@JvmStatic fun appendAndClose(vararg parts: Any?): String = join(parts.asList())

/** Writes the parts as an info line and gives a new Bundle for the result. */
@JvmStatic
fun logAndCreateBundle(vararg parts: Any?): Bundle {
    // The tag is taken from the parts as emit does it; the Bundle returned is new and empty on
    // each call.
    emit(Log.INFO, parts)
    return Bundle()
}

/** A string resource of the app. */
@JvmStatic
fun getString(resId: Int): String = Logger2.getContext().getString(resId)

// ---- hash codes of data holders: hash * multiplier + the value's hash ----

@JvmStatic
fun hashBoolean(hash: Int, multiplier: Int, value: Boolean): Int = hash * multiplier + java.lang.Boolean.hashCode(value)

/**
 * Same as hashBoolean, e.g. (1, 31, true) gives 1 * 31 + 1231 = 1262 with java.lang.Boolean's
 * hash; the Boolean third argument picks this overload over the Int one below.
 */
@JvmStatic
fun combineHash(hash: Int, multiplier: Int, value: Boolean): Int = hashBoolean(hash, multiplier, value)

/** One step of a generated hash code: (field hash + hash so far) * multiplier. */
@JvmStatic
fun combineHash(value: Int, hash: Int, multiplier: Int): Int = (value + hash) * multiplier

/**
 * Unlike combineHash(Int, Int, Int) the value is added after the multiply: hashInt(5, 2, 31) = 2 *
 * 31 + 5 = 67, while combineHash(5, 2, 31) = (5 + 2) * 31 = 217; Int overflow wraps around.
 */
@JvmStatic
fun hashInt(value: Int, hash: Int, multiplier: Int): Int = hash * multiplier + value

/** Appends the parts to the builder and returns its whole text. */
@JvmStatic
fun concatText(builder: StringBuilder, vararg parts: Any?): String {
    // Each part goes through StringBuilder.append(Object), so a null part shows as null, and the
    // caller's builder keeps the added text.
    parts.forEach { builder.append(it) }
    return builder.toString()
}

@JvmStatic
fun buildString(builder: StringBuilder, vararg parts: Any?): String = concatText(builder, *parts)

/**
 * A builder holding "n=" with (4, " items") gives "n=4 items"; a null suffix is appended as null.
 */
@JvmStatic
fun appendInt(builder: StringBuilder, value: Int, suffix: String?): String = concatText(builder, value, suffix)

/** A builder that starts with the joined parts, for callers that append more. */
@JvmStatic
fun builderOf(vararg parts: Any?): StringBuilder = StringBuilder(join(parts.asList()))

/** n counts from the end: 1 is the last element. */
@JvmStatic
fun elementFromEnd(list: List<*>, n: Int): Any? = list[list.size - n]

/**
 * Each alias passes its parts unchanged to emit and differs from the others in the priority it
 * passes, INFO for this one.
 */
@JvmStatic fun appendAndLog(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun appendIntAndLog(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun appendStringAndLog(vararg parts: Any?) = emit(Log.INFO, parts)
/**
 * Start of the DEBUG aliases; dIfUserDebug is the DEBUG variant that also checks the build type.
 */
@JvmStatic fun d(vararg parts: Any?) = emit(Log.DEBUG, parts)
@JvmStatic fun debug(vararg parts: Any?) = emit(Log.DEBUG, parts)
@JvmStatic fun debugFlag(vararg parts: Any?) = emit(Log.DEBUG, parts)
/**
 * VERBOSE, as v below is.
 */
@JvmStatic fun debugFlagVerbose(vararg parts: Any?) = emit(Log.VERBOSE, parts)
@JvmStatic fun debugInt(vararg parts: Any?) = emit(Log.DEBUG, parts)
@JvmStatic fun debugPair(vararg parts: Any?) = emit(Log.DEBUG, parts)
@JvmStatic fun debugString(vararg parts: Any?) = emit(Log.DEBUG, parts)
@JvmStatic fun debugValue(vararg parts: Any?) = emit(Log.DEBUG, parts)
@JvmStatic fun debugWithBoolean(vararg parts: Any?) = emit(Log.DEBUG, parts)
@JvmStatic fun debugWithFlag(vararg parts: Any?) = emit(Log.DEBUG, parts)
@JvmStatic fun debugWithInt(vararg parts: Any?) = emit(Log.DEBUG, parts)
@JvmStatic fun debugWithString(vararg parts: Any?) = emit(Log.DEBUG, parts)
/**
 * ERROR, as are error, r, t, logThrowable, logException, logErrorCode and logWithException.
 */
@JvmStatic fun e(vararg parts: Any?) = emit(Log.ERROR, parts)
@JvmStatic fun error(vararg parts: Any?) = emit(Log.ERROR, parts)
@JvmStatic fun i(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun info(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun infoFlag(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun infoInt(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun infoString(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun infoWithBoolean(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun infoWithFlag(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun infoWithInt(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun log(vararg parts: Any?) = emit(Log.INFO, parts)
/** Logs message and value under tag, and reports whether checked is null or empty. */
@JvmStatic fun log(message: String?, value: Any?, tag: String?, checked: CharSequence?): Boolean {
    // The three parts follow emit's rule, so ("count=", 4, "Tag") logs "count=4" under Tag; the
    // test of checked has no link to what was logged.
    emit(Log.INFO, arrayOf(message, value, tag))
    // True for null or an empty CharSequence; a blank text such as " " gives false.
    return checked.isNullOrEmpty()
}
@JvmStatic fun j(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun n(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun q(vararg parts: Any?) = emit(Log.INFO, parts)
/**
 * r and t write at ERROR, unlike j, n, q, s and u around them.
 */
@JvmStatic fun r(vararg parts: Any?) = emit(Log.ERROR, parts)
@JvmStatic fun s(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun t(vararg parts: Any?) = emit(Log.ERROR, parts)
@JvmStatic fun u(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logAppend(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logAppended(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logAppendingInt(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logAppendingText(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logBool(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logBoolInfo(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logBoolean(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logBooleanAndInt(vararg parts: Any?) = emit(Log.INFO, parts)
/**
 * logBooleanDebug and logBooleanDetail are the two DEBUG members of the logBoolean names.
 */
@JvmStatic fun logBooleanDebug(vararg parts: Any?) = emit(Log.DEBUG, parts)
@JvmStatic fun logBooleanDetail(vararg parts: Any?) = emit(Log.DEBUG, parts)
@JvmStatic fun logBooleanInfo(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logBooleanResult(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logBooleanValue(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logBooleanWithInt(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logBuilder(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logBuilderValue(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logChange(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logConcat(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logCount(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logCounts(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logDebug(vararg parts: Any?) = emit(Log.DEBUG, parts)
@JvmStatic fun logDebugCode(vararg parts: Any?) = emit(Log.DEBUG, parts)
@JvmStatic fun logDebugFlag(vararg parts: Any?) = emit(Log.DEBUG, parts)
@JvmStatic fun logDebugInt(vararg parts: Any?) = emit(Log.DEBUG, parts)
@JvmStatic fun logDebugWithBoolean(vararg parts: Any?) = emit(Log.DEBUG, parts)
/**
 * A call with an Exception and two Strings resolves to the fixed logError above, which writes
 * through Logger2; other argument lists come here and are written at ERROR.
 */
@JvmStatic fun logError(vararg parts: Any?) = emit(Log.ERROR, parts)
@JvmStatic fun logErrorCode(vararg parts: Any?) = emit(Log.ERROR, parts)
@JvmStatic fun logException(vararg parts: Any?) = emit(Log.ERROR, parts)
@JvmStatic fun logFlag(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logFlagAndValue(vararg parts: Any?) = emit(Log.INFO, parts)
/**
 * logFlagDetail writes at DEBUG, while logFlag, logFlagAndValue and logFlags write at INFO.
 */
@JvmStatic fun logFlagDetail(vararg parts: Any?) = emit(Log.DEBUG, parts)
@JvmStatic fun logFlags(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logFormatted(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logIndexed(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logIndexedBoolean(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logIndexedFlag(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logIndexedValue(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logInfo(vararg parts: Any?) = emit(Log.INFO, parts)
/**
 * Shares its name with the fixed logInfoInt above; only calls whose arguments don't fit (Int,
 * String, String) come here.
 */
@JvmStatic fun logInfoInt(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logInfoWithBoolean(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logInfoWithInt(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logInsetUpdate(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logInt(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logIntBoolean(vararg parts: Any?) = emit(Log.INFO, parts)
/**
 * logIntDebug is the DEBUG member of the logInt names.
 */
@JvmStatic fun logIntDebug(vararg parts: Any?) = emit(Log.DEBUG, parts)
@JvmStatic fun logIntPair(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logIntValue(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logIntValueInfo(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logIntWithBoolean(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logIntWithPrefix(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logInts(vararg parts: Any?) = emit(Log.INFO, parts)
/**
 * Writes at ERROR, unlike the logInt names around it.
 */
@JvmStatic fun logInvalidInt(vararg parts: Any?) = emit(Log.ERROR, parts)
@JvmStatic fun logJoined(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logMessage(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logMessageFlag(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logMessageWithValues(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logNumber(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logPair(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logParam(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logPosition(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logPositions(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logPrefixed(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logPrefixedInt(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logPrepareFlag(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logProgress(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logResult(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logSize(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logSlotFlag(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logSlotLookup(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logSlotState(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logState(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logString(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logStringBuilderInt(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logStringValue(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logSuccess(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logTableMode(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logTagged(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logText(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logThrowable(vararg parts: Any?) = emit(Log.ERROR, parts)
@JvmStatic fun logTwoValues(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logType(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logValue(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logValueAndFlag(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logValues(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logVisibleCount(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithBool(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithBoolean(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithBuilder(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithCount(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithLabel(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logCountWithLabel(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logTwoBooleans(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithException(vararg parts: Any?) = emit(Log.ERROR, parts)
@JvmStatic fun logWithFlag(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithIds(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithIndex(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithInt(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithInts(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithMessage(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithNumber(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithPrefix(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithSize(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithSlot(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithString(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithSuffix(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithTag(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithText(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithTwoValues(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun logWithValue(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun print(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun printBooleanValue(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun printFlag(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun printInt(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun printJoined(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun printValue(vararg parts: Any?) = emit(Log.INFO, parts)
/**
 * Writes a plain INFO line with no stack; trace() is the member that writes the caller's stack.
 */
@JvmStatic fun traceWithInt(vararg parts: Any?) = emit(Log.INFO, parts)
@JvmStatic fun v(vararg parts: Any?) = emit(Log.VERBOSE, parts)
/**
 * w, warn and warnInt write at WARN through emit; the fixed logWarning helpers above warn through
 * Logger2 instead.
 */
@JvmStatic fun w(vararg parts: Any?) = emit(Log.WARN, parts)
@JvmStatic fun warn(vararg parts: Any?) = emit(Log.WARN, parts)
@JvmStatic fun warnInt(vararg parts: Any?) = emit(Log.WARN, parts)

/** Whether the device runs in desktop mode (the sliding pane sizes its rows for it). */
@JvmStatic fun isDesktop(): Boolean = app.common.DeviceConfigUtil.isDesktopMode()

/** A laptop is a desktop model ("desktop" in the build characteristics), as the account type reads it. */
@JvmStatic fun isLaptopMode(): Boolean = app.common.DeviceSpec.isDesktopModel()

/** Debug logging is on (every build but user builds). */
@JvmStatic
fun isEnabled(): Boolean = Logger2.isDebugEnabled()

/** The responsive layout is used: a tablet, a foldable or desktop mode. */
@JvmStatic
fun isResponsiveMode(): Boolean = app.lifeservice.DeviceSpecUtil(Logger2.getContext()).isResponsiveUi

/** The profile card keeps a fixed 3:4 ratio; nothing in this tree turns it on. */
@JvmStatic
fun isFixedRatioEnabled(): Boolean = false

/** A debug switch that blocks starting the list's selection mode; nothing in this tree turns it on. */
@JvmStatic
fun isSelectionBlocked(): Boolean = false

/** A debug switch that forces the compact action-mode layout; nothing in this tree turns it on. */
@JvmStatic
fun isCompactLayoutForced(): Boolean = false

/** Writes one int status to the report's preference store (UsageReportDataSource's set*Status). */
@JvmStatic
fun putIntPref(prefs: app.contacts.prefs.PreferenceWrapper, key: String, value: Int) = prefs.putInt2(value, key)
}
