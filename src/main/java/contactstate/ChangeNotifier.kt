package contactstate

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings

/**
 * Tells its callback when the contact name settings change: the display order (given name first
 * or family name first) and the sort order of the contacts preferences, both kept in
 * Settings.System. A contact detail shown under the old order is stale after such a change
 * (ViewModelAdapter.observeContactChanges merges it with the contact, block-list and SIM changes).
 * Which setting the detail watches is a reading of "setting changed".
 * The callback gets the changed setting's Uri, or Unit when the provider gives none.
 */
class ChangeNotifier(val callback: (Any?) -> Unit) : ContentObserver(Handler(Looper.getMainLooper())) {

    private var context: Context? = null

    override fun onChange(selfChange: Boolean) {
        onChange(selfChange, null)
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        callback(uri ?: Unit)
    }

    /** Starts watching; a second call while registered does nothing. */
    fun register(context: Context) {
        if (this.context != null) {
            return
        }
        val resolver = context.contentResolver
        for (name in WATCHED_SETTINGS) {
            resolver.registerContentObserver(Settings.System.getUriFor(name), false, this)
        }
        this.context = context
    }

    /** Stops watching; safe to call when not registered. */
    fun unregister() {
        val registered = context ?: return
        registered.contentResolver.unregisterContentObserver(this)
        context = null
    }

    companion object {
        /** ContactsContract.Preferences' DISPLAY_ORDER and SORT_ORDER keys (hidden in the SDK). */
        val WATCHED_SETTINGS: Array<String> = arrayOf(
            "android.contacts.DISPLAY_ORDER",
            "android.contacts.SORT_ORDER"
        )
    }
}
