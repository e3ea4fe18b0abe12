/*
 * Another set of logging entry points in the same shape: most methods pass their parts to
 * DebugLog.emit at a fixed priority and return nothing, buildMessage and appendLong build text
 * instead, and nothing is stored between calls. Two helpers read contact list caller types,
 * numbered as the ListType ordinal plus one so that 0 never names a type. Reordering or inserting
 * ListType values therefore changes which number names which type and which numbers
 * isListCallerType accepts.
 */
package logging

import android.util.Log
import app.text.DebugLog

/**
 * Log lines made of parts, as DebugLog writes them: the tag is the last String part and the
 * others make the message (see DebugLog.emit).
 */
object LogHelper {

    /**
     * Like the rest, this passes the parts unchanged to DebugLog.emit; the priority is INFO except
     * where noted, whatever the name suggests.
     */
    @JvmStatic fun appendAndLog(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun appendBoolAndLog(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun appendIntAndLog(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    /**
     * DEBUG, as are logBooleanDebug and logFlagDebug.
     */
    @JvmStatic fun debugWithBoolean(vararg parts: Any?) = DebugLog.emit(Log.DEBUG, parts)
    /**
     * ERROR, as are logError and logException.
     */
    @JvmStatic fun error(vararg parts: Any?) = DebugLog.emit(Log.ERROR, parts)
    @JvmStatic fun infoWithBoolean(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun log(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logAndCheckEmpty(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logAppended(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logBoolean(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logBooleanDebug(vararg parts: Any?) = DebugLog.emit(Log.DEBUG, parts)
    @JvmStatic fun logBooleans(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logBuilder(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logBuilderInt(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logBuilderText(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logCount(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logCounts(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logError(vararg parts: Any?) = DebugLog.emit(Log.ERROR, parts)
    @JvmStatic fun logException(vararg parts: Any?) = DebugLog.emit(Log.ERROR, parts)
    @JvmStatic fun logFlag(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logFlagDebug(vararg parts: Any?) = DebugLog.emit(Log.DEBUG, parts)
    @JvmStatic fun logFlags(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logInt(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logIntPair(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logJoined(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logLong(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logSize(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logString(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logText(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logTwoFlags(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)

    /**
     * The name of a contact list caller type (the app.bootstrap.ListType ordinal plus one; 0 and
     * unknown values give their number).
     */
    @JvmStatic fun callerTypeName(type: Int): String {
        // values() gives a new array on each call, so each lookup costs one array copy.
        val types = app.bootstrap.ListType.values()
        // Types from 1 up to the number of ListType values map back by subtracting one, e.g.
        // PICKER.ordinal + 1 gives "PICKER". A value of 0, a negative value or anything above the
        // count falls through to the number itself, e.g. -1 gives "-1".
        return if (type in 1..types.size) types[type - 1].name else type.toString()
    }

    /** Whether the caller shows the whole contact list (group members or the contact picker). */
    @JvmStatic fun isListCallerType(type: Int): Boolean =
        type == app.bootstrap.ListType.GROUP_DETAIL.ordinal + 1 || type == app.bootstrap.ListType.PICKER.ordinal + 1
    /**
     * From here the emitters continue in the same form; only logWarning departs from INFO.
     */
    @JvmStatic fun logUri(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logValue(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logValueAndFlag(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logValueWrapped(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logValues(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    /**
     * WARN, the only such method here.
     */
    @JvmStatic fun logWarning(vararg parts: Any?) = DebugLog.emit(Log.WARN, parts)
    @JvmStatic fun logWithBoolean(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithCount(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithFlag(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithId(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithIndex(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithInt(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithPrefix(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithTwoInts(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithValue(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)

    /** Appends the parts to the builder in order and returns it. */
    @JvmStatic
    fun appendLong(builder: StringBuilder, vararg parts: Any?): StringBuilder {
        // The caller's builder is changed in place; a null part appends the text "null".
        parts.forEach { builder.append(it) }
        return builder
    }

    /**
     * Returns a String, not a builder, so the result cannot be extended in place.
     */
    @JvmStatic
    fun buildMessage(vararg parts: Any?): String = DebugLog.join(parts.asList())
}
