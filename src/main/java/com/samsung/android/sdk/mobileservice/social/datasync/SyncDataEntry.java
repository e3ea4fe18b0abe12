/*
 * Rebuilds a typed SyncDataItem from a service bundle, choosing the concrete class by comparing
 * the given type string with four fixed type keys. Every branch parses the "json_string" entry and
 * copies only the fields present in it; a JSON error is logged and leaves the item with whatever
 * was set before the failure. An unrecognized type leaves the item null. The result callbacks
 * build one entry per bundle in a returned list.
 */
package com.samsung.android.sdk.mobileservice.social.datasync;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import logging.LogUtils;

public final class SyncDataEntry {
    /**
     * Null when the type matched none of the known keys, so callers must check it before use.
     */
    public final SyncDataItem item;
    
    public SyncDataEntry(String type, Bundle bundle) {
        SyncDataItem item = null;
        
        if (TextUtils.equals(type, "rMnFaz1GB6")) {
            BackgroundSyncData bgData = new BackgroundSyncData(0);
            item = bgData;
            
            // Set to 0 before parsing so the field holds a known value even when the JSON cannot
            // be read.
            bgData.customTimestamp = 0L;
            String jsonString = bundle.getString("json_string");
            
            try {
                JSONObject json = new JSONObject(jsonString);
                // Absent keys fall back to an empty string or 0 instead of throwing, so a sparse
                // object still yields a populated item.
                bgData.bgFileUri = Uri.parse(json.has("bg_file_uri") ? json.getString("bg_file_uri") : "");
                bgData.customBgProfile = json.has("custom_bg_profile") ? json.getString("custom_bg_profile") : "";
                bgData.customTimestamp = json.has("custom_timestamp") ? json.getLong("custom_timestamp") : 0L;
                // ProfileData reads its own fields from the same JSON object; if it throws, the
                // fields above are already set.
                bgData.profile = new ProfileData(json);
            } catch (JSONException e) {
                LogUtils.logError(e);
            }
        } else if (TextUtils.equals(type, "ds86adcvg5")) {
            SortTypeItem sortData = new SortTypeItem();
            item = sortData;
            String jsonString = bundle.getString("json_string");
            
            try {
                JSONObject json = new JSONObject(jsonString);
                
                // isNull is true for both a missing key and an explicit JSON null, so either
                // leaves sortType null, which SortTypeItem treats as the default.
                if (!json.isNull("sort_type")) {
                    sortData.sortType = json.getString("sort_type");
                }
            } catch (JSONException e) {
                LogUtils.logError(e);
            }
        } else if (TextUtils.equals(type, "G5CJkhyQnz")) {
            GroupSortData sortData = new GroupSortData();
            item = sortData;
            String jsonString = bundle.getString("json_string");
            
            try {
                JSONObject json = new JSONObject(jsonString);
                
                // Each field is copied only when present and non-null; absent ones keep their
                // GroupSortData values.
                if (!json.isNull("group_id")) {
                    sortData.groupId = json.getString("group_id");
                }
                
                if (!json.isNull("space_id")) {
                    sortData.spaceId = json.getString("space_id");
                }
                
                if (!json.isNull("sort_value")) {
                    sortData.sortValue = json.getString("sort_value");
                }
            } catch (JSONException e) {
                LogUtils.logError(e);
            }
        } else if (TextUtils.equals(type, "8xyy6yh5v6")) {
            GroupStyleData styleData = new GroupStyleData();
            item = styleData;
            String jsonString = bundle.getString("json_string");
            
            try {
                JSONObject json = new JSONObject(jsonString);
                
                if (!json.isNull("group_id")) {
                    styleData.groupId = json.getString("group_id");
                }
                
                if (!json.isNull("space_id")) {
                    styleData.spaceId = json.getString("space_id");
                }
                
                if (!json.isNull("color")) {
                    // getInt throws on a non-numeric value, which also skips the icon read below,
                    // because parsing stops at the first error.
                    styleData.color = json.getInt("color");
                }
                
                if (!json.isNull("icon")) {
                    styleData.icon = json.getInt("icon");
                }
            } catch (JSONException e) {
                LogUtils.logError(e);
            }
        }
        
        // Assigned once after the branches so the final field ends up null for an unknown type.
        this.item = item;
        // The timestamp is read but not kept.
        bundle.getLong("timestamp");
    }
}
