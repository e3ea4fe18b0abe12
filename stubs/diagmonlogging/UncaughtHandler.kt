// Stands in for the vendor DiagMon SDK (device diagnostics logging through the DiagMon agent):
// the default uncaught exception handler that reports a crash before passing it on. No agent runs
// here, so the report is written to the log.
package diagmonlogging

import android.content.Context
import android.util.Log
import diagmontag.LogTag

class UncaughtHandler(
    val context: Context,
    val previous: Thread.UncaughtExceptionHandler?,
    val configuration: DiagMonConfig?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e(
            LogTag.TAG,
            "Uncaught exception in " + context.packageName + " (service " + configuration?.ringtoneUri +
                ") on thread " + thread.name,
            throwable
        )
        // The handler that was in place before keeps handling the crash.
        previous?.uncaughtException(thread, throwable)
    }
}
