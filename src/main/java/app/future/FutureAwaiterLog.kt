package app.future

/**
 * The glance receiver's log helpers under the name its callers use (RecentCallsWidgetProvider reads
 * `FutureAwaiter.logPrefix` and `FutureAwaiter.logInfo`); hands on to the top-level ones in FutureAwaiter.kt.
 */
object FutureAwaiter {
    var logPrefix: String
        get() = app.future.logPrefix
        set(value) {
            app.future.logPrefix = value
        }

    fun logInfo(message: String) = app.future.logInfo(message)

    fun logDebug(tag: String, message: String) = app.future.logDebug(tag, message)
}
