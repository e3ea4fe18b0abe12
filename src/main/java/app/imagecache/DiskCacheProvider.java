/*
 * Lazily creates and caches one object in the volatile diskCache field, by either of two
 * double-checked paths. getDiskCache builds a file-backed cache in the image_manager_disk_cache
 * folder under the app's cache directory and falls back to a DiskCacheAdapter. get asks the
 * source, as a ValueProvider, for its value. Both paths share the one field, so whichever runs
 * first decides what later calls of either return.
 */
package app.imagecache;

import appholder.AppHolder;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

import app.util4.Preconditions;
import app.util4.ValueProvider;

import app.calllog8.FenvoTiaBridge;

import diskcache.DiskCache;

import filecache.FileDiskCache;

import com.bumptech.glide.load.engine.cache.DiskCacheAdapter;

public final class DiskCacheProvider implements ValueProvider {
    /**
     * Volatile so a thread that skips the lock sees a fully built object written by another
     * thread.
     */
    public volatile Object diskCache;
    public final Object source;

    public DiskCacheProvider(Object source) {
        this.source = source;
    }

    public DiskCache getDiskCache() {
        if (((DiskCache) this.diskCache) == null) {
            synchronized (this) {
                // Checked again under the lock so two threads racing past the first check build
                // only one cache.
                if (((DiskCache) this.diskCache) == null) {
                    File cacheDir = ((AppHolder) ((FenvoTiaBridge) this.source).target).context.getCacheDir();
                    FileDiskCache fileDiskCache = null;
                    File cacheFile;
                    if (cacheDir == null) {
                        cacheFile = null;
                    } else {
                        cacheFile = new File(cacheDir, "image_manager_disk_cache");
                    }
                    // The folder is used if it already exists or mkdirs creates it; otherwise the
                    // file cache stays null.
                    if (cacheFile != null && (cacheFile.isDirectory() || cacheFile.mkdirs())) {
                        fileDiskCache = new FileDiskCache(cacheFile);
                    }
                    this.diskCache = fileDiskCache;
                }
                // Fallback when the cache directory can't be used.
                if (((DiskCache) this.diskCache) == null) {
                    this.diskCache = new DiskCacheAdapter();
                }
            }
        }
        return (DiskCache) this.diskCache;
    }

    @Override // app.util4.ValueProvider
    public Object get() {
        if (this.diskCache == null) {
            synchronized (this) {
                if (this.diskCache == null) {
                    Object obj = ((ValueProvider) this.source).get();
                    Preconditions.checkNotNullWithMessage(obj, "Argument must not be null");
                    this.diskCache = obj;
                }
            }
        }
        return this.diskCache;
    }

    public DiskCacheProvider() {
        this.source = new CopyOnWriteArraySet();
    }
}
