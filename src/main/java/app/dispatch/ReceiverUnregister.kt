package app.dispatch

import android.content.BroadcastReceiver
import app.Logger2
import app.observer.ContentObserverDataSource
import io.reactivex.rxjava3.functions.Action

/**
 * Unregisters a broadcast receiver that the registrar (ContentObserverDataSource.registerReceiver2)
 * registered on the application context. The kind names the call site (22, the recents widget's
 * package-data-cleared receiver) and is only logged.
 */
class ReceiverUnregister(
    @JvmField val registrar: ContentObserverDataSource,
    @JvmField val kind: Int,
    @JvmField val receiver: BroadcastReceiver,
) : Action {

    override fun run() {
        Logger2.debug("ContentObserverDataSource", "unregisterReceiver : $receiver ($kind)")
        Logger2.appContext().unregisterReceiver(receiver)
    }
}
