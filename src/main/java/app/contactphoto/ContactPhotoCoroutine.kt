/*
 * Returns a contact's bitmap from the owner's bitmap cache, or loads it on the IO dispatcher,
 * scales it down and caches it under the contact id. Whether it returns, fails or is cancelled,
 * the contact id is always removed from the owner's loading requests.
 */
package app.contactphoto

import android.graphics.Bitmap
import app.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.viewinterop.h_2

internal suspend fun loadCachedPhoto(
    owner: FavoriteCardAdapter,
    contactId: Long,
): Bitmap? {
        return try {
            val cache = owner.bitmapCache
            val cached = cache.get(contactId)
            cached ?: run {
                val context = Logger2.getContext()
                val loaded = withContext(Dispatchers.IO) {
                    BackgroundBitmapLoader(context, contactId, owner)
                }
                // A null load returns early, and the finally block still removes the request.
                val bitmap = loaded ?: return null
                val scaledDown = FavoriteCardAdapter.scaleDownBitmap(bitmap)
                cache.put(contactId, scaledDown)
                scaledDown
            }
        } finally {
            // The removal happens under the loadingRequests lock.
            synchronized(owner.loadingRequests) {
                owner.loadingRequests.remove(contactId)
            }
        }
    }

internal suspend fun deliverValue(
    holder: h_2,
    value: Long,
) {
    holder.a.b(value)
}
