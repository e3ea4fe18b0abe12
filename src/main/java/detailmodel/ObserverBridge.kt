package detailmodel

import app.Logger2
import app.dialer.ViewModelAdapter
import app.di2.ServiceContainer
import contactstate.ChangeNotifier

/**
 * The subscribe step of ViewModelAdapter.observeContactChanges: when a relay stream is subscribed
 * it attaches the stream's listener (the Disposable it is called with is not needed). Kind 14
 * sets the signal as the container's contact-data observer; kind 13 starts the setting notifier.
 * DisposeAction with the matching kind (2 and 1) detaches them when the stream ends.
 */
class ObserverBridge(val adapter: ViewModelAdapter, val kind: Int, val listener: Any) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(disposable: Any?) {
        when (kind) {
            13 -> (listener as ChangeNotifier).register(Logger2.getAppContext())
            14 -> (adapter.target as ServiceContainer).contactDataHandler.observer = listener as (Any?) -> Unit
            else -> throw IllegalArgumentException("ObserverBridge kind $kind")
        }
    }
}
