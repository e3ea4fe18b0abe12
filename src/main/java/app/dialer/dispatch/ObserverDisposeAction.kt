package app.dialer.dispatch

import app.observer.ContentObserverDataSource
import android.net.Uri
import io.reactivex.rxjava3.functions.Action

/**
 * Unregisters a content observer when the stream that registered it ends. Kind 0 is a settings
 * stream of one UriKey, kind 1 a stream of one uri, kind 2 (and any other kind) a settings stream
 * of a list of UriKeys that share the observer.
 */
class ObserverDisposeAction(
    val source: ContentObserverDataSource,
    val keys: Any,
    val observer: DataChangeObserver,
    val kind: Int
) : Action {

    override fun run() {
        when (kind) {
            0 -> source.unregisterContentObserver((keys as UriKey).uri, observer)
            1 -> source.unregisterContentObserver(keys as Uri, observer)
            else -> {
                // One unregister call removes the observer from every uri; the others only log.
                for (key in keys as List<*>) {
                    source.unregisterContentObserver((key as UriKey).uri, observer)
                }
            }
        }
    }
}
