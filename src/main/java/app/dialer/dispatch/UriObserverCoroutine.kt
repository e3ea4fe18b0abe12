/*
 * Ties a content observer's lifetime to a coroutine producer scope.
 */
package app.dialer.dispatch

import android.net.Uri
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** Observes [uri] until [scope] is closed, then unregisters the observer. */
suspend fun uriObserverCoroutine(
    scope: ProducerScope<*>,
    dataSource: ContentObserverDataSource,
    uri: Uri,
    notifyDescendants: Boolean,
) {
    val observer = DataChangeObserver(uri, scope)
    dataSource.resolver.registerContentObserver(uri, notifyDescendants, observer)
    // awaitClose suspends until the channel closes or the scope is cancelled; TaskThunk kind 1
    // then unregisters the observer from the resolver.
    scope.awaitClose { TaskThunk(1, dataSource, observer).invoke() }
}
