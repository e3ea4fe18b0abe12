package groups

import android.content.ContentResolver
import android.database.ContentObserver
import android.provider.ContactsContract

/**
 * Keeps the listeners registered for contact group changes. A listener is a ContentObserver on
 * ContactsContract.Groups; removing one that is not registered does nothing.
 */
class GroupRepositoryImpl(@JvmField val contentResolver: ContentResolver) {

    private val listeners = LinkedHashSet<Any>()

    fun addGroupListener(listener: ContentObserver) {
        val added = synchronized(listeners) { listeners.add(listener) }
        if (added) {
            contentResolver.registerContentObserver(ContactsContract.Groups.CONTENT_URI, true, listener)
        }
    }

    fun removeGroupListener(listener: Any) {
        val removed = synchronized(listeners) { listeners.remove(listener) }
        if (removed && listener is ContentObserver) {
            contentResolver.unregisterContentObserver(listener)
        }
    }
}
