/*
 * Turns content-provider change notifications into a Flowable of Boolean events, and wraps the
 * ContentResolver calls that register and unregister observers. createObservable builds a
 * PublishSubject and a ContentObserverRegistration bound to it on a main-looper Handler. It hooks
 * an ObserverRegistrationAction, which calls back into registerContentObserver, to subscription.
 * It hooks a release action to termination, so the observer's lifetime follows the stream's. The
 * companion registers broadcast receivers on the application context.
 */
package app.observer
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable

import calllog.datasource.ProviderTask as ObserverReleaseAction
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.Logger2
import calllog3.FunctionAdapter
import app.observer.registration.ContentObserverRegistration
import java.util.Arrays

class ContentObserverDataSource(
    val contentResolver: ContentResolver) {

    /**
     * Each call creates its own subject and observer, so subscriptions to streams from separate
     * calls register separate observers. LATEST keeps only the newest undelivered value when
     * downstream is slower.
     */
    fun createObservable(notifyForDescendants: Boolean, uri: Uri?): Flowable<Boolean> {
        val eventSink = PublishSubject.create<Boolean>()
        val handler = Handler(Looper.getMainLooper())
        val observerRegistration = ContentObserverRegistration(uri, eventSink, handler, 2)
        val registrationAction = ObserverRegistrationAction(this, uri, notifyForDescendants, observerRegistration)
        val subscribed = eventSink.doOnSubscribe(FunctionAdapter(registrationAction, 6))
        val release = ObserverReleaseAction(this, uri, observerRegistration, 5)
        return subscribed.doFinally(release).toFlowable(BackpressureStrategy.LATEST)
    }

    fun registerContentObserver(uri: Uri, notifyForDescendants: Boolean, observer: ContentObserver) {
        Logger2.info("ContentObserverDataSource", "registerContentObserver : $uri, $notifyForDescendants")
        contentResolver.registerContentObserver(uri, notifyForDescendants, observer)
    }

    /**
     * The uri is only logged; unregistration goes by observer alone, and a null observer throws
     * NullPointerException.
     */
    fun unregisterContentObserver(uri: Uri, observer: ContentObserver?) {
        Logger2.info("ContentObserverDataSource", "unregisterContentObserver : $uri")
        contentResolver.unregisterContentObserver(observer!!)
    }

    companion object {
        fun registerReceiver2(d: ContentObserverDataSource, receiver: BroadcastReceiver?, filter: IntentFilter?, vararg local: String?) {
            Logger2.debug("ContentObserverDataSource", "registerReceiver : $receiver, ${Arrays.toString(local)}")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Logger2.appContext().registerReceiver(receiver, filter, 2)
            } else {
                Logger2.appContext().registerReceiver(receiver, filter)
            }

        }
    }
}
