package com.samsung.android.dialtacts.model.internal.datasource.coverscreenwidget;

import androidx.room.InvalidationTracker;
import androidx.room.y;

import app.common.util.AppUtils;
import app.common.util.DataUsageUtils;
import app.common.util.WidgetDatabaseOpenCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CoverScreenPeldeVanWidgetDatabase_Impl extends CoverScreenPeldeVanWidgetDatabase {
    @Override
    public final Map k() {
        HashMap hashMap = new HashMap();
        List list = Collections.EMPTY_LIST;
        hashMap.put(DataUsageUtils.class, list);
        hashMap.put(AppUtils.class, list);
        return hashMap;
    }

    @Override
    public final y e() {
        return new WidgetDatabaseOpenCallback(this);
    }

    @Override
    public final InvalidationTracker d() {
        // Only these two tables are tracked, with no shadow tables or views (both maps are empty).
        // A table left off this list will not signal changes.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "cover_screen_widget_contact_update_table", "cover_screen_widget_settings");
    }

    /**
     * j and g build a new empty collection on every call instead of sharing one.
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
