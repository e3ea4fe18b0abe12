package app.dialer.dispatch

import android.net.Uri
import cloudbackup.CloudBackupHelper

/** Observes [uri] until [scope] is closed, then unregisters the observer. */
suspend fun uriObserverCoroutine(
    scope: aa0.x_2<*>,
    dataSource: ContentObserverDataSource,
    uri: Uri,
    notifyDescendants: Boolean,
) {
    // Registered before waiting, so changes are seen from the start.
    val observer = DataChangeObserver(uri, scope)
    dataSource.resolver.registerContentObserver(uri, notifyDescendants, observer)
    // Kind 1 unregisters the observer once the scope closes, including on cancellation.
    CloudBackupHelper.awaitClose(scope, TaskThunk(1, dataSource, observer))
}
