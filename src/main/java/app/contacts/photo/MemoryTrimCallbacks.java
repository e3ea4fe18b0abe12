/*
 * Frees photo-loading memory when Android asks the app to trim. The kind field picks how owner is
 * read: kind 0 casts it to ContactListController and evicts the shared CacheHolder.cacheManager,
 * while any other kind casts it to ServiceHelper and reaches a PhotoLoadingHandler's cache
 * manager. Both paths drop queued requests before evicting both cache levels.
 */
package app.contacts.photo;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import java.util.concurrent.ConcurrentHashMap;

import calllog.ui.ServiceHelper;
import app.contactlist.ContactListController;
import photoloading.PhotoLoadingHandler;

public final class MemoryTrimCallbacks implements ComponentCallbacks2 {
    /**
     * Must match the owner's type, or the casts in onTrimMemory throw ClassCastException.
     */
    public final int kind;
    public final Object owner;

    public MemoryTrimCallbacks(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    private final void onConfigChange(Configuration configuration) {
    }

    private final void onConfigUpdate(Configuration configuration) {
    }

    private final void onMemoryRelease() {
    }

    private final void onMemoryReleaseAll() {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Neither kind reacts to configuration changes.
    }

    @Override
    public void onLowMemory() {
        // Neither kind reacts to low memory; trimming happens in onTrimMemory.
    }

    @Override
    public void onTrimMemory(int level) {
        switch (this.kind) {
        case 0:
            // 40 is ComponentCallbacks2.TRIM_MEMORY_BACKGROUND, so background, moderate and
            // complete trims clear everything, while lower levels such as TRIM_MEMORY_UI_HIDDEN
            // (20) do nothing.
            if (level >= 40) {
                ContactListController controller = (ContactListController) this.owner;
                ((ConcurrentHashMap) controller.entries).clear();
                CacheEntry cacheEntry = BitmapCacheManager.EMPTY_DATA;
                BitmapCacheManager cacheManager = CacheHolder.cacheManager;
                cacheManager.primaryCache.evictAll();
                cacheManager.secondaryCache.evictAll();
            }
            break;
        default:
            if (level >= 40) {
                ServiceHelper helper = (ServiceHelper) this.owner;
                PhotoLoadingHandler handler = (PhotoLoadingHandler) helper.secondary;
                handler.pending.clear();
                // Reached through the handler's loaderHolder rather than the static
                // CacheHolder.cacheManager that kind 0 uses.
                BitmapCacheManager cacheManager = (BitmapCacheManager) handler.loaderHolder.cache;
                cacheManager.primaryCache.evictAll();
                cacheManager.secondaryCache.evictAll();
            }
            break;
        }
    }
}
