package app.dialer.dispatch

import app.observer.ContentObserverDataSource
/**
 * Registers a settings content observer when a settings stream is subscribed; ObserverDisposeAction
 * unregisters it when the stream ends. Kind 2 watches the uri of one UriKey, kind 0 (and any other
 * kind) the uris of a list of UriKeys with one shared observer. The value passed in is the
 * subscription and is not used.
 */
class DispatchFunction(
    val source: ContentObserverDataSource,
    val keys: Any,
    val observer: DataChangeObserver,
    val kind: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            2 -> {
                val key = keys as UriKey
                source.registerContentObserver(key.uri, false, observer)
            }
            else -> {
                for (key in keys as List<*>) {
                    source.registerContentObserver((key as UriKey).uri, false, observer)
                }
            }
        }
        return Unit
    }
}
