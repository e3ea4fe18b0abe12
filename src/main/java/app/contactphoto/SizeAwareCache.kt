/*
 * Awaits a contact's deferred photo and keeps it in a capped prefetch map. It also defines an
 * LruCache whose kind selects how entries are sized and whether removals reach the default
 * callback.
 */
package app.contactphoto

import android.graphics.Bitmap
import android.util.LruCache
import app.drawable.badge.CacheEntry

internal suspend fun prefetchPhoto(
    owner: FavoriteCardAdapter,
    contactId: Long,
) {
    val deferred = owner.getNegativeDeferred(contactId)
    val result = deferred.await()
    if (result == null) {
        return
    }
    val prefetched = owner.prefetchedBitmaps
    synchronized(prefetched) {
        // Once 12 photos are held, further results are dropped rather than evicting older ones.
        val maxPrefetch = 12
        if (prefetched.size < maxPrefetch) {
            prefetched.put(contactId, result)
        }
    }
}

class SizeAwareCache(
    maxSize: Int,
    val kind: Int,
) : LruCache<Any, Any>(maxSize) {
    /**
     * Kinds 1 and 2 ignore removals, and other kinds fall back to LruCache's default.
     */
    override fun entryRemoved(evicted: Boolean, key: Any, oldValue: Any, newValue: Any?) {
        when (kind) {
            1, 2 -> return
            else -> super.entryRemoved(evicted, key, oldValue, newValue)
        }
    }

    // Kind 0 measures in kilobytes, the others in bytes.
    override fun sizeOf(key: Any, value: Any): Int {
        // For example, a 400,000-byte bitmap counts 390 under kind 0 because integer division
        // truncates it, while a CacheEntry with null data counts 0.
        return when (kind) {
            0 -> (value as Bitmap).byteCount / 1024
            1 -> (value as Bitmap).byteCount
            else -> (value as CacheEntry).data?.size ?: 0
        }
    }
}
