/*
 * Logs through Android Log with a tag of version, prefix, a dot and logTag. Warn, info and error
 * always log, and debug logs only on debuggable builds.
 */
@file:JvmName("LogKt")

package app.log

import android.os.Build
import android.util.Log
import java.util.Locale
import logging.LogTagProvider

/**
 * Computed once when this file's class loads. Lowercasing with Locale.ROOT keeps the comparison
 * independent of the device locale.
 */
val isDebuggable = Build.TYPE.lowercase(Locale.ROOT).run {
    this == "eng" || this == "userdebug"
}

fun LogTagProvider.logWarn(message: String) {
    Log.w("$version$prefix.$logTag", message)
}

fun LogTagProvider.logInfo(message: String) {
    Log.i("$version$prefix.$logTag", message)
}

fun LogTagProvider.logError(message: String) {
    Log.e("$version$prefix.$logTag", message)
}

fun LogTagProvider.logDebug(message: String) {
    val tagVersion = version
    if (isDebuggable) {
        Log.d("$tagVersion$prefix.$logTag", message)
    }
}
