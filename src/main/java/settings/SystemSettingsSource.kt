package settings

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.data.resolver.ContentResolverHolder
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The system-settings source of the profile-card preview's repository (PreviewContactRepository):
 * the preview fragment, its pager adapter and ProfileCardController read system settings such as
 * remove_animations through its resolver, and the preview content reloads when a system setting
 * changes (settingsChanges()).
 */
class SystemSettingsSource(contentResolver: ContentResolver) {

    /** The resolver the system settings are read with. */
    val resolverHolder: ContentResolverHolder = ContentResolverHolder().also { it.contentResolver = contentResolver }

    /** The same resolver, under the name the preview fragment reads it by. */
    val resolverProvider: ContentResolverHolder
        get() = resolverHolder

    /**
     * Emits the changed setting's uri whenever a system setting changes, while collected; the
     * observer is unregistered when the collector stops.
     */
    fun settingsChanges(): Flow<Uri?> = callbackFlow {
        val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                trySend(uri)
            }
        }
        val resolver = resolverHolder.contentResolver
        resolver.registerContentObserver(Settings.System.CONTENT_URI, true, observer)
        awaitClose { resolver.unregisterContentObserver(observer) }
    }
}
