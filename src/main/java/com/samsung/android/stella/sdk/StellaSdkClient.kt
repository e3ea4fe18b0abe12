/*
 * Binds to an agent service over AIDL and turns its callback-based methods into Kotlin Result
 * callbacks for the host app. connect() starts the binding. The ServiceConnection records the live
 * IStellaService, and a main-looper Runnable rebinds with a capped exponential backoff while the
 * service stays away; all of this connection state is shared under connectionLock. Each API method
 * first checks that the binder is alive and otherwise fails with a "call connect() first" error;
 * most methods also validate their ids before calling the agent. HTTP-style calls carry game and
 * company ids as headers and go through callGeneralHttpWithBackend, which unwraps a gateway
 * envelope, while deferred sends report through a PendingIntent, and agent errors pass through
 * apiFailure, which also feeds the maintenance notice presenter.
 */
package com.samsung.android.stella.sdk

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.samsung.android.stella.sdk.model.ActivityLaunchResult
import com.samsung.android.stella.sdk.model.GameLaunchDestination
import com.samsung.android.stella.sdk.model.StellaChatLogOrder
import com.samsung.android.stella.sdk.model.StellaGameProfileAddAvailability
import com.samsung.android.stella.sdk.model.StellaLinkedGameState
import com.samsung.android.stella.sdk.model.server.StellaGameCatalogLaunchLink
import com.samsung.android.stella.sdk.model.server.toLaunchButtonInfo
import com.samsung.android.stella.sdk.model.server.StellaLaunchButtonInfo
import com.samsung.android.stella.sdk.model.StellaServerEnvironment
import com.samsung.android.stella.sdk.ui.StellaMaintenanceNotice
import com.samsung.android.stella.sdk.ui.StellaMaintenanceNoticePresenter
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Builds the JSON body for a direct-message send. message is kept exactly as given, and
 * toCharacterKey is always trimmed. toServerCode is added trimmed whenever it is non-null, even if
 * it is blank, while msgId is added only when it is non-blank. Example: ("hi", " k1 ", null, "  ")
 * yields only the message entry and toCharacterKey "k1".
 */
fun buildDmChatRequestBody(
    message: String,
    toCharacterKey: String,
    toServerCode: String?,
    msgId: String?
): String {
    return StellaJsonParser.toJson(
        buildMap {
            put("message", message)
            if (toServerCode != null) put("toServerCode", toServerCode.trim())
            put("toCharacterKey", toCharacterKey.trim())
            if (!msgId.isNullOrBlank()) put("msgId", msgId.trim())
        }
    )
}

/**
 * Connection fields below are read and written only while holding connectionLock. The exception is
 * stellaService, which is volatile so that isConnected and the API methods can read it without the
 * lock. Connection callbacks are captured under the lock and invoked only after the lock is
 * released, so user code never runs while the lock is held.
 */
@Suppress("FunctionName")
class StellaSdkClient(private val context: Context) {
    companion object {
        private const val TAG = "StellaSdkClient"
        private const val STELLA_PACKAGE = "com.samsung.android.stella.agent"
        private const val STELLA_SERVICE = "com.samsung.android.stella.agent.services.StellaService"
        /**
         * The recovery delay is the base delay shifted left by recoveryAttempt, with the shift
         * capped at MAX_BACKOFF_SHIFT and the result clamped to the max delay. Attempts 0, 1, 2, 3
         * and 4+ give 5 s, 10 s, 20 s, 40 s and then 80 s, which is clamped to 60 s.
         */
        const val RECOVERY_BASE_DELAY_MS = 5_000L
        const val RECOVERY_MAX_DELAY_MS = 60_000L
        private const val MAX_BACKOFF_SHIFT = 4
        private const val GALAXY_STORE_PACKAGE = "com.sec.android.app.samsungapps"
        private const val DEBUG_SUCCESS_JSON_PREVIEW_MAX_CHARS = 200
    }

    /**
     * Outcome of one bindService attempt. BOUND means bindService returned true, REJECTED means it
     * returned false, and DENIED means it threw SecurityException. Recovery keeps retrying on
     * BOUND and REJECTED, but stops and reports false on DENIED.
     */
    enum class BindResult { BOUND, REJECTED, DENIED }

    /**
     * Receives each error routed through apiFailure, before the exception is built, so it can
     * react to maintenance responses.
     */
    private val maintenanceNotice = StellaMaintenanceNoticePresenter(context)
    private val connectionLock = Any()

    /**
     * Volatile because it is read outside connectionLock by isConnected and by every remote call.
     * Callers snapshot it once so that the liveness check and the call use the same proxy.
     */
    @Volatile
    private var stellaService: IStellaService? = null

    /**
     * True only after onServiceConnected has seen a live binder. It is cleared on disconnect, on
     * unbind and when the service dies.
     */
    private var isBound = false
    /**
     * Set when bindService accepts a request and cleared when onServiceConnected arrives or
     * unbindLocked runs. onServiceDisconnected sets it again because the system keeps the binding
     * and may reconnect later. While it is true, connect() does not start a second bind.
     */
    private var bindPending = false
    /**
     * True while a recovery Runnable is queued. connect() only stores its callback in that state,
     * and the Runnable exits early once the flag is false.
     */
    private var recoveryActive = false
    /**
     * Number of rebinds since the last successful connection. It drives the backoff shift and is
     * reset to 0 by cancelRecoveryLocked.
     */
    private var recoveryAttempt = 0
    /**
     * Latest callback passed to connect(). A later connect() with a non-null callback replaces it.
     * It stays set after disconnect() and is invoked on every later connection change, so it may
     * run more than once.
     */
    private var connectionCallback: ((Boolean) -> Unit)? = null

    /**
     * Lazy main-looper handler, so the recovery Runnable always runs on the main thread.
     */
    private val recoveryHandler by lazy { Handler(Looper.getMainLooper()) }

    // Rebinds when the agent is still not connected after the backoff delay.
    private val recoveryRunnable = Runnable {
        // The decision is made under the lock and the chosen callback is returned out of it. A
        // null result means no callback should run.
        val callbackToInvoke = synchronized(connectionLock) {
            // Exits when the service came back, or when recovery was cancelled (for example by
            // disconnect()) after this Runnable was posted.
            if (isConnected || !recoveryActive) return@Runnable
            SdkLog.w(TAG, "Not connected after bind request, rebinding to Stella Agent")
            // Drops the stale binding and resets the flags before a fresh bindService, so the two
            // bindings never overlap.
            unbindLocked()
            // Incremented before rescheduling so that the next delay doubles. Example: after the
            // third rebind the next wait is 5 s shl 3 = 40 s.
            recoveryAttempt++
            when (bindLocked()) {
                // A pending or refused bind keeps the retry loop going. Success is detected later
                // in onServiceConnected, which cancels recovery.
                BindResult.BOUND, BindResult.REJECTED -> {
                    scheduleRecoveryLocked()
                    null
                }
                // A SecurityException is treated as final. Recovery stops and the stored callback
                // is told false.
                BindResult.DENIED -> {
                    cancelRecoveryLocked()
                    connectionCallback
                }
            }
        } ?: return@Runnable
        callbackToInvoke(false)
    }

    /**
     * Checks the liveness of the current binder rather than isBound, so a dead proxy reads as
     * disconnected even before onServiceDisconnected arrives.
     */
    val isConnected: Boolean
        get() = stellaService?.asBinder()?.isBinderAlive == true

