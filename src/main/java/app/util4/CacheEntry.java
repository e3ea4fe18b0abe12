/*
 * Immutable pair of a cached value and the size charged for it.
 */
package app.util4;

public final class CacheEntry {
    public final int size;
    public final Object value;

    public CacheEntry(int i, Object value) {
        this.value = value;
        size = i;
    }
}
