/*
 * Holds one process-wide BitmapCacheManager, created when this class first loads.
 */
package app.contacts.photo;

public abstract class CacheHolder {
   public static final BitmapCacheManager cacheManager = new BitmapCacheManager();
}
