/*
 * Turns reload requests into calls on reloadListener: event 7 reaches it at once on the caller's
 * thread, while every other event is queued to an "AccountChangeListener" handler thread that
 * AccountReloadHandler hands back to the listener. reloadListener must be set before
 * startListenerThread, which must run before requestReload can queue anything. Both methods lock
 * this object, so a thread restart and the send after it cannot interleave with another request.
 */
package account2

import android.accounts.AccountManager
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import app.api.ActionReceiver
import app.common.util.DataUsageUtils
import app.dialer.data.ServiceSupplier
import app.dialer.search.CharAppender
import app.knox.AccountRepository
import app.Logger2
import io.reactivex.rxjava3.disposables.CompositeDisposable

class AccountReloadObserver(
    val accountRepository: AccountRepository) {
    private val observerList = CompositeDisposable()
    private val accountManager: AccountManager = AccountManager.get(Logger2.appContext())
    private val changeCallback : ActionReceiver = ActionReceiver(5,this)
    private val stateTracker: AccountsUpdateReceiver = AccountsUpdateReceiver(this)
    lateinit var reloadListener: CharAppender
    private var syncLock: Any? = null
    private var handlerThread: HandlerThread? = null
    private lateinit var listenerHandler: AccountReloadHandler
    /**
     * Must equal the what value AccountReloadHandler checks, or queued requests would never reach
     * the listener.
     */
    private val REQUEST_AUTO_RELOAD = 931046

    private val lazyValueA = DataUsageUtils.createLazy(ServiceSupplier(6))
    private val lazyValueB = DataUsageUtils.createLazy(ServiceSupplier(7))
    private val lazyValueC = DataUsageUtils.createLazy(ServiceSupplier(8))
    private val lazyValueD = DataUsageUtils.createLazy(ServiceSupplier(9))

    /**
     * Coalesces requests: while one message is pending, later events are logged as skipped and
     * lost, so events 1 then 2 sent before the handler runs reach the listener only as 1. Before
     * any thread is started, a request is dropped without a log.
     */
    @Synchronized
    fun requestReload(reloadEvent: Int) {
        if (reloadEvent == 7) {
            reloadListener.accept(reloadEvent)
            return
        }
        val handlerThread = this.handlerThread
        if (handlerThread != null) {
            // A dead thread can no longer deliver, so a new thread and handler replace it before
            // the message is sent.
            if (!handlerThread.isAlive) {
                handlerThread.quit()
                this.handlerThread = null
                startListenerThread()
            }
            if (!listenerHandler.hasMessages(REQUEST_AUTO_RELOAD)) {
                listenerHandler.sendMessage(
                    Message.obtain(
                        listenerHandler,
                        REQUEST_AUTO_RELOAD,
                        reloadEvent,
                        0
                    )
                )
                Logger2.info("AccountReloadObserver", "request reload: $reloadEvent")
                return
            }
            Logger2.info("AccountReloadObserver", "request reload: $reloadEvent, but skipped")
        }
    }

    @Synchronized
    fun startListenerThread() {
        if (this.handlerThread == null) {
            val handlerThread = HandlerThread("AccountChangeListener")
            handlerThread.uncaughtExceptionHandler = AccountLoaderExceptionHandler()
            handlerThread.start()
            val looper: Looper? = handlerThread.looper
            if (looper != null) {
                this.listenerHandler =
                    AccountReloadHandler(looper, this.reloadListener)
            }
            this.handlerThread = handlerThread
        }
    }
}
