package coroutine.contacts

/**
 * The producer side of a callbackFlow, under the name its Kotlin callers use: receivers and
 * observers send their values into it (AppUtils.subscribeIfPresent), and the flow's body waits
 * in awaitClose until the collector stops. Java callers name kotlinx.coroutines.channels.ProducerScope.
 */
typealias LifecycleScope = kotlinx.coroutines.channels.ProducerScope<Any?>
