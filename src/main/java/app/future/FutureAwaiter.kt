/*
 * Writes debug and info log messages under tags starting with "GWT:", with a shared prefix string
 * at the start of each message.
 */
package app.future

import android.util.Log


import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

import kotlinx.coroutines.suspendCancellableCoroutine


var logPrefix = "[,glance-2.1.3]"

fun logDebug(tag: String, message: String) {
    Log.d("GWT:$tag", "$logPrefix $message")
}

fun logInfo(message: String) {
    Log.i("GWT:GlanceAppWidgetReceiver", "$logPrefix $message")
}
