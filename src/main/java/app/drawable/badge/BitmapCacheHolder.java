/*
 * Exposes one shared BitmapCacheManager, built when this class first initializes.
 */
package app.drawable.badge;

public abstract class BitmapCacheHolder {
    public static final BitmapCacheManager cache = new BitmapCacheManager();
}
