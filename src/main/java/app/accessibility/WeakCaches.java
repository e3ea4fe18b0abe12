/*
 * Three shared static WeakHashMaps whose keys are held weakly, so an entry drops once its key is
 * otherwise unreachable.
 */
package app.accessibility;

import java.util.WeakHashMap;

public abstract class WeakCaches {
    public static final WeakHashMap bitmapCache = new WeakHashMap();
    public static final WeakHashMap viewCache = new WeakHashMap();
    public static final WeakHashMap drawableCache = new WeakHashMap();
}
