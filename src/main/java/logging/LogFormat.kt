package logging

import android.util.Log
import app.text.DebugLog

/**
 * Log lines made of parts, as DebugLog writes them: the tag is the last String part and the
 * others make the message (see DebugLog.emit).
 */
object LogFormat {

    @JvmStatic fun logBoolean(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logFlag(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logFlags(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logIntDebug(vararg parts: Any?) = DebugLog.emit(Log.DEBUG, parts)
    @JvmStatic fun logIntInfo(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logMessage(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logPadding(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logPair(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logPositions(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logValue(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logValueDebug(vararg parts: Any?) = DebugLog.emit(Log.DEBUG, parts)
    @JvmStatic fun logValueInfo(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logWithValue(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)

    /** A builder holding the joined parts, for callers that append more. */
    @JvmStatic
    fun builder(vararg parts: Any?): StringBuilder = StringBuilder(DebugLog.join(parts.asList()))

    @JvmStatic
    fun join(vararg parts: Any?): StringBuilder = StringBuilder(DebugLog.join(parts.asList()))
}
