package photoloading;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The loading side of a photo manager: the requests still waiting for a photo, keyed by their view,
 * and the holder of the bitmap cache the loader fills. MemoryTrimCallbacks (the helper kind) drops
 * the pending requests and empties that cache when memory runs low.
 */
public final class PhotoLoadingHandler {
    public final ConcurrentHashMap pending = new ConcurrentHashMap();
    public final LoaderHolder loaderHolder;

    public PhotoLoadingHandler(Object cache) {
        this.loaderHolder = new LoaderHolder(cache);
    }

    /** Holds the loader's bitmap cache. */
    public static final class LoaderHolder {
        public final Object cache;

        public LoaderHolder(Object cache) {
            this.cache = cache;
        }
    }
}
