package app.drawable.badge;

import app.delegate.DelegatingHolder;
import contacts.photo.PhotoLoadManager;

// MemoryTrimCallbacks' non-0 kind (the contacts.photo loader's trim), constructed by nothing here (every construction is
// kind 0), moved unchanged. This file stays out of the build.
final class MemoryTrimCallbacksLegacyKinds {
    public final Object owner;

    MemoryTrimCallbacksLegacyKinds(Object owner) {
        this.owner = owner;
    }

    public final void onTrimMemory(int level) {
                if (level >= 40) {
                    PhotoLoadManager loader = (PhotoLoadManager) ((DelegatingHolder) owner).tertiary;
                    loader.pendingRequests.clear();
                    BitmapCacheManager bitmapManager = (BitmapCacheManager) loader.cache.manager;
                    bitmapManager.cache.evictAll();
                    bitmapManager.thumbCache.evictAll();
                }
    }
}
