package app.contacts.datasource

import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.factory.ChangeObserver as CardListener
import app.factory.MobileServiceDataSource
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class ProfileCardWatcher(private val dataSource: MobileServiceDataSource) {

    // Observes profile card changes until the scope is closed
    suspend fun observe(scope: ProducerScope<*>) {
        // Change callbacks are delivered through a main-looper handler.
        val contentObserver = CardListener(scope, Handler(Looper.getMainLooper()), 0)

        // notifyForDescendants is true, so changes to child URIs also notify.
        dataSource.contentResolver.registerContentObserver(
            Uri.parse("content://com.samsung.android.mobileservice.datasync.profile_card"),
            true,
            contentObserver
        )
        // Kept in the data source's set, so its dispose() unregisters an observer still open.
        synchronized(dataSource.observers) { dataSource.observers.add(contentObserver) }
        // awaitClose suspends until the channel is closed or cancelled, then unregisters the
        // observer.
        scope.awaitClose { DispatchTask(dataSource, 0, contentObserver).invoke() }
    }

}
