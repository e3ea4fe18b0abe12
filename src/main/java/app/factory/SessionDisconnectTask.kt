/*
 * Runs one session step as an Rx Action, selected by kind, synchronously on whatever thread
 * executes the action. Kind 0 disconnects a bound session, and kind 1 (the single-argument
 * constructor) lowers the container's revision count. Any other kind checks service registration
 * and then account validity, throwing IntentException for the first check that fails.
 * MobileServiceDataSource.disconnectSession runs kind 0 on the io scheduler.
 */
package app.factory

import android.content.Intent
import app.Logger2
import app.intent.error.IntentException
import app.lifecycle.Disposable
import logging.LogUtils
import io.reactivex.rxjava3.functions.Action

class SessionDisconnectTask : Action {
    val kind: Int
    val sessionContainer: CacheKey

    /**
     * This constructor always selects kind 1.
     */
    constructor(sessionContainer: CacheKey) {
        this.kind = 1
        this.sessionContainer = sessionContainer
    }

    constructor(disposable: Disposable, sessionContainer: CacheKey, kind: Int) {
        this.kind = kind
        this.sessionContainer = sessionContainer
    }

    override fun run() {
        when (kind) {
            0 -> {
                // A container without a token is left untouched.
                val session = sessionContainer.token
                if (session != null) {
                    LogUtils.log("SeMobileServiceSession", "disconnect " + LogUtils.describe(session))
                    // A failed unregister is logged and ignored, so the listener is still cleared
                    // and release still runs.
                    try {
                        val broadcastReceiver = session.receiver
                        if (broadcastReceiver != null) {
                            LogUtils.log("SeMobileServiceSession", "unregisterReceiver Receiver")
                            session.context.unregisterReceiver(broadcastReceiver)
                            session.receiver = null
                        }
                    } catch (e: Exception) {
                        LogUtils.log("SeMobileServiceSession", "receiver is not registered. " + LogUtils.describe(session))
                    }
                    session.listener = null
                    session.release()
                    LogUtils.log("SeMobileServiceSession", "disconnect done " + LogUtils.describe(session))
                }
            }
            1 -> {
                // The shared pendingSessions lock serializes revision updates across all
                // containers. For example, revision 2 becomes 1, and 1 is logged.
                synchronized(MobileServiceDataSource.pendingSessions) {
                    sessionContainer.revision -= 1
                    val revision = sessionContainer.revision
                    Logger2.info("MobileServiceDataSource", "disconnect end : $sessionContainer, $revision")
                }
            }
            else -> {
                // The registration check and the account check below each hold the container lock.
                // The inner synchronized on the same object is reentrant and does not block.
                synchronized(sessionContainer) {
                    Logger2.info("MobileServiceDataSource", "check service registration: $sessionContainer")
                    var pendingIntentObj: Intent? = null
                    synchronized(sessionContainer) {
                        val socialApi = MobileServiceDataSource.getSocialApi(sessionContainer)
                        // When F() returns true, the Intent from E() is kept and thrown inside the
                        // IntentException once the inner block has exited.
                        if (socialApi.F()) pendingIntentObj = socialApi.E()
                    }
                    if (pendingIntentObj != null) {
                        Logger2.error("MobileServiceDataSource", "service is not registered: $sessionContainer")
                        throw IntentException(0, pendingIntentObj, "service is not registered")
                    }
                    Logger2.info("MobileServiceDataSource", "profile sharing service is registered: $sessionContainer")
                }
                Logger2.info("MobileServiceModel", "service is registered")
                synchronized(sessionContainer) {
                    Logger2.info("MobileServiceDataSource", "validate account: $sessionContainer")
                    val authApi = MobileServiceDataSource.getAuthApi(sessionContainer)
                    // An invalid account throws with the Intent from C(). The account step is
                    // reached only after the registration check passes.
                    if (!authApi.B().b) {
                        Logger2.error("MobileServiceDataSource", "account is invalid: $sessionContainer")
                        throw IntentException(0, authApi.C(), "account is invalid")
                    }
                    Logger2.info("MobileServiceDataSource", "account is validated: $sessionContainer")
                }
                Logger2.info("MobileServiceModel", "account is valid")
            }
        }
    }
}
