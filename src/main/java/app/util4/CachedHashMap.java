/*
 * Extends androidx ArrayMap so that hashCode is computed from the entries only when no cached
 * value is held; the overridden mutators below reset the cache before delegating to the
 * superclass.
 */
package app.util4;

/** Map that caches its hash code; every mutation clears the cached value. */
public final class CachedHashMap extends androidx.collection.ArrayMap {
    /**
     * 0 means not computed, so a map whose real hash is 0 is recomputed on every hashCode call.
     */
    public int cachedHash;

    @Override
    public final void clear() {
        cachedHash = 0;
        super.clear();
    }

    @Override
    public final void putAll(androidx.collection.SimpleArrayMap activeAnimatorList) {
        cachedHash = 0;
        super.putAll(activeAnimatorList);
    }

    @Override
    public final Object removeAt(int index) {
        cachedHash = 0;
        return super.removeAt(index);
    }

    @Override
    public final int hashCode() {
        if (cachedHash == 0) {
            cachedHash = super.hashCode();
        }
        return cachedHash;
    }

    @Override
    public final Object setValueAt(int index, Object obj) {
        cachedHash = 0;
        return super.setValueAt(index, obj);
    }

    @Override
    public final Object put(Object key, Object value) {
        cachedHash = 0;
        return super.put(key, value);
    }

    public CachedHashMap(int capacity) {
        super(capacity);
    }
}
