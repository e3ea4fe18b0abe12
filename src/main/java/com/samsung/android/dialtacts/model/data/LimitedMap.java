/*
 * A LinkedHashMap that drops its eldest entry once a put leaves more than maxEntries; at 1 it
 * keeps only the newest key.
 */
package com.samsung.android.dialtacts.model.data;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LimitedMap extends LinkedHashMap {
    public final int maxEntries;

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        if (size() > this.maxEntries) {
            return true;
        }
        return false;
    }

    public LimitedMap() {
        super(1);
        this.maxEntries = 1;
    }
}
