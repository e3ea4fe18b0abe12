package app.dialer.dispatch

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.Logger2
import app.calllog.LambdaAdapter
import app.actions.ProfileUriFunction
import io.reactivex.rxjava3.core.Flowable

class ContentObserverDataSource(val resolver: ContentResolver) {

    fun observeChanges(notifyDescendants: Boolean, uri: Uri): Flowable<*> {
        val channel = n60.h_2<Unit>()
        // The observer is given a main-looper Handler.
        val observer = DataChangeObserver(uri, channel, Handler(Looper.getMainLooper()), 0)
        val observerRef = ProfileUriFunction(this, uri, notifyDescendants, observer)
        // The first wrapper takes the channel and the registering function, the second the
        // unregistering runnable.
        return z50.e_2(
            z50.g_2(channel, LambdaAdapter(28, observerRef), 1),
            DispatchRunnable(this, uri, observer, 1),
            0,
        ).j(5)
    }

    fun registerObserver(uri: Uri, notifyDescendants: Boolean, observer: ContentObserver) {
        Logger2.log("ContentObserverDataSource", "registerContentObserver : $uri, $notifyDescendants")
        resolver.registerContentObserver(uri, notifyDescendants, observer)
    }

    /**
     * The uri is only logged; unregistering uses the observer alone.
     */
    fun unregisterObserver(uri: Uri, observer: ContentObserver) {
        Logger2.log("ContentObserverDataSource", "unregisterContentObserver : $uri")
        resolver.unregisterContentObserver(observer)
    }
}
