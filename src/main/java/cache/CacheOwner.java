package cache;

/**
 * What an access-ordered LruCacheMap is created for: the holder that keeps the map (the search
 * bridge's regex cache holder). The map only takes it to pick its access-ordered mode.
 */
public interface CacheOwner {
}
