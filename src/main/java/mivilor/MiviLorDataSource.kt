/*
 * Wraps a lazily created Stella SDK client and event logger as a CallHistoryService, and adds
 * connection tracking, event logging and game catalog queries. connect and onConnectionResult
 * share connecting, connected, connectionGeneration and pendingCallbacks, and both read or change
 * them only while holding lock. A result whose generation differs from connectionGeneration is
 * dropped. A matching result records the outcome, then hands the waiting callbacks to an io
 * scheduler task that passes each one the success flag. logEvent and queryGameCatalog catch
 * failures, log them and return nothing or null.
 */
package mivilor

import app.Logger2
import com.samsung.android.stella.sdk.StellaEventLogger
import com.samsung.android.stella.sdk.StellaSdkClient
import com.samsung.android.stella.sdk.model.server.StellaGameCatalog
import com.samsung.android.stella.sdk.provider.StellaProviderClient
import app.dispatch.Schedulers
import logging.LogFormatter

class MiviLorDataSource : CallHistoryService {

    /**
     * Both lazies build their object from Logger2.context() on first use, not when this class is
     * constructed.
     */
    private val readersLazy: Lazy<StellaSdkClient> = lazy { StellaSdkClient(Logger2.context()) }
    private val loggerLazy: Lazy<StellaEventLogger> = lazy { StellaEventLogger.getInstance(Logger2.context()) }
    val lock = Object()
    private var connecting = false
    private var connected = false
    private var retryCount = 0
    /**
     * Callbacks waiting for a connection outcome; they are emptied under lock whenever a
     * current-generation result arrives.
     */
    private val pendingCallbacks: ArrayList<(Boolean) -> Unit> = ArrayList()
    /**
     * Starts at 0; connect and onConnectionResult compare their generation against it.
     */
    private var connectionGeneration = 0L

    val sdkClient: StellaSdkClient
        get() = readersLazy.value

    /** The Stella SDK client that the contact actions call (the same lazily made sdkClient). */
    fun service(): StellaSdkClient = sdkClient

    /**
     * Connects to the Stella agent if the given generation is still the current pending attempt.
     */
    fun connect(generation: Long) {
        synchronized(lock) {
            // A superseded generation, or a call while an attempt is already pending, returns
            // without calling the SDK.
            if (generation != connectionGeneration || connecting) {
                return
            }
            // Set before the SDK call so that a second connect for the same generation returns
            // early until onConnectionResult clears the flag.
            connecting = true
            try {
                sdkClient.connect { success -> onConnectionResult(generation, success) }
            } catch (e: SecurityException) {
                Logger2.logError(
                    "MiviLorDataSource",
                    "Missing permission or security error - ${e.message}"
                )
                // Failures go through onConnectionResult so that connecting is reset and any
                // waiting callbacks receive false.
                onConnectionResult(generation, false)
            } catch (e: Exception) {
                Logger2.logError(
                    "MiviLorDataSource",
                    "Unexpected error while connecting - ${e.message}"
                )
                onConnectionResult(generation, false)
            }
        }
    }

    override fun logEvent(eventName: String, eventData: Map<String, Any>?) {
        Logger2.logInfo("MiviLorDataSource", "logEvent : $eventName")

        try {
            // A null eventData is sent as an empty map, and any exception is logged and swallowed.
            loggerLazy.value.logFields(eventName, eventData ?: emptyMap())
        } catch (e: Exception) {
            LogFormatter.logError("logEvent failed - ", e.message, "MiviLorDataSource")
        }
    }


    fun onConnectionResult(generation: Long, success: Boolean) {
        // The callbacks are copied and cleared inside lock but run after it is released, so no
        // callback runs while lock is held.
        val callbacksToExecute: List<(Boolean) -> Unit> = synchronized(lock) {
            if (generation != connectionGeneration) {
                Logger2.logInfo(
                    "MiviLorDataSource",
                    "Ignoring stale Stella connection result : $generation"
                )
                // null makes the elvis below return, so a stale result leaves connected,
                // connecting and the callbacks untouched.
                null
            } else {
                connected = success
                connecting = false
                pendingCallbacks.toList().also { pendingCallbacks.clear() }
            }
        } ?: return

        if (success) {
            Logger2.logInfo("MiviLorDataSource", "Connected to Stella Agent")
        } else {
            Logger2.logError("MiviLorDataSource", "Failed to connect to Stella Agent (or disconnected)")
        }

        if (callbacksToExecute.isNotEmpty()) {
            // All callbacks run in list order inside one io scheduler task, not on the thread that
            // delivered the result.
            Schedulers.io().scheduleDirect {
                for (callback in callbacksToExecute) {
                    callback(success)
                }
            }
        }
    }

    fun queryGameCatalog(gameId: Long, versionCode: Long): StellaGameCatalog? {
        Logger2.logInfo("MiviLorDataSource", "queryGameCatalog start")

        Logger2.logDebug(
            "MiviLorDataSource",
            "queryGameCatalog : $gameId $versionCode"
        )

        val result = runCatching {
            // versionCode is passed before gameId, the reverse of this method's parameter order.
            StellaProviderClient.queryGameCatalog(
                Logger2.context(),
                versionCode,
                gameId
            )
        }
        // getOrNull is null both when the call threw and when it returned null; only the thrown
        // case is logged, and a plain null returns null at once.
        val result1 = result.getOrNull() ?: run {
            val error = result.exceptionOrNull() ?: return null
            LogFormatter.logError(
                "queryGameCatalog failed - ",
                error.message,
                "MiviLorDataSource"
            )
            null
        }

        return result1
    }
}
