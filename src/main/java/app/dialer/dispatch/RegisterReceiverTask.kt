package app.dialer.dispatch

import app.observer.ContentObserverDataSource
import android.content.Context
import android.content.IntentFilter
import app.Logger2

/**
 * Registers receiver for the actions of filter when a broadcast stream is subscribed. TaskRunner
 * kind 0 unregisters it again when the stream ends. The value passed in is the subscription and is
 * not used. Kind 1 is the settings model's stream of system broadcasts.
 */
class RegisterReceiverTask(
    val dataSource: ContentObserverDataSource,
    val receiver: EventReceiver,
    val filter: IntentFilter,
    val actions: Array<out String>,
    val kind: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        Logger2.info("ContentObserverDataSource", "registerReceiver : " + actions.contentToString())
        // The actions are system broadcasts, so the receiver is exported.
        Logger2.appContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        return Unit
    }
}
