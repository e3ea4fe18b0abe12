/*
 * Holds one process-wide raw LruCache; with default sizing it keeps five entries.
 */
package app.cache;

import android.util.LruCache;

public abstract class LruCacheHolder {
    public static final LruCache cache = new LruCache<>(5);
}
