package contactobserver

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import io.reactivex.rxjava3.core.Observable

/**
 * Registers content observers on the contacts provider for the storage popup's streams and keeps
 * them, so [dispose] can drop every one still registered when the popup's view goes away. A stream
 * ended that way completes; a later subscription registers afresh.
 */
class ContactObserver(@JvmField val contentResolver: ContentResolver) {

    private val observers = LinkedHashMap<ContentObserver, () -> Unit>()

    /** Emits the changed uri for each change of [uri] (and of its descendants when asked). */
    fun observe(uri: Uri, notifyForDescendants: Boolean): Observable<Uri> = Observable.create { emitter ->
        val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, changed: Uri?) {
                emitter.onNext(changed ?: uri)
            }
        }
        contentResolver.registerContentObserver(uri, notifyForDescendants, observer)
        synchronized(observers) { observers[observer] = { emitter.onComplete() } }
        emitter.setCancellable { unregister(observer) }
    }

    private fun unregister(observer: ContentObserver): Boolean {
        val registered = synchronized(observers) { observers.remove(observer) != null }
        if (registered) {
            contentResolver.unregisterContentObserver(observer)
        }
        return registered
    }

    /** Unregisters every observer still registered and completes its stream. */
    fun dispose() {
        val current = synchronized(observers) { ArrayList(observers.entries) }
        for ((observer, complete) in current) {
            if (unregister(observer)) {
                complete()
            }
        }
    }
}