    /**
     * When already connected, the callback receives true right away. When a bind is accepted, the
     * callback is only stored, and onServiceConnected invokes it with the result. When bindService
     * fails or throws, the callback receives false right away.
     */
    fun connect(callback: ((Boolean) -> Unit)? = null) {
        SdkLog.i(TAG, "Connecting to Stella Agent...")

        val alreadyConnected: Boolean
        val bindFailed: Boolean
        synchronized(connectionLock) {
            if (isConnected) {
                alreadyConnected = true
                bindFailed = false
            } else {
                // Avoids stacking bind requests. The new callback replaces the stored one and is
                // not invoked now, but a null callback keeps the existing one in place.
                if (bindPending || recoveryActive) {
                    callback?.let { connectionCallback = it }
                    return
                }

                connectionCallback = callback
                alreadyConnected = false
                // Both REJECTED and DENIED count as failures here. Unlike the recovery path,
                // connect() schedules no retry after a refused bind, so the caller has to call
                // again.
                bindFailed = bindLocked() != BindResult.BOUND
            }
        }

        // Callbacks run after the lock is released. In the pending-bind case neither branch fires.
        if (alreadyConnected) {
            SdkLog.w(TAG, "Already connected to StellaService")
            callback?.invoke(true)
        } else if (bindFailed) {
            callback?.invoke(false)
        }
    }

    /**
     * Cancels recovery first so a queued Runnable cannot rebind after this call. The stored
     * connectionCallback is not invoked here.
     */
    fun disconnect() {
        SdkLog.i(TAG, "Disconnecting from Stella Agent...")
        synchronized(connectionLock) {
            cancelRecoveryLocked()
            // Unbinds whenever a binding may exist, including one that has not connected yet.
            // Otherwise there is nothing to release.
            if (isBound || bindPending) {
                unbindLocked()
                SdkLog.i(TAG, "Disconnected from Stella Agent")
            } else {
                SdkLog.d(TAG, "disconnect() called but not bound")
            }
        }
    }

    /**
     * The flag lives on the presenter class, not on this instance, so every client reads and
     * writes the same value.
     */
    var autoShowMaintenanceNotice: Boolean
        get() = StellaMaintenanceNoticePresenter.autoShowEnabled
        set(value) {
            StellaMaintenanceNoticePresenter.autoShowEnabled = value
        }

    /**
     * JvmOverloads gives Java callers a no-argument overload. The result is whatever the
     * presenter's show returns.
     */
    @JvmOverloads
    fun showMaintenanceNotice(message: String? = null): Boolean =
        maintenanceNotice.show(message)

    /**
     * Turns an agent error code and message into a StellaApiException, notifying the maintenance
     * presenter first. Used by the callback stubs, the HTTP callbacks and the envelope check.
     */
    internal fun apiFailure(code: Int, serverMessage: String?): StellaApiException {
        maintenanceNotice.onAidlError(code, serverMessage)
        // For code 14 the server message is parsed as a maintenance notice and its plain text is
        // used. If parsing yields null, the raw message is used, or "" when that is also null.
        // Every other code keeps the raw message.
        val message = if (code == 14) {
            StellaMaintenanceNotice.parse(serverMessage)?.plainText ?: serverMessage.orEmpty()
        } else {
            serverMessage.orEmpty()
        }
        return StellaApiException(code, message)
    }

    /**
     * Caller must hold connectionLock. The intent names an explicit component, and
     * BIND_AUTO_CREATE lets the system create the service for this binding. Only a successful
     * request sets bindPending.
     */
    private fun bindLocked(): BindResult {
        val intent = Intent().apply {
            component = ComponentName(STELLA_PACKAGE, STELLA_SERVICE)
        }

        return try {
            val bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
            if (bound) {
                bindPending = true
                SdkLog.i(TAG, "Bind request sent, waiting for connection...")
                BindResult.BOUND
            } else {
                SdkLog.e(TAG, "Failed to bind to StellaService")
                BindResult.REJECTED
            }
        } catch (e: SecurityException) {
            SdkLog.e(TAG, "SecurityException: Missing SDK_ACCESS permission", e)
            BindResult.DENIED
        }
    }

    /**
     * Caller must hold connectionLock. It leaves the recovery fields untouched, so callers decide
     * separately whether to keep retrying.
     */
    private fun unbindLocked() {
        try {
            context.unbindService(serviceConnection)
        } catch (e: IllegalArgumentException) {
            SdkLog.w(TAG, "unbindService called but not bound", e)
        } finally {
            stellaService = null
            isBound = false
            bindPending = false
        }
    }

    /**
     * Caller must hold connectionLock. Any queued Runnable is removed first, so at most one
     * recovery is pending at a time.
     */
    private fun scheduleRecoveryLocked() {
        recoveryHandler.removeCallbacks(recoveryRunnable)
        recoveryActive = true
        val shift = if (recoveryAttempt > MAX_BACKOFF_SHIFT) MAX_BACKOFF_SHIFT else recoveryAttempt
        // Example: recoveryAttempt 6 gives shift 4, so 5000 shl 4 = 80000 ms, which is clamped to
        // 60000 ms.
        val delay = RECOVERY_BASE_DELAY_MS shl shift
        recoveryHandler.postDelayed(recoveryRunnable, if (delay > RECOVERY_MAX_DELAY_MS) RECOVERY_MAX_DELAY_MS else delay)
    }

    /**
     * Caller must hold connectionLock. After this, a Runnable that is already running exits on its
     * recoveryActive check.
     */
    private fun cancelRecoveryLocked() {
        recoveryHandler.removeCallbacks(recoveryRunnable)
        recoveryActive = false
        recoveryAttempt = 0
    }

    /**
     * The system calls these methods on the main thread. Each updates state under the lock and
     * then reports to the stored connectionCallback.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val serviceInterface = IStellaService.Stub.asInterface(service)
            // asInterface returns null for a null binder, so connected is false when the interface
            // is missing or its binder is already dead.
            val connected = serviceInterface?.asBinder()?.isBinderAlive == true
            val callbackToInvoke = synchronized(connectionLock) {
                // bindPending is cleared even on a dead binder. In that case any queued recovery
                // stays scheduled and will rebind.
                bindPending = false
                stellaService = serviceInterface
                isBound = connected
                if (connected) {
                    cancelRecoveryLocked()
                }
                connectionCallback
            }
            SdkLog.i(TAG, "Connected to Stella Agent: $connected")
            callbackToInvoke?.invoke(connected)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            val callbackToInvoke = synchronized(connectionLock) {
                stellaService = null
                isBound = false
                // The system keeps this binding after a service crash. The client marks the bind
                // as pending and also schedules its own rebind, with backoff continuing from the
                // current attempt count.
                bindPending = true
                scheduleRecoveryLocked()
                connectionCallback
            }
            SdkLog.w(TAG, "Disconnected from Stella Agent (service died)")
            callbackToInvoke?.invoke(false)
        }

        // After a binding dies the system will not reconnect it. disconnect() unbinds and cancels
        // recovery, and the callback receives false, so a new connect() is needed to try again.
        override fun onBindingDied(name: ComponentName) {
            val callbackToInvoke = synchronized(connectionLock) { connectionCallback }
            // The callback is read before disconnect(), because disconnect() changes state but
            // leaves connectionCallback in place.
            disconnect()
            callbackToInvoke?.invoke(false)
        }

        // Called when the service returns no binder from its bind call. This is handled like a
        // dead binding: unbind, stop recovery and report false.
        override fun onNullBinding(name: ComponentName) {
            val callbackToInvoke = synchronized(connectionLock) { connectionCallback }
            disconnect()
            callbackToInvoke?.invoke(false)
        }
    }

    /**
     * Wraps a String result callback in an AIDL stub. The callback is invoked directly on the
     * thread that delivers the binder call, with no posting to the main thread.
     */
    private fun createCallback(apiName: String, resultCallback: (Result<String>) -> Unit): IStellaCallback =
        object : IStellaCallback.Stub() {
            override fun onSuccess(result: String?) {
                SdkLog.i(TAG, "[$apiName] Success")
                // A null result is passed on as "" so that success values are never null.
                resultCallback(Result.success(result.orEmpty()))
            }

            override fun onError(code: Int, message: String?) {
                SdkLog.e(TAG, "[$apiName] Error $code: $message")
                resultCallback(Result.failure(apiFailure(code, message)))
            }
        }

    /**
     * Same as createCallback, but any success payload is ignored and Unit is reported instead.
     */
    private fun createUnitCallback(apiName: String, resultCallback: (Result<Unit>) -> Unit): IStellaCallback =
        object : IStellaCallback.Stub() {
            override fun onSuccess(result: String?) {
                SdkLog.i(TAG, "[$apiName] Success")
                resultCallback(Result.success(Unit))
            }

