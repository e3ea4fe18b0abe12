/*
 * Clears the shared photo request map and both bitmap caches when the system trims memory. Only
 * kind 0 in onTrimMemory does anything; the configuration and low-memory callbacks do nothing for
 * any kind.
 */
package app.drawable.badge;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import java.util.concurrent.ConcurrentHashMap;

import app.contact.load.ContactDataSource;

// Component callbacks that clear the photo caches when the system asks to trim memory.
public final class MemoryTrimCallbacks implements ComponentCallbacks2 {
    /**
     * Selects the behaviour in each callback; only onTrimMemory has a case, for 0.
     */
    public final int kind;
    /**
     * For kind 0 it must be a ContactDataSource, since onTrimMemory casts it to reach
     * viewRequests.
     */
    public final Object owner;

    public MemoryTrimCallbacks(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    private final void onTrimMemoryInternal() {}

    private final void onLowMemoryInternal() {}

    private final void applyConfiguration(Configuration configuration) {}

    private final void applyConfigurationExtra(Configuration configuration) {}

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        switch (kind) {
            default: break;
        }
    }

    @Override
    public final void onLowMemory() {
        switch (kind) {
            default: break;
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        switch (kind) {
            case 0:
                // 40 is TRIM_MEMORY_BACKGROUND, so background and stronger levels such as 60 and
                // 80 clear the caches. Level 20 (UI hidden) and the running-low levels below it do
                // not.
                if (level >= 40) {
                    ((ConcurrentHashMap) ((ContactDataSource) owner).viewRequests).clear();
                    BitmapCacheManager cacheManager = BitmapCacheHolder.cache;
                    cacheManager.cache.evictAll();
                    cacheManager.thumbCache.evictAll();
                }
                break;
            default:
                // Non-0 kinds (the contacts.photo loader's trim) are constructed by nothing here: MemoryTrimCallbacksLegacyKinds.java.
                break;
        }
    }
}
