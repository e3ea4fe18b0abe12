/*
 * Bounded LinkedHashMap that evicts an entry once an insertion pushes it above a cap set by the
 * constructor used.
 */
package com.samsung.android.dialtacts.model.data;

import cache.CacheOwner;

import java.util.LinkedHashMap;
import java.util.Map;

// LinkedHashMap subclass where mode selects the maximum size:
//   mode 0 ⇒ 1, mode 1 ⇒ 30, mode 2 ⇒ 100
public final class LruCacheMap extends LinkedHashMap {
    public final int mode;

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        int maxSize;
        switch (mode) {
            case 0:
                maxSize = 1;
                break;
            case 1:
                maxSize = 30;
                break;
            default:
                maxSize = 100;
                break;
        }
        return size() > maxSize;
    }

    // mode 0
    public LruCacheMap(int i) {
        super(i);
        this.mode = 0;
    }

    // mode 1 (no-arg constructor)
    public LruCacheMap() {
        super();
        this.mode = 1;
    }

    // mode 2, access-ordered
    public LruCacheMap(CacheOwner owner, int i) {
        super(i, 0.75f, true);
        this.mode = 2;
    }
}
