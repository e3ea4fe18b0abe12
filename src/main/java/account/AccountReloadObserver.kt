/*
 * Funnels account reload requests, each tagged with an int reason, into reloadListener. Reason 7
 * calls the listener at once on the caller's thread; any other reason becomes a message on a
 * background HandlerThread whose ReloadHandler calls the same listener. reloadListener must be set
 * before startListenerThread, which builds the handler from it, and requestReload queues nothing
 * until that thread exists. While one reload message is pending, further requests are logged and
 * dropped, so a burst collapses into a single call carrying the first reason.
 */
package account

import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener
import android.os.HandlerThread
import android.os.Message
import app.Logger2
import app.peldevan.widget.createLazy
import app.receiver.broadcast.TaggedBroadcastReceiver
import data.restriction.PeldeVanSettings
import core.rx.StateHolder
import logging.LogHelper
import java.util.function.IntConsumer

class AccountReloadObserver(val settings: PeldeVanSettings) {
   val stateHolder = StateHolder(0)

   val accountManager: AccountManager = AccountManager.get(Logger2.d())
   var listenerThread: HandlerThread? = null
   /**
    * Assigned only by startListenerThread when the thread yields a looper; reading it earlier
    * throws.
    */
   lateinit var listenerHandler: ReloadHandler
   val retryScheduler: TaggedBroadcastReceiver = TaggedBroadcastReceiver(10, this)
   val accountsListener: OnAccountsUpdateListener = AccountsUpdateListener(this)
   /**
    * Must be set before startListenerThread or any requestReload, since both read it.
    */
   lateinit var reloadListener: IntConsumer
   var lock: Any? = null
   val lazyPrimary: Lazy<*> = createLazy(CardListener.PRIMARY)
   val lazySecondary: Lazy<*> = createLazy(CardListener.SECONDARY)
   val lazyTertiary: Lazy<*> = createLazy(CardListener.TERTIARY)
   val lazyQuaternary: Lazy<*> = createLazy(CardListener.QUATERNARY)
   val lazyQuinary: Lazy<*> = createLazy(CardListener.QUINARY)

   fun requestReload(reason: Int) {
      // Reason 7 skips the background thread and the duplicate check entirely.
      if (reason == 7) {
         reloadListener.accept(7)
         return
      }

      val thread = listenerThread
      // With no listener thread started, the request is dropped without a log entry.
      if (thread != null) {
         // A dead thread is replaced, which also replaces listenerHandler, before the message is
         // queued.
         if (!thread.isAlive()) {
            thread.quit()
            listenerThread = null
            this.startListenerThread()
         }

         val handler = listenerHandler
         // At most one reload message waits at a time: reasons 8 then 9 in quick succession
         // deliver only 8.
         if (!handler.hasMessages(931046)) {
            handler.sendMessage(Message.obtain(handler, 931046, reason, 0))
            LogHelper.logValue(StringBuilder("request reload: "), reason, "AccountReloadObserver")
         } else {
            LogHelper.logValueWrapped(reason, "request reload: ", ", but skipped", "AccountReloadObserver")
         }
      }
   }

   fun startListenerThread() {
      if (listenerThread == null) {
         // The thread is created only once; later calls keep the existing one until requestReload
         // finds it dead.
         val thread = HandlerThread("AccountChangeListener")
         thread.setUncaughtExceptionHandler(AccountLoadExceptionHandler())
         thread.start()
         val looper = thread.getLooper()
         if (looper != null) {
            listenerHandler = ReloadHandler(looper, reloadListener)
         }

         listenerThread = thread
      }
   }
}
