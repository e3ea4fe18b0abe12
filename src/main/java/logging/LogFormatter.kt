/*
 * Gives call sites one shared set of logging entry points that differ only in priority and return
 * type. The emitting methods all hand their parts to DebugLog.emit, so the tag and message rules
 * live there; the priority is INFO for most and DEBUG, ERROR or WARN for a few. The builder
 * methods return a new StringBuilder from DebugLog.join for callers to extend, the append methods
 * grow a builder the caller owns, and appendValue writes straight to android.util.Log. No state is
 * kept between calls, so the methods can be called in any order.
 */
package logging

import android.util.Log
import app.text.DebugLog

/**
 * Log lines and builders made of parts, as DebugLog writes them: the tag is the last String part
 * and the others make the message (see DebugLog.emit).
 */
object LogFormatter {

    /**
     * Each name from here down is only a label at the call site: the parts go unchanged to
     * DebugLog.emit, and a line differs from its neighbours only where its priority is not INFO.
     * For example, appendAndLog("count ", 3, "Tag") logs under the tag "Tag" with a message made
     * from "count " and 3.
     */
    @JvmStatic fun appendAndLog(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun concatAndLog(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun formatLog(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun formatMessage(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun log(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logAppend(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logAppended(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logBuilder(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logChange(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logConcat(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logCounts(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logCreation(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    /**
     * DEBUG priority, like logIndexedDebug below.
     */
    @JvmStatic fun logDebug(vararg parts: Any?) = DebugLog.emit(Log.DEBUG, parts)
    /**
     * ERROR priority, the only such method in this object.
     */
    @JvmStatic fun logError(vararg parts: Any?) = DebugLog.emit(Log.ERROR, parts)
    @JvmStatic fun logFlag(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logFormatted(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logFormattedInfo(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logIndexed(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logIndexedDebug(vararg parts: Any?) = DebugLog.emit(Log.DEBUG, parts)
    @JvmStatic fun logIndexedInt(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logIndexedValue(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logInt(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logIntBetween(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logIntMessage(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logIntPair(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logInts(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logJoined(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logLong(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logLongValue(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logMessage(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logPair(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logPosition(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logPrefixed(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logSlotValue(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logString(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logTwoInts(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logTwoValues(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logUnknown(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logValue(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logValues(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    /**
     * WARN priority, as is warn at the end of the list.
     */
    @JvmStatic fun logWarning(vararg parts: Any?) = DebugLog.emit(Log.WARN, parts)
    @JvmStatic fun logWithId(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithInt(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithLong(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithMessage(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithPrefix(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithString(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithSubject(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithText(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithValue(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWrapped(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun warn(vararg parts: Any?) = DebugLog.emit(Log.WARN, parts)

    /** Appends the value to the builder, then writes the builder's text under the tag. */
    @JvmStatic
    fun appendValue(builder: StringBuilder, value: Any?, tag: String?) {
        // The caller's builder is changed in place and keeps the value after the call.
        builder.append(value)
        // This bypasses DebugLog: the builder's whole text is the message and the tag comes
        // separately, with "LogFormatter" used when it is null.
        Log.i(tag ?: "LogFormatter", builder.toString())
    }

    /** The joined parts as text, e.g. a selection "_id=" + id. */
    @JvmStatic
    fun concat(first: Any?, second: Any?): String = DebugLog.join(listOf(first, second))

    /** A builder holding the joined parts, for callers that append more. */
    @JvmStatic
    fun concat(a: Any?, b: Any?, c: Any?, d: Any?, e: Any?): StringBuilder =
        StringBuilder(DebugLog.join(listOf(a, b, c, d, e)))

    /**
     * This method and the builder methods down to h differ only in name: each builds a new
     * StringBuilder from DebugLog.join, so no two calls share a buffer.
     */
    @JvmStatic
    fun join(vararg parts: Any?): StringBuilder = StringBuilder(DebugLog.join(parts.asList()))

    @JvmStatic
    fun newBuilder(vararg parts: Any?): StringBuilder = StringBuilder(DebugLog.join(parts.asList()))

    @JvmStatic
    fun build(vararg parts: Any?): StringBuilder = StringBuilder(DebugLog.join(parts.asList()))

    @JvmStatic
    fun builder(vararg parts: Any?): StringBuilder = StringBuilder(DebugLog.join(parts.asList()))

    @JvmStatic
    fun h(vararg parts: Any?): StringBuilder = StringBuilder(DebugLog.join(parts.asList()))

    /**
     * This method and appendLong give the joined text as a String, not a builder.
     */
    @JvmStatic
    fun joinParts(vararg parts: Any?): String = DebugLog.join(parts.asList())

    @JvmStatic
    fun appendLong(vararg parts: Any?): String = DebugLog.join(parts.asList())

    /** Appends the parts to the builder in order and returns it. */
    @JvmStatic
    fun appendBooleans(builder: StringBuilder, vararg parts: Any?): StringBuilder {
        // A null part goes through StringBuilder.append(Object) and adds the text "null".
        parts.forEach { builder.append(it) }
        return builder
    }

    /**
     * appendFields, appendFlags and appendPairs all forward to appendBooleans; the spread passes
     * the parts in their order, so the three are interchangeable.
     */
    @JvmStatic
    fun appendFields(builder: StringBuilder, vararg parts: Any?): StringBuilder = appendBooleans(builder, *parts)

    @JvmStatic
    fun appendFlags(builder: StringBuilder, vararg parts: Any?): StringBuilder = appendBooleans(builder, *parts)

    @JvmStatic
    fun appendPairs(builder: StringBuilder, vararg parts: Any?): StringBuilder = appendBooleans(builder, *parts)

    /** The roaming auto dial state by name (DebugLog.roamingName). */
    @JvmStatic
    fun formatState(mode: Int): String = DebugLog.roamingName(mode)
}
