package com.samsung.android.dialtacts.model.internal.datasource.widget;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import widgetdata.FeatureFlags;

// Moved from PeldeVanWidgetDatabase_Impl.getRequiredTypeConverters: the entry of a DAO class,
// widgetdata.FeatureFlags, that exists under no name; it registered no type converters.
final class PeldeVanWidgetDatabase_ImplLegacyMembers {
    void getRequiredTypeConverters(HashMap hashMap) {
        List list = Collections.EMPTY_LIST;
        hashMap.put(FeatureFlags.class, list);
    }
}
