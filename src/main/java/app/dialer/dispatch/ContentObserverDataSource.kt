/*
 * Exposes content URI change notices as an RxJava Flowable. observeChanges builds a fresh channel
 * and observer on each call and attaches them to the stream's subscribe and finish hooks. The
 * register and unregister methods each log first, then call the resolver.
 */
package app.dialer.dispatch

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.Logger2
import app.calllog.LambdaAdapter
import app.actions.ProfileUriFunction
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import channels.BufferChannel

class ContentObserverDataSource(val resolver: ContentResolver) {

    fun observeChanges(notifyDescendants: Boolean, uri: Uri): Flowable<*> {
        val channel = BufferChannel()
        val observer = DataChangeObserver(uri, channel, Handler(Looper.getMainLooper()), 0)
        val observerRef = ProfileUriFunction(this, uri, notifyDescendants, observer)
        // doFinally runs once the stream completes, fails or is disposed; LATEST keeps only the
        // newest pending item when the subscriber falls behind.
        return channel
            .doOnSubscribe(LambdaAdapter(28, observerRef))
            .doFinally(ObserverDisposeAction(this, uri, observer, 1))
            .toFlowable(BackpressureStrategy.LATEST)
    }

    fun registerObserver(uri: Uri, notifyDescendants: Boolean, observer: ContentObserver) {
        Logger2.log("ContentObserverDataSource", "registerContentObserver : $uri, $notifyDescendants")
        resolver.registerContentObserver(uri, notifyDescendants, observer)
    }

    fun unregisterObserver(uri: Uri, observer: ContentObserver) {
        Logger2.log("ContentObserverDataSource", "unregisterContentObserver : $uri")
        // The uri is only logged; the resolver removes the observer by the observer alone.
        resolver.unregisterContentObserver(observer)
    }
}
