package cache

/**
 * Marks the contacts cached for the list as stale once the list's view is gone, so that the next
 * list loads them again. Read and written under the class lock.
 */
object ContactCache {
    @JvmField
    var sInvalidated: Boolean = false

    /** Whether the cache was invalidated; the flag is cleared by the read. */
    @JvmStatic
    fun consumeInvalidated(): Boolean = synchronized(ContactCache::class.java) {
        val invalidated = sInvalidated
        sInvalidated = false
        invalidated
    }
}
