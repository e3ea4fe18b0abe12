package observer

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri

/**
 * Registers content observers on the resolver it was built with (DependencyFactory(8) builds it
 * over the app's resolver; the profile observer manager registers its profile URIs through it).
 */
class ContentObserverRegistry(private val resolver: ContentResolver) {

    /**
     * Observes uri and the URIs below it, so a change to a row of a registered table (for example
     * a profile's data row) also reaches the observer.
     */
    fun register(uri: Uri, observer: ContentObserver) {
        resolver.registerContentObserver(uri, true, observer)
    }
}
