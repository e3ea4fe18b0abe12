package com.samsung.android.sdk.mobileservice.social.datasync;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import logging.LogUtils;

/**
 * The sort position of one group (group_id in space_id), as SyncDataEntry reads it back from the
 * service's json_string.
 */
public final class GroupSortData implements SyncDataItem {
    public String groupId;
    public String spaceId;
    public String sortValue;

    @Override
    public final String getType() {
        return "G5CJkhyQnz";
    }

    @Override
    public final Boolean isDefault() {
        // No sort value means the group keeps its default position.
        return sortValue == null;
    }

    @Override
    public final Bundle toBundle() {
        // If building the JSON fails, the bundle comes back without json_string.
        String jsonString = null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", groupId);
            jsonObject.put("space_id", spaceId);
            jsonObject.put("sort_value", sortValue);
            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            LogUtils.logError(e);
        }

        Bundle bundle = new Bundle();
        if (jsonString != null) {
            bundle.putString("json_string", jsonString);
        }

        return bundle;
    }
}
