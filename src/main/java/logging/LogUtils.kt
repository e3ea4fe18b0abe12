/*
 * Forwards every named entry point's parts to DebugLog.emit together with a fixed Android log
 * priority. The method name picks only that priority and never changes how the parts are
 * formatted. The object keeps no state, so calls can come in any order from any thread that
 * DebugLog itself allows. describe is separate: it builds an identity suffix from the identity
 * hash rather than equals, so two equal-looking objects will usually show as different.
 */
package logging

import android.util.Log
import app.text.DebugLog

/**
 * Log lines made of parts, as DebugLog writes them: the tag is the last String part and the
 * others make the message (see DebugLog.emit).
 */
object LogUtils {

    /**
     * Most entry points log at INFO. debug and logIndexedDebug use DEBUG; e, error, logError,
     * logException, logFailure and appendMessageAndLog use ERROR; logv and v use VERBOSE.
     */
    @JvmStatic fun appendAndLog(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun debug(vararg parts: Any?) = DebugLog.emit(Log.DEBUG, parts)
    @JvmStatic fun e(vararg parts: Any?) = DebugLog.emit(Log.ERROR, parts)
    @JvmStatic fun error(vararg parts: Any?) = DebugLog.emit(Log.ERROR, parts)
    @JvmStatic fun info(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun log(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logAppendingCount(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logBoolean(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logBooleanInfo(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logBooleanResult(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logCount(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logError(vararg parts: Any?) = DebugLog.emit(Log.ERROR, parts)
    @JvmStatic fun logException(vararg parts: Any?) = DebugLog.emit(Log.ERROR, parts)
    @JvmStatic fun logFlag(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logFlags(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logIndexedDebug(vararg parts: Any?) = DebugLog.emit(Log.DEBUG, parts)
    @JvmStatic fun logInfo(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logInt(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logMessage(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logState(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logString(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logValue(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logValues(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithFlag(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithLong(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithMessage(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logv(vararg parts: Any?) = DebugLog.emit(Log.VERBOSE, parts)
    @JvmStatic fun printInt(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)

    @JvmStatic fun i(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun v(vararg parts: Any?) = DebugLog.emit(Log.VERBOSE, parts)
    @JvmStatic fun logFailure(vararg parts: Any?) = DebugLog.emit(Log.ERROR, parts)
    /**
     * This one logs at ERROR although appendAndLog logs at INFO, so swapping one name for the
     * other changes the level.
     */
    @JvmStatic fun appendMessageAndLog(vararg parts: Any?) = DebugLog.emit(Log.ERROR, parts)
    @JvmStatic fun logTwoValues(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logLongValue(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)

    /** A short identity of an object for log lines: " @" and its identity hash in hex. */
    @JvmStatic
    fun describe(obj: Any?): String =
        if (obj == null) " @null" else " @" + Integer.toHexString(System.identityHashCode(obj))
}
