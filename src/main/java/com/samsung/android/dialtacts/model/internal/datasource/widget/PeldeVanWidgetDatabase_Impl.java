package com.samsung.android.dialtacts.model.internal.datasource.widget;

import androidx.room.InvalidationTracker;
import androidx.room.y;

import app.common.util.WidgetDatabaseOpenCallback;

import util.CloseUtils;
import widgetdata.FeatureFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PeldeVanWidgetDatabase_Impl extends PeldeVanWidgetDatabase {
    @Override
    public final Map k() {
        HashMap hashMap = new HashMap();
        List list = Collections.EMPTY_LIST;
        hashMap.put(FeatureFlags.class, list);
        hashMap.put(CloseUtils.class, list);
        return hashMap;
    }

    @Override
    public final y e() {
        return new WidgetDatabaseOpenCallback(this);
    }

    @Override
    public final InvalidationTracker d() {
        // Only these two tables are tracked, and both maps are empty. A table missing here will
        // not signal changes to observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "widget_contact_update_table", "widget_settings");
    }

    /**
     * j and g hand back a fresh empty collection on every call.
     */
    @Override
    public final Set j() {
        return new HashSet();
    }

    @Override
    public final List g(LinkedHashMap linkedHashMap) {
        return new ArrayList();
    }
}