            override fun onError(code: Int, message: String?) {
                SdkLog.e(TAG, "[$apiName] Error $code: $message")
                resultCallback(Result.failure(apiFailure(code, message)))
            }
        }

    /**
     * Reports only failures that happen before or during the dispatch. Success arrives later, when
     * block hands a callback stub to the agent.
     */
    private inline fun <T> withServiceOrFail(apiName: String, callback: (Result<T>) -> Unit, block: (IStellaService) -> Unit) {
        SdkLog.i(TAG, "[$apiName] API call started | ${callerForLog()}")
        // The field is read once so that a concurrent disconnect cannot null it between the
        // liveness check and the call.
        val service = stellaService
        if (service != null && service.asBinder()?.isBinderAlive == true) {
            try { block(service) }
            catch (e: RemoteException) {
                SdkLog.e(TAG, "[$apiName] RemoteException: ${e.message}", e)
                callback(Result.failure(Exception("Remote call failed: ${e.message}")))
            } catch (e: Exception) {
                SdkLog.e(TAG, "[$apiName] Exception: ${e.message}", e)
                callback(Result.failure(e))
            }
        } else {
            SdkLog.e(TAG, "[$apiName] Failed: Not connected to Stella Agent")
            callback(Result.failure(Exception("Not connected to Stella Agent. Call connect() first.")))
        }
    }

    /**
     * Unlike withServiceOrFail, this reports success as soon as block returns, because the real
     * result travels through a PendingIntent. Success only means the request was handed to the
     * agent without throwing.
     */
    private inline fun withServiceOrFailDeferred(apiName: String, callback: (Result<Unit>) -> Unit, block: (IStellaService) -> Unit) {
        SdkLog.i(TAG, "[$apiName] API call started")
        val service = stellaService
        if (service != null && service.asBinder()?.isBinderAlive == true) {
            try { block(service); callback(Result.success(Unit)) }
            catch (e: RemoteException) {
                SdkLog.e(TAG, "[$apiName] RemoteException: ${e.message}", e)
                callback(Result.failure(Exception("Remote call failed: ${e.message}")))
            } catch (e: Exception) {
                SdkLog.e(TAG, "[$apiName] Exception: ${e.message}", e)
                callback(Result.failure(e))
            }
        } else {
            SdkLog.e(TAG, "[$apiName] Failed: Not connected to Stella Agent")
            callback(Result.failure(Exception("Not connected to Stella Agent. Call connect() first.")))
        }
    }

    /**
     * Same guard as withServiceOrFail, typed for Unit. Acceptance or rejection is reported later
     * by the IContactSyncCallback that block passes along.
     */
    private inline fun withServiceOrFailContactSync(apiName: String, callback: (Result<Unit>) -> Unit, block: (IStellaService) -> Unit) {
        SdkLog.i(TAG, "[$apiName] API call started")
        val service = stellaService
        if (service != null && service.asBinder()?.isBinderAlive == true) {
            try { block(service) }
            catch (e: RemoteException) {
                SdkLog.e(TAG, "[$apiName] RemoteException: ${e.message}", e)
                callback(Result.failure(Exception("Remote call failed: ${e.message}")))
            } catch (e: Exception) {
                SdkLog.e(TAG, "[$apiName] Exception: ${e.message}", e)
                callback(Result.failure(e))
            }
        } else {
            SdkLog.e(TAG, "[$apiName] Failed: Not connected to Stella Agent")
            callback(Result.failure(Exception("Not connected to Stella Agent. Call connect() first.")))
        }
    }

    /**
     * Same guard, typed for a raw GeneralHttpResponse. The response itself arrives through the
     * IGeneralHttpCallback stub that block registers.
     */
    private inline fun withServiceOrFailGeneralHttp(apiName: String, callback: (Result<GeneralHttpResponse>) -> Unit, block: (IStellaService) -> Unit) {
        SdkLog.i(TAG, "[$apiName] API call started")
        val service = stellaService
        if (service != null && service.asBinder()?.isBinderAlive == true) {
            try { block(service) }
            catch (e: RemoteException) {
                SdkLog.e(TAG, "[$apiName] RemoteException: ${e.message}", e)
                callback(Result.failure(Exception("Remote call failed: ${e.message}")))
            } catch (e: Exception) {
                SdkLog.e(TAG, "[$apiName] Exception: ${e.message}", e)
                callback(Result.failure(e))
            }
        } else {
            SdkLog.e(TAG, "[$apiName] Failed: Not connected to Stella Agent")
            callback(Result.failure(Exception("Not connected to Stella Agent. Call connect() first.")))
        }
    }

    /**
     * Fetches launch info for gameId from the agent, parses it into GameLaunchTargets, then starts
     * either an installed game or the store. A gameId of 0 or less fails before any agent call is
     * made.
     */
    fun launchGame(gameId: Long, callback: (Result<ActivityLaunchResult>) -> Unit) {
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }

        // Adapts the agent's raw JSON result into an ActivityLaunchResult. Connection and remote
        // failures also pass through it unchanged.
        val callback2: (Result<String>) -> Unit = { result: Result<String> ->
            result.fold(
                onSuccess = { launch ->
                    SdkLog.i(TAG, "launchGame | raw game launch payload=${launch.take(500)}")
                    runCatching {
                        // Every parse problem becomes a failed Result wrapping
                        // StellaJsonParseException, instead of being thrown.
                        val parsed: Result<GameLaunchTargets> = try {
                            // Example: an empty payload (createCallback turns null into "") fails
                            // as "Invalid input: JSON string cannot be blank".
                            if (launch.isBlank()) throw IllegalArgumentException("JSON string cannot be blank")
                            val type = object : TypeToken<GameLaunchTargets>() {}.type
                            val targets: GameLaunchTargets = StellaJsonParser.gson.fromJson<GameLaunchTargets>(launch, type)
                                ?: throw StellaJsonParseException("Parsed result is null for type ${GameLaunchTargets::class.simpleName}")
                            Result.success(targets)
                        } catch (e: JsonSyntaxException) {
                            Result.failure(StellaJsonParseException("Invalid JSON format for ${GameLaunchTargets::class.simpleName}: ${e.message}", e))
                        } catch (e: IllegalArgumentException) {
                            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
                        } catch (e: StellaJsonParseException) {
                            Result.failure(e)
                        } catch (e: Exception) {
                            Result.failure(StellaJsonParseException("Failed to parse JSON to ${GameLaunchTargets::class.simpleName}: ${e.message}", e))
                        }
                        // getOrThrow rethrows a parse failure inside runCatching, so it reaches
                        // callback as a failure. Exceptions thrown while choosing or starting the
                        // intent end up there too.
                        launchGameFromPackages(gameId, parsed.getOrThrow())
                    }.onFailure { error ->
                        SdkLog.e(TAG, "launchGame | failed before/while launching: ${error.javaClass.simpleName}:${error.message}", error)
                    }.onSuccess { launchResult ->
                        SdkLog.i(TAG, "launchGame | result=$launchResult")
                    }.let(callback)
                },
                onFailure = { error: Throwable -> callback(Result.failure(error)) }
            )
        }

