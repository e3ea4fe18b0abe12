package logging

import android.util.Log
import app.text.DebugLog

/**
 * Builders for log lines and log lines made of parts, as DebugLog writes them: the tag is the
 * last String part and the others make the message (see DebugLog.emit).
 */
object LogBuilder {

    @JvmStatic fun appendAndLog(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun appendFlagAndLog(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logAppended(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)
    @JvmStatic fun logIntBoolean(vararg parts: Any?) = DebugLog.emit(Log.INFO, parts)

    /** prefix + value + suffix, for callers that append more. */
    @JvmStatic
    fun begin(prefix: String?, suffix: String?, value: Any?): StringBuilder =
        StringBuilder().append(prefix).append(value).append(suffix)

    @JvmStatic
    fun build(vararg parts: Any?): StringBuilder = StringBuilder(DebugLog.join(parts.asList()))

    @JvmStatic
    fun builder(vararg parts: Any?): StringBuilder = StringBuilder(DebugLog.join(parts.asList()))
}
