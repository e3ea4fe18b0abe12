/*
 * Size-bounded cache that evicts the least recently used entries. put records each value with the
 * size from sizeOf, adds it to currentSize, then trims until currentSize is at most maxSize.
 * Subclasses may override sizeOf and onItemEvicted, which is called with each removed value.
 */
package app.util4;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache2 {
    public final LinkedHashMap entries;
    public long currentSize;
    public final long maxSize;

    public LruCache2(long j) {
        // access-ordered so that iteration starts at the least recently used entry
        LinkedHashMap linkedHashMap = new LinkedHashMap(100, 0.75f, true);
        this.entries = linkedHashMap;
        maxSize = j;
    }

    public final synchronized Object get(Object obj) {
        CacheEntry cacheEntry = (CacheEntry) entries.get(obj);
        return cacheEntry != null ? cacheEntry.value : null;
    }

    /**
     * The default counts every value as 1, which makes maxSize an entry count.
     */
    public int sizeOf(Object obj) {
        return 1;
    }

    public void onItemEvicted(Object obj, Object obj2) {
    }

    public final synchronized Object put(Object key, Object value) {
        int i;
        Object obj2;
        i = sizeOf(value);
        // A value whose size is not below maxSize is never stored; it goes straight to
        // onItemEvicted, and put returns null.
        if (i < maxSize) {
            CacheEntry cacheEntry;
            if (value != null) {
                currentSize += i;
            }
            if (value == null) {
                cacheEntry = null;
            } else {
                cacheEntry = new CacheEntry(i, value);
            }
            CacheEntry cacheEntry2 = (CacheEntry) entries.put(key, cacheEntry);
            if (cacheEntry2 != null) {
                currentSize -= cacheEntry2.size;
                // Replacing a value with an equal one does not report an eviction.
                if (!cacheEntry2.value.equals(value)) {
                    onItemEvicted(key, cacheEntry2.value);
                }
            }
            trimToSize(maxSize);
            if (cacheEntry2 != null) {
                obj2 = cacheEntry2.value;
            } else {
                obj2 = null;
            }
            return obj2;
        }
        onItemEvicted(key, value);
        return null;
    }

    public final synchronized void trimToSize(long j) {
        // Removes the first entry in iteration order, one at a time. With maxSize 3 and sizes of
        // 1, adding a fourth new key evicts the entry least recently read or written.
        while (currentSize > j) {
            Iterator it = entries.entrySet().iterator();
            Map.Entry entry = (Map.Entry) it.next();
            CacheEntry cacheEntry = (CacheEntry) entry.getValue();
            currentSize -= (long) cacheEntry.size;
            Object key = entry.getKey();
            it.remove();
            onItemEvicted(key, cacheEntry.value);
        }
    }
}