        // Same guard as withServiceOrFail, but it fails through callback2, which forwards the
        // failure to callback unchanged.
        SdkLog.i(TAG, "[launchGame] API call started | ${callerForLog()}")
        val service = stellaService
        if (service != null && service.asBinder()?.isBinderAlive == true) {
            try { service.getGameLaunchInfo(gameId, createCallback("launchGame", callback2)) }
            catch (e: RemoteException) {
                SdkLog.e(TAG, "[launchGame] RemoteException: ${e.message}", e)
                callback2(Result.failure(Exception("Remote call failed: ${e.message}")))
            } catch (e: Exception) {
                SdkLog.e(TAG, "[launchGame] Exception: ${e.message}", e)
                callback2(Result.failure(e))
            }
        } else {
            SdkLog.e(TAG, "[launchGame] Failed: Not connected to Stella Agent")
            callback2(Result.failure(Exception("Not connected to Stella Agent. Call connect() first.")))
        }
    }

    /**
     * Rejects targets whose supportedPlatforms lack "MOBILE" in any case. Otherwise it tries the
     * GALAXY package, then the GOOGLE package, and uses the first one that has a launch intent.
     * distinctBy drops the second entry when both name the same package, keeping GALAXY_GAME as
     * the destination.
     */
    private fun launchGameFromPackages(gameId: Long, targets: GameLaunchTargets): ActivityLaunchResult {
        if (targets.supportedPlatforms.any { it.equals("MOBILE", ignoreCase = true) }) {
            val galaxyPackage = targets.packages.firstTargetForPlatform("GALAXY")
            val googlePackage = targets.packages.firstTargetForPlatform("GOOGLE")
            // Prefer an installed game package; otherwise open the Galaxy Store.
            val (intent, destination) = listOfNotNull(
                galaxyPackage?.let { it to GameLaunchDestination.GALAXY_GAME },
                googlePackage?.let { it to GameLaunchDestination.GOOGLE_GAME }
            ).distinctBy { it.first }
                .firstNotNullOfOrNull { (packageName, packageDestination) ->
                    context.packageManager.getLaunchIntentForPackage(packageName)?.let { it to packageDestination }
                } ?: run {
                // The store fallback opens the product page for the GALAXY package when there is
                // one, and the store's main page otherwise. A GOOGLE package is never used for the
                // store link. Example: GALAXY "a.b" not installed and GOOGLE "c.d" installed gives
                // c.d with GOOGLE_GAME. With neither installed, it opens the product page for a.b.
                val storeUri = galaxyPackage?.let { "samsungapps://ProductDetail/$it" } ?: "samsungapps://MainPage/"
                Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(storeUri)
                    setPackage(GALAXY_STORE_PACKAGE)
                } to GameLaunchDestination.GALAXY_STORE
            }
            // Used only for the log line. A launch intent carries a component, while the store
            // intent carries only a package.
            val targetPackage = intent.component?.packageName ?: intent.`package`
            SdkLog.d(TAG, "launchGame decision | gameId=$gameId supportedPlatforms=${targets.supportedPlatforms} destination=${destination.value} targetPackage=$targetPackage storeUri=${intent.data}")
            // FLAG_ACTIVITY_CLEAR_TOP is added to the chosen intent, whether it points to a game
            // or to the store.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return startLaunchIntent(intent, destination)
        }
        SdkLog.d(TAG, "launchGame decision | gameId=$gameId supportedPlatforms=${targets.supportedPlatforms} action=reject reason=MOBILE_NOT_SUPPORTED")
        return ActivityLaunchResult.LaunchFailed(IllegalStateException("Game does not support MOBILE"))
    }

    /**
     * Platform names match without regard to case. Entries with a blank target are skipped, and
     * the first remaining match wins.
     */
    private fun List<StellaGameCatalogLaunchLink>.firstTargetForPlatform(platform: String): String? =
        firstOrNull { it.platform.equals(platform, ignoreCase = true) && it.target.isNotBlank() }?.target

    /**
     * Starts from the Activity that findActivity returns when there is one, and from the plain
     * Context otherwise.
     */
    private fun startLaunchIntent(intent: Intent, destination: GameLaunchDestination): ActivityLaunchResult {
        val activity = context.findActivity()
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // Context.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        SdkLog.i(TAG, "launchGame | startActivity intent=${intent.toUri(Intent.URI_INTENT_SCHEME)} component=${intent.component}")
        return try {
            (activity ?: context).startActivity(intent)
            SdkLog.i(TAG, "launchGame | startActivity success")
            ActivityLaunchResult.Launched(destination)
        } catch (e: SecurityException) {
            SdkLog.e(TAG, "launchGame | startActivity security denied", e)
            ActivityLaunchResult.SdkAccessDenied
        } catch (e: Exception) {
            SdkLog.e(TAG, "launchGame | startActivity failed", e)
            ActivityLaunchResult.LaunchFailed(e)
        }
    }

    /**
     * The same callback receives synchronous guard failures and the agent's later result through
     * createCallback.
     */
    fun fetchLastActivity(gameId: Long, callback: (Result<String>) -> Unit) = withServiceOrFail("fetchLastActivity", callback) { service -> service.fetchLastActivity(gameId, createCallback("fetchLastActivity", callback)) }

    /**
     * The caller's own package name is sent along with the activity data. Success carries no
     * payload.
     */
    fun setLastActivity(gameId: Long, mainInformation: String, subInformation: String, activityAt: Long, uri: String, callback: (Result<Unit>) -> Unit) = withServiceOrFail("setLastActivity", callback) { service -> service.setLastActivity(context.packageName, gameId, mainInformation, subInformation, activityAt, uri, createUnitCallback("setLastActivity", callback)) }

    /**
     * Parses the agent's JSON into StellaGameProfileAddAvailability, with parse errors caught by
     * runCatching. Gson yields null for an empty document, so a null or empty agent result (null
     * becomes "" in createCallback) ends as "Empty game-profile availability response".
     */
    fun canAddGameProfile(callback: (Result<StellaGameProfileAddAvailability>) -> Unit) {
        val callback2: (Result<String>) -> Unit = { result: Result<String> ->
            result.fold(
                onSuccess = { json ->
                    runCatching {
                        StellaJsonParser.gson.fromJson(json, StellaGameProfileAddAvailability::class.java)
                            ?: throw IllegalStateException("Empty game-profile availability response")
                    }.let(callback)
                },
                onFailure = { error: Throwable -> callback(Result.failure(error)) }
            )
        }

        SdkLog.i(TAG, "[canAddGameProfile] API call started | ${callerForLog()}")
        val service = stellaService
        if (service != null && service.asBinder()?.isBinderAlive == true) {
            try { service.canAddGameProfile(createCallback("canAddGameProfile", callback2)) }
            catch (e: RemoteException) {
                SdkLog.e(TAG, "[canAddGameProfile] RemoteException: ${e.message}", e)
                callback2(Result.failure(Exception("Remote call failed: ${e.message}")))
            } catch (e: Exception) {
                SdkLog.e(TAG, "[canAddGameProfile] Exception: ${e.message}", e)
                callback2(Result.failure(e))
            }
        } else {
            SdkLog.e(TAG, "[canAddGameProfile] Failed: Not connected to Stella Agent")
            callback2(Result.failure(Exception("Not connected to Stella Agent. Call connect() first.")))
        }
    }

    /**
     * The request goes through LinkedGameStatesTransport on the raw binder rather than through an
     * IStellaService method. The payload is parsed by LinkedGameStatesParser inside mapCatching,
     * so parse errors become failures.
     */
    fun getLinkedGameStates(callback: (Result<List<StellaLinkedGameState>>) -> Unit) {
        val completed = AtomicBoolean(false)
        // compareAndSet lets only the first outcome reach callback. A later duplicate, such as an
        // agent result after a synchronous exception, is dropped.
        val completeOnce: (Result<String>) -> Unit = { result: Result<String> ->
            if (completed.compareAndSet(false, true)) callback(result.mapCatching { payload -> LinkedGameStatesParser.parse(payload) })
        }

        SdkLog.i(TAG, "[getLinkedGameStates] API call started | ${callerForLog()}")
        val service = stellaService
        if (service != null && service.asBinder()?.isBinderAlive == true) {
            try { LinkedGameStatesTransport.request(service.asBinder(), createCallback("getLinkedGameStates", completeOnce)) }
            catch (e: RemoteException) {
                SdkLog.e(TAG, "[getLinkedGameStates] RemoteException: ${e.message}", e)
                completeOnce(Result.failure(Exception("Remote call failed: ${e.message}")))
            } catch (e: Exception) {
                SdkLog.e(TAG, "[getLinkedGameStates] Exception: ${e.message}", e)
                completeOnce(Result.failure(e))
            }
        } else {
            SdkLog.e(TAG, "[getLinkedGameStates] Failed: Not connected to Stella Agent")
            completeOnce(Result.failure(Exception("Not connected to Stella Agent. Call connect() first.")))
        }
    }

    /**
     * True only when at least one linked game exists and none of them has isActivationEnabled set.
     * An empty list gives false, not true, and failures from getLinkedGameStates pass through.
     */
    fun isAllLinkedGamesDeactivated(callback: (Result<Boolean>) -> Unit) {
        getLinkedGameStates { result: Result<List<StellaLinkedGameState>> -> callback(result.map { states -> states.isNotEmpty() && states.none(StellaLinkedGameState::isActivationEnabled) }) }
    }

    /**
     * Asks the agent to deliver an error for clientRequestId through resultDelivery. There is no
     * callback: if the service is missing or the call throws, the problem is only logged and
     * nothing is delivered.
     */
    fun executeGeneralHttpDeferredError(resultDelivery: PendingIntent, clientRequestId: String, code: Int, message: String) {
        val service = stellaService
        if (service != null && service.asBinder()?.isBinderAlive == true) {
            try { service.executeGeneralHttpDeferredError(resultDelivery, clientRequestId, code, message) }
            catch (e: RemoteException) { SdkLog.e(TAG, generalHttpTrace("RemoteException: ${e.message}"), e) }
            catch (e: Exception) { SdkLog.e(TAG, generalHttpTrace("Exception: ${e.message}"), e) }
        } else SdkLog.e(TAG, generalHttpTrace("executeGeneralHttpDeferredError | Not connected to Stella Agent"))
    }

    /**
     * Runs synchronously on the caller's thread, and callback is invoked before this method
     * returns. Any exception from the transport is captured by runCatching.
     */
    fun getServerEnvironment(callback: (Result<StellaServerEnvironment>) -> Unit) {
        val request = stellaService
        val binder = request?.asBinder()
        val payload: Result<StellaServerEnvironment> = if (binder == null || !binder.isBinderAlive) Result.failure(IllegalStateException("Not connected to Stella Agent. Call connect() first."))
        else runCatching { ServerEnvironmentTransport.request(request.asBinder()) }
        callback(payload)
    }

    /**
     * companyId is checked before gameId, so when both are invalid the companyId message is
     * reported. The call uses the callAgentGeneralHttp route, and the catalog payload is mapped to
     * launch button info inside mapCatching.
     */
    fun fetchLaunchButtonInfo(gameId: Long, companyId: Long, callback: (Result<StellaLaunchButtonInfo>) -> Unit) {
        if (companyId <= 0) { callback(Result.failure(IllegalArgumentException("companyId must be greater than 0"))); return }
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }
        SdkLog.i(TAG, generalHttpTrace("fetchLaunchButtonInfo->executeGeneralHttp | gameId=$gameId companyId=$companyId"))
        callAgentGeneralHttp("fetchLaunchButtonInfo", 0, "/central/api/v1/games/$gameId", createHeaders(gameId, companyId)) { result -> callback(
            result.mapCatching { r -> StellaJsonParser.parseGameCatalog(r).getOrThrow().metadata.toLaunchButtonInfo() }) }
    }

    /**
     * The fetch and send methods below share a pattern: reject ids of 0 or less (and blank keys
     * where required), then call the agent with X-Game-Id and X-Company-Id headers. The method
     * code and path select the request.
     */
    fun fetchChatLogs(gameId: Long, companyId: Long, callback: (Result<String>) -> Unit) {
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }
        if (companyId <= 0) { callback(Result.failure(IllegalArgumentException("companyId must be greater than 0"))); return }
        SdkLog.i(TAG, generalHttpTrace("fetchChatLogs->executeGeneralHttp | gameId=$gameId companyId=$companyId"))
        callGeneralHttp("fetchChatLogs", 0, "/chat/api/v1/chat-logs", createHeaders(gameId, companyId), callback = callback)
    }

    /**
     * Overload without an order. It delegates with order = null, so no order query parameter is
     * sent.
     */
    fun fetchGuildChatLogs(gameId: Long, companyId: Long, roomId: String? = null, msgId: String? = null, callback: (Result<String>) -> Unit) {
        fetchGuildChatLogs(gameId, companyId, roomId, msgId, null, callback)
    }

    fun fetchGuildChatLogs(gameId: Long, companyId: Long, roomId: String? = null, msgId: String? = null, order: StellaChatLogOrder?, callback: (Result<String>) -> Unit) {
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }
        if (companyId <= 0) { callback(Result.failure(IllegalArgumentException("companyId must be greater than 0"))); return }
        SdkLog.i(TAG, generalHttpTrace("fetchGuildChatLogs->executeGeneralHttp | gameId=$gameId companyId=$companyId"))
        // Only non-blank values are added, each trimmed, and order is sent as the enum constant
        // name. Example: roomId " r1 ", msgId "" and no order give just roomId=r1.
        val query = Bundle().apply {
            if (!roomId.isNullOrBlank()) putString("roomId", roomId.trim())
            if (!msgId.isNullOrBlank()) putString("msgId", msgId.trim())
            order?.let { putString("order", it.name) }
        }
        callGeneralHttp("fetchGuildChatLogs", 0, "/chat/api/v1/chat-logs/guild", createHeaders(gameId, companyId), query, callback = callback)
    }

    /**
     * No callback is involved. Validation errors go back through executeGeneralHttpDeferredError
     * with code 1, so they reach pendingIntent only when the agent is connected. The message text
     * itself is neither checked nor trimmed.
     */
    fun sendGuildChat(gameId: Long, companyId: Long, message: String, guildId: String, pendingIntent: PendingIntent, clientRequestId: String, msgId: String? = null) {
        if (gameId <= 0) { executeGeneralHttpDeferredError(pendingIntent, clientRequestId, 1, "gameId must be greater than 0"); return }
        if (companyId <= 0) { executeGeneralHttpDeferredError(pendingIntent, clientRequestId, 1, "companyId must be greater than 0"); return }
        if (guildId.isBlank()) { executeGeneralHttpDeferredError(pendingIntent, clientRequestId, 1, "guildId must not be blank"); return }
        SdkLog.i(TAG, generalHttpTrace("sendGuildChat->executeGeneralHttpDeferred | gameId=$gameId companyId=$companyId clientRequestId=$clientRequestId"))
        // guildId is trimmed and msgId is included only when it is non-blank. The message text is
        // sent as given.
        val payload = StellaJsonParser.toJson(buildMap { put("message", message); put("guildId", guildId.trim()); if (!msgId.isNullOrBlank()) put("msgId", msgId.trim()) })
        callGeneralHttpDeferred("sendGuildChat", 1, "/chat/api/v1/chat/guild/send", createHeaders(gameId, companyId), body = payload, pendingIntent = pendingIntent, clientRequestId = clientRequestId)
    }

    fun fetchDmChatLogs(gameId: Long, companyId: Long, roomId: String? = null, msgId: String? = null, callback: (Result<String>) -> Unit) {
        fetchDmChatLogs(gameId, companyId, roomId, msgId, null, callback)
    }

    /**
     * Same query rules as fetchGuildChatLogs, applied to the DM log path.
     */
    fun fetchDmChatLogs(gameId: Long, companyId: Long, roomId: String? = null, msgId: String? = null, order: StellaChatLogOrder?, callback: (Result<String>) -> Unit) {
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }
        if (companyId <= 0) { callback(Result.failure(IllegalArgumentException("companyId must be greater than 0"))); return }
        SdkLog.i(TAG, generalHttpTrace("fetchDmChatLogs->executeGeneralHttp | gameId=$gameId companyId=$companyId"))
        val query = Bundle().apply {
            if (!roomId.isNullOrBlank()) putString("roomId", roomId.trim())
            if (!msgId.isNullOrBlank()) putString("msgId", msgId.trim())
            order?.let { putString("order", it.name) }
        }
        callGeneralHttp("fetchDmChatLogs", 0, "/chat/api/v1/chat-logs/dm", createHeaders(gameId, companyId), query, callback = callback)
    }

    /**
     * Validation errors use the same deferred error path with code 1 as sendGuildChat.
     * toServerCode is optional and is handled by buildDmChatRequestBody.
     */
    fun sendDmChat(gameId: Long, companyId: Long, message: String, toCharacterKey: String, toServerCode: String?, pendingIntent: PendingIntent, clientRequestId: String, msgId: String? = null) {
        if (gameId <= 0) { executeGeneralHttpDeferredError(pendingIntent, clientRequestId, 1, "gameId must be greater than 0"); return }
        if (companyId <= 0) { executeGeneralHttpDeferredError(pendingIntent, clientRequestId, 1, "companyId must be greater than 0"); return }
        if (toCharacterKey.isBlank()) { executeGeneralHttpDeferredError(pendingIntent, clientRequestId, 1, "toCharacterKey must not be blank"); return }
        SdkLog.i(TAG, generalHttpTrace("sendDmChat->executeGeneralHttpDeferred | gameId=$gameId companyId=$companyId clientRequestId=$clientRequestId"))
        val requestBody = buildDmChatRequestBody(message, toCharacterKey, toServerCode, msgId)
        callGeneralHttpDeferred("sendDmChat", 1, "/chat/api/v1/chat/dm/send", createHeaders(gameId, companyId), body = requestBody, pendingIntent = pendingIntent, clientRequestId = clientRequestId)
    }

    fun fetchGuildInfo(gameId: Long, companyId: Long, callback: (Result<String>) -> Unit) {
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }
        if (companyId <= 0) { callback(Result.failure(IllegalArgumentException("companyId must be greater than 0"))); return }
        SdkLog.i(TAG, generalHttpTrace("fetchGuildInfo->executeGeneralHttp | gameId=$gameId companyId=$companyId"))
        callGeneralHttp("fetchGuildInfo", 0, "/chat/api/v1/guild/me", createHeaders(gameId, companyId), callback = callback)
    }

    /**
     * roomId is required here, and it is sent trimmed as the only query value.
     */
    fun fetchGuildPushSetting(gameId: Long, companyId: Long, roomId: String, callback: (Result<String>) -> Unit) {
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }
        if (companyId <= 0) { callback(Result.failure(IllegalArgumentException("companyId must be greater than 0"))); return }
        if (roomId.isBlank()) { callback(Result.failure(IllegalArgumentException("roomId must not be blank"))); return }
        SdkLog.i(TAG, generalHttpTrace("fetchGuildPushSetting->executeGeneralHttp | gameId=$gameId companyId=$companyId"))
        val query = Bundle().apply { putString("roomId", roomId.trim()) }
        callGeneralHttp("fetchGuildPushSetting", 0, "/chat/api/v1/guild/push-setting", createHeaders(gameId, companyId), query, callback = callback)
    }

    /**
     * Sends method code 4 with a JSON body holding the trimmed roomId and the boolean pushEnabled.
     */
    fun updateGuildPushSetting(gameId: Long, companyId: Long, roomId: String, pushEnabled: Boolean, callback: (Result<String>) -> Unit) {
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }
        if (companyId <= 0) { callback(Result.failure(IllegalArgumentException("companyId must be greater than 0"))); return }
        if (roomId.isBlank()) { callback(Result.failure(IllegalArgumentException("roomId must not be blank"))); return }
        SdkLog.i(TAG, generalHttpTrace("updateGuildPushSetting->executeGeneralHttp | gameId=$gameId companyId=$companyId"))
        val body = StellaJsonParser.toJson(mapOf("roomId" to roomId.trim(), "pushEnabled" to pushEnabled))
        callGeneralHttp("updateGuildPushSetting", 4, "/chat/api/v1/guild/push-setting", createHeaders(gameId, companyId), body = body, callback = callback)
    }

    fun fetchContactEntryDetails(gameId: Long, companyId: Long, toCharacterKey: String, callback: (Result<String>) -> Unit) {
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }
        if (companyId <= 0) { callback(Result.failure(IllegalArgumentException("companyId must be greater than 0"))); return }
        if (toCharacterKey.isBlank()) { callback(Result.failure(IllegalArgumentException("toCharacterKey must not be blank"))); return }
        // Only the first 32 characters of the trimmed key are written to the log.
        SdkLog.i(TAG, generalHttpTrace("fetchContactEntryDetails->executeGeneralHttp | gameId=$gameId companyId=$companyId toCharacterKey=${toCharacterKey.trim().take(32)}"))
        val query = Bundle().apply { putString("toCharacterKey", toCharacterKey.trim()) }
        callGeneralHttp("fetchContactEntryDetails", 0, "/social/api/v1/contact/entries/details", createHeaders(gameId, companyId), query, callback = callback)
    }

    fun fetchMyCharacterDetails(gameId: Long, companyId: Long, callback: (Result<String>) -> Unit) {
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }
        if (companyId <= 0) { callback(Result.failure(IllegalArgumentException("companyId must be greater than 0"))); return }
        SdkLog.i(TAG, generalHttpTrace("fetchMyCharacterDetails->executeGeneralHttp |gameId=$gameId companyId=$companyId"))
        callGeneralHttp("fetchMyCharacterDetails", 0, "/social/api/v1/contact/entries/details/me", createHeaders(gameId, companyId), callback = callback)
    }

    fun fetchCharacter(gameId: Long, companyId: Long, characterKey: String, callback: (Result<String>) -> Unit) {
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }
        if (companyId <= 0) { callback(Result.failure(IllegalArgumentException("companyId must be greater than 0"))); return }
        if (characterKey.isBlank()) { callback(Result.failure(IllegalArgumentException("characterKey must not be blank"))); return }
        SdkLog.i(TAG, generalHttpTrace("fetchCharacter->executeGeneralHttp | gameId=$gameId companyId=$companyId characterKey=${characterKey.trim().take(32)}"))
        val query = Bundle().apply { putString("characterKey", characterKey.trim()) }
        callGeneralHttp("fetchCharacter", 0, "/chat/api/v1/characters", createHeaders(gameId, companyId), query, callback = callback)
    }

    /**
     * Goes through the contact sync call, which reports only acceptance. No contact data comes
     * back through this callback.
     */
    fun fetchContacts(gameId: Long, companyId: Long, callback: (Result<Unit>) -> Unit) {
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }
        if (companyId <= 0) { callback(Result.failure(IllegalArgumentException("companyId must be greater than 0"))); return }
        SdkLog.i(TAG, generalHttpTrace("fetchContacts->executeContactSyncHttp | gameId=$gameId companyId=$companyId"))
        callContactSyncHttp("fetchContacts", 0, "/social/api/v1/contact/entries", createHeaders(gameId, companyId), callback = callback)
    }

    /**
     * snapshotUuid must be non-blank and is sent trimmed as a query value. The result is
     * acceptance only, as in fetchContacts.
     */
    fun fetchContactEntryChanges(gameId: Long, companyId: Long, snapshotUuid: String, callback: (Result<Unit>) -> Unit) {
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }
        if (companyId <= 0) { callback(Result.failure(IllegalArgumentException("companyId must be greater than 0"))); return }
        if (snapshotUuid.isBlank()) { callback(Result.failure(IllegalArgumentException("snapshotUuid must not be blank"))); return }
        SdkLog.i(TAG, generalHttpTrace("fetchContactEntryChanges->executeContactSyncHttp | gameId=$gameId companyId=$companyId snapshotUuid=$snapshotUuid"))
        val query = Bundle().apply { putString("snapshotUuid", snapshotUuid.trim()) }
        callContactSyncHttp("fetchContactEntryChanges", 0, "/social/api/v1/contact/entries/changes", createHeaders(gameId, companyId), query, callback)
    }

    fun fetchContactLinkedGames(gameId: Long, companyId: Long, callback: (Result<String>) -> Unit) {
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }
        if (companyId <= 0) { callback(Result.failure(IllegalArgumentException("companyId must be greater than 0"))); return }
        SdkLog.i(TAG, generalHttpTrace("fetchContactLinkedGames->executeGeneralHttp | gameId=$gameId companyId=$companyId"))
        callGeneralHttp("fetchContactLinkedGames", 0, "/social/api/v1/contact/linked-games", createHeaders(gameId, companyId), callback = callback)
    }

    /**
     * missionId is required and is sent trimmed as a query value.
     */
    fun fetchMissionStatus(gameId: Long, companyId: Long, missionId: String, callback: (Result<String>) -> Unit) {
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }
        if (companyId <= 0) { callback(Result.failure(IllegalArgumentException("companyId must be greater than 0"))); return }
        if (missionId.isBlank()) { callback(Result.failure(IllegalArgumentException("missionId must not be blank"))); return }
        SdkLog.i(TAG, generalHttpTrace("fetchMissionStatus->executeGeneralHttp | gameId=$gameId companyId=$companyId missionId=$missionId"))
        val query = Bundle().apply { putString("missionId", missionId.trim()) }
        callGeneralHttp("fetchMissionStatus", 0, "/social/api/v1/missions/status", createHeaders(gameId, companyId), query, callback = callback)
    }

    /**
     * Sends method code 1 with a JSON body holding only the trimmed missionId.
     */
    fun sendMissionComplete(gameId: Long, companyId: Long, missionId: String, callback: (Result<String>) -> Unit) {
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }
        if (companyId <= 0) { callback(Result.failure(IllegalArgumentException("companyId must be greater than 0"))); return }
        if (missionId.isBlank()) { callback(Result.failure(IllegalArgumentException("missionId must not be blank"))); return }
        SdkLog.i(TAG, generalHttpTrace("sendMissionComplete->executeGeneralHttp | gameId=$gameId companyId=$companyId missionId=$missionId"))
        val body = StellaJsonParser.toJson(mapOf("missionId" to missionId.trim()))
        callGeneralHttp("sendMissionComplete", 1, "/social/api/v1/missions/complete", createHeaders(gameId, companyId), body = body, callback = callback)
    }

    fun addContactFriend(gameId: Long, companyId: Long, toCharacterKey: String, callback: (Result<String>) -> Unit) {
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }
        if (companyId <= 0) { callback(Result.failure(IllegalArgumentException("companyId must be greater than 0"))); return }
        if (toCharacterKey.isBlank()) { callback(Result.failure(IllegalArgumentException("toCharacterKey must not be blank"))); return }
        SdkLog.i(TAG, generalHttpTrace("addContactFriend->executeGeneralHttp | gameId=$gameId companyId=$companyId toCharacterKey=${toCharacterKey.trim().take(32)}"))
        val body = StellaJsonParser.toJson(mapOf("toCharacterKey" to toCharacterKey.trim()))
        callGeneralHttp("addContactFriend", 1, "/social/api/v1/friends", createHeaders(gameId, companyId), body = body, callback = callback)
    }

    /**
     * guildId is checked before toCharacterKey. Both are trimmed into the body and cut to 32
     * characters in the log.
     */
    fun addContactGuild(gameId: Long, companyId: Long, guildId: String, toCharacterKey: String, callback: (Result<String>) -> Unit) {
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }
        if (companyId <= 0) { callback(Result.failure(IllegalArgumentException("companyId must be greater than 0"))); return }
        if (guildId.isBlank()) { callback(Result.failure(IllegalArgumentException("guildId must not be blank"))); return }
        if (toCharacterKey.isBlank()) { callback(Result.failure(IllegalArgumentException("toCharacterKey must not be blank"))); return }
        SdkLog.i(TAG, generalHttpTrace("addContactGuild->executeGeneralHttp | gameId=$gameId companyId=$companyId guildId=${guildId.trim().take(32)} toCharacterKey=${toCharacterKey.trim().take(32)}"))
        val body = StellaJsonParser.toJson(mapOf("guildId" to guildId.trim(), "toCharacterKey" to toCharacterKey.trim()))
        callGeneralHttp("addContactGuild", 1, "/social/api/v1/guild/members", createHeaders(gameId, companyId), body = body, callback = callback)
    }

    /**
     * companyId is checked first. The call uses the callAgentGeneralHttp route and sends method
     * code 1 with no body.
     */
    fun issueWebviewTokens(gameId: Long, companyId: Long, callback: (Result<String>) -> Unit) {
        if (companyId <= 0) { callback(Result.failure(IllegalArgumentException("companyId must be greater than 0"))); return }
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }
        SdkLog.i(TAG, generalHttpTrace("issueWebviewTokens->executeGeneralHttp | gameId=$gameId companyId=$companyId"))
        callAgentGeneralHttp("issueWebviewTokens", 1, "/account/api/v1/webview-tokens/issue", createHeaders(gameId, companyId), callback = callback)
    }

    /**
     * Same validation order and route as issueWebviewTokens, but with method code 0.
     */
    fun fetchMyGameProfile(gameId: Long, companyId: Long, callback: (Result<String>) -> Unit) {
        if (companyId <= 0) { callback(Result.failure(IllegalArgumentException("companyId must be greater than 0"))); return }
        if (gameId <= 0) { callback(Result.failure(IllegalArgumentException("gameId must be greater than 0"))); return }
        SdkLog.i(TAG, generalHttpTrace("fetchMyGameProfile->executeGeneralHttp | gameId=$gameId companyId=$companyId"))
        callAgentGeneralHttp("fetchMyGameProfile", 0, "/account/api/v1/game-profiles/me", createHeaders(gameId, companyId), callback = callback)
    }

    // Always reports an empty, disabled upload status on the main thread.
    fun getLogUploadStatus(callback: (Result<String>) -> Unit) {
        // The agent is never contacted, so this succeeds even when no service is connected. The
        // callback runs later on the main thread, even when the caller is already on it.
        Handler(Looper.getMainLooper()).post {
            callback(Result.success("{\"pendingCount\":0,\"pendingPayloadBytes\":0,\"inflightCount\":0,\"counters\":{\"accepted\":0,\"dropped\":0,\"deleted\":0,\"retried\":0,\"packages\":{}},\"enabled\":false}"))
        }
    }

    /**
     * Prefixes every HTTP-related log line so they share one searchable tag.
     */
    private fun generalHttpTrace(message: String): String = "StellaGeneralHttp | $message"

    /**
     * Both ids are sent as decimal strings. Example: gameId 42 gives X-Game-Id "42".
     */
    private fun createHeaders(gameId: Long, companyId: Long): Bundle = Bundle().apply {
        putString("X-Game-Id", gameId.toString())
        putString("X-Company-Id", companyId.toString())
    }

    private fun callerForLog(): String = "caller=${context.packageName}"

    /**
     * Uses backend code 1. callAgentGeneralHttp differs only in using backend 0.
     */
    private fun callGeneralHttp(apiName: String, method: Int, path: String, headers: Bundle?, query: Bundle? = null, body: String? = null, callback: (Result<String>) -> Unit) {
        callGeneralHttpWithBackend(apiName, method, 1, path, headers, query, body, callback)
    }

    private fun callAgentGeneralHttp(apiName: String, method: Int, path: String, headers: Bundle?, query: Bundle? = null, body: String? = null, callback: (Result<String>) -> Unit) {
        callGeneralHttpWithBackend(apiName, method, 0, path, headers, query, body, callback)
    }

    /**
     * Builds a request with backend 1, no body, no content type and no client request id. It then
     * logs and forwards the sync outcome as a Result of Unit.
     */
    private fun callContactSyncHttp(apiName: String, method: Int, path: String, headers: Bundle?, query: Bundle? = null, callback: (Result<Unit>) -> Unit) {
        executeContactSyncHttp(GeneralHttpRequest(method, 1, path, headers, query, null, null, null)) { r ->
            r.fold(
                onSuccess = {
                    SdkLog.i(TAG, generalHttpTrace("[$apiName] Contact sync accepted"))
                    callback(Result.success(Unit))
                },
                onFailure = { error ->
                    SdkLog.e(TAG, generalHttpTrace("[$apiName] contact sync failed: ${error.message}"), error)
                    callback(Result.failure(error))
                }
            )
        }
    }

    private fun callGeneralHttpDeferred(apiName: String, method: Int, path: String, headers: Bundle?, query: Bundle? = null, body: String? = null, pendingIntent: PendingIntent, clientRequestId: String) {
        // The body is encoded as UTF-8, and the JSON content type is set only when a body exists.
        // Backend 1 is used.
        executeGeneralHttpDeferred(
            GeneralHttpRequest(method, 1, path, headers, query, body?.toByteArray(Charsets.UTF_8), body?.let { "application/json;charset=UTF-8" }, null),
            resultDelivery = pendingIntent,
            clientRequestId = clientRequestId
        ) { r ->
            r.exceptionOrNull()?.let { error ->
                SdkLog.e(TAG, generalHttpTrace("callGeneralHttpDeferred | [$apiName] dispatch failed: ${error.message}"))
                // Only dispatch failures are handled here. They go back to pendingIntent with the
                // fixed code -9998 and the error message, or "" when that is null. Success is
                // ignored because the real result arrives through the PendingIntent.
                executeGeneralHttpDeferredError(pendingIntent, clientRequestId, -9998, error.message ?: "")
            }
        }
    }

    /**
     * Wraps executeGeneralHttp and turns the raw response into a JSON string result. A 2xx status
     * is unwrapped through resolveGeneralHttpSuccessBody, any other status fails, and transport
     * errors pass through unchanged.
     */
    private fun callGeneralHttpWithBackend(apiName: String, method: Int, backend: Int, path: String, headers: Bundle?, query: Bundle? = null, body: String? = null, callback: (Result<String>) -> Unit) {
        executeGeneralHttp(GeneralHttpRequest(method, backend, path, headers, query, body?.toByteArray(Charsets.UTF_8), body?.let { "application/json;charset=UTF-8" }, null)) { r ->
            r.fold(
                onSuccess = { response ->
                    val statusCode = response.statusCode
                    if (statusCode in 200 until 300) {
                        // A missing body is treated as "". The decoded text may still carry a
                        // gateway envelope with its own error code.
                        resolveGeneralHttpSuccessBody(response.body?.let { String(it, Charsets.UTF_8) } ?: "").fold(
                            onSuccess = { json ->
                                SdkLog.i(TAG, generalHttpTrace("[$apiName] Success (HTTP $statusCode, ${json.length} chars)"))
                                callback(Result.success(json))
                            },
                            onFailure = { error ->
                                val apiError = error as? StellaApiException
                                SdkLog.e(TAG, generalHttpTrace("[$apiName] Gateway error ${apiError?.code}: ${apiError?.message}"))
                                callback(Result.failure(error))
                            }
                        )
                    } else {
                        // The log shows up to 500 characters, and the exception message up to 200.
                        // Example: status 503 with body "down" fails as StellaApiException(503,
                        // "HTTP 503 down"). This path does not go through apiFailure.
                        val bodyPreview = response.body?.let { String(it, Charsets.UTF_8).take(500) } ?: ""
                        SdkLog.e(TAG, generalHttpTrace("[$apiName] HTTP $statusCode: $bodyPreview"))
                        callback(Result.failure(StellaApiException(statusCode, "HTTP $statusCode ${bodyPreview.take(200)}")))
                    }
                },
                onFailure = { error ->
                    SdkLog.e(TAG, generalHttpTrace("[$apiName] failed: ${error.message}"), error)
                    callback(Result.failure(error))
                }
            )
        }
    }

    // Unwraps a gateway envelope when present; a non-zero envelope code is reported as a failure.
    private fun resolveGeneralHttpSuccessBody(bodyString: String): Result<String> {
        // A body that is not an envelope (the parser returns null) is passed through unchanged as
        // the success value.
        val envelope = GatewayEnvelopeParser.parse(bodyString) ?: return Result.success(bodyString)
        if (envelope.code != 0) {
            // For code 14 the trimmed serverMessage is used, which apiFailure then parses as a
            // maintenance notice. Otherwise a non-blank message is used, and failing that a
            // generic text. Example: code 7 with a blank message gives "Gateway error 7".
            val message = when {
                envelope.code == 14 -> envelope.serverMessage.trim()
                envelope.message.isNotBlank() -> envelope.message
                else -> "Gateway error ${envelope.code}"
            }
            return Result.failure(apiFailure(envelope.code, message))
        }
        // An envelope with code 0 and no data becomes "{}", so callers always get a JSON object
        // string.
        return Result.success(envelope.dataJson ?: "{}")
    }

    /**
     * Public raw call that passes any HTTP status through as a success. Only a null response, an
     * agent error or a dispatch failure produces a failed Result.
     */
    fun executeGeneralHttp(request: GeneralHttpRequest, callback: (Result<GeneralHttpResponse>) -> Unit) {
        SdkLog.i(TAG, generalHttpTrace("SDK->AIDL executeGeneralHttp | ${callerForLog()} | method=${request.method} backend=${request.backend} path=${request.pathOrUrl.take(160)} clientRequestId=${request.clientRequestId}"))
        withServiceOrFailGeneralHttp("executeGeneralHttp", callback) { service ->
            service.executeGeneralHttp(request, object : IGeneralHttpCallback.Stub() {
                override fun onSuccess(response: GeneralHttpResponse?) {
                    // A null response is reported as a failure rather than passed on, so callers
                    // can rely on a non-null response.
                    if (response == null) {
                        SdkLog.e(TAG, generalHttpTrace("AIDL callback onSuccess but response=null"))
                        callback(Result.failure(IllegalStateException("null GeneralHttpResponse")))
                        return
                    }
                    SdkLog.i(TAG, generalHttpTrace("AIDL callback onSuccess | httpStatus=${response.statusCode} bodyLen=${response.body?.size ?: 0}"))
                    callback(Result.success(response))
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    SdkLog.e(TAG, generalHttpTrace("AIDL callback onError | code=$errorCode message=${errorMessage?.take(200)}"))
                    callback(Result.failure(apiFailure(errorCode, errorMessage)))
                }
            })
        }
    }

    /**
     * Public fire-and-forget call. Success only means the request was handed to the agent; the
     * outcome reaches resultDelivery.
     */
    fun executeGeneralHttpDeferred(request: GeneralHttpRequest, resultDelivery: PendingIntent, clientRequestId: String, callback: (Result<Unit>) -> Unit) {
        SdkLog.i(TAG, generalHttpTrace("SDK->AIDL executeGeneralHttpDeferred | ${callerForLog()} | clientRequestId=$clientRequestId method=${request.method} backend=${request.backend} path=${request.pathOrUrl.take(120)}"))
        withServiceOrFailDeferred("executeGeneralHttpDeferred", callback) { service -> service.executeGeneralHttpDeferred(request, resultDelivery, clientRequestId) }
    }

    /**
     * Public call whose result is acceptance only. Agent errors go through apiFailure like the
     * other callbacks.
     */
    fun executeContactSyncHttp(request: GeneralHttpRequest, callback: (Result<Unit>) -> Unit) {
        SdkLog.i(TAG, generalHttpTrace("SDK->AIDL executeContactSyncHttp | ${callerForLog()} | method=${request.method} backend=${request.backend} path=${request.pathOrUrl.take(160)}"))
        withServiceOrFailContactSync("executeContactSyncHttp", callback) { service ->
            service.executeContactSyncHttp(request, object : IContactSyncCallback.Stub() {
                override fun onAccepted() {
                    SdkLog.i(TAG, generalHttpTrace("AIDL callback onAccepted"))
                    callback(Result.success(Unit))
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    SdkLog.e(TAG, generalHttpTrace("AIDL callback onError | code=$errorCode message=${errorMessage?.take(200)}"))
                    callback(Result.failure(apiFailure(errorCode, errorMessage)))
                }
            })
        }
    }

    /**
     * Every parameter has a default, so Kotlin generates a no-argument constructor. Gson can use
     * that constructor, leaving fields missing from the JSON as empty lists.
     */
    data class GameLaunchTargets(
        val supportedPlatforms: List<String> = emptyList(),
        val packages: List<StellaGameCatalogLaunchLink> = emptyList()
    )
}
