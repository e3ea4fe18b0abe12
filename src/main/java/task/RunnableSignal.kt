package task

import io.reactivex.rxjava3.subjects.Subject

/**
 * The signal a contact-detail stream hands to the service container's contact-data hand-off
 * (ServiceContainer.contactDataHandler.observer, see detailmodel.ObserverBridge kind 14): when a
 * contact's data is updated it is invoked with that contact. Kind 1 runs the caller's runnable
 * (the screen's own refresh step) and then signals the relay, so the merged change stream emits.
 */
class RunnableSignal(val runnable: Runnable, val kind: Int, val relay: Subject<Any>) : (Any?) -> Unit {

    override fun invoke(contact: Any?) {
        when (kind) {
            1 -> {
                runnable.run()
                relay.onNext(contact ?: Unit)
            }
            else -> throw IllegalArgumentException("RunnableSignal kind $kind")
        }
    }
}
