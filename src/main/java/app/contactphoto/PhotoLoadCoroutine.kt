/*
 * Runs loadContactPhoto on the IO dispatcher and then removes key, which can differ from
 * contactId, from the loading requests under their lock, even on failure or cancellation.
 */
package app.contactphoto

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun removeBitmap(
    cache: FavoriteCardAdapter,
    contactId: Long,
    key: Long,
): Bitmap? {
        return try {
            withContext(Dispatchers.IO) {
                loadContactPhoto(contactId, cache, this)
            }
        } finally {
            synchronized(cache.loadingRequests) {
                cache.loadingRequests.remove(key)
            }
        }
    }
