package detailmodel

import app.dialer.ViewModelAdapter
import app.di2.ServiceContainer
import contactstate.ChangeNotifier
import io.reactivex.rxjava3.functions.Action

/**
 * The doFinally step of ViewModelAdapter.observeContactChanges, undoing ObserverBridge: kind 1
 * stops the setting notifier; kind 2 gives the container's contact-data hand-off back its default
 * observer, when the signal set by ObserverBridge kind 14 is still the one attached.
 */
class DisposeAction(val adapter: ViewModelAdapter, val kind: Int, val listener: Any) : Action {

    override fun run() {
        when (kind) {
            1 -> (listener as ChangeNotifier).unregister()
            2 -> {
                val handler = (adapter.target as ServiceContainer).contactDataHandler
                if (handler.observer === listener) {
                    handler.reset()
                }
            }
            else -> throw IllegalArgumentException("DisposeAction kind $kind")
        }
    }
}
