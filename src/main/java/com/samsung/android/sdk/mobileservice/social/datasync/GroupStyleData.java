package com.samsung.android.sdk.mobileservice.social.datasync;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import logging.LogUtils;

/**
 * The colour and icon of one group (group_id in space_id), as SyncDataEntry reads them back from
 * the service's json_string. An unset colour or icon stays null.
 */
public final class GroupStyleData implements SyncDataItem {
    public String groupId;
    public String spaceId;
    public Integer color;
    public Integer icon;

    @Override
    public final String getType() {
        return "8xyy6yh5v6";
    }

    @Override
    public final Boolean isDefault() {
        // Neither a colour nor an icon chosen means the group keeps its default style.
        return color == null && icon == null;
    }

    @Override
    public final Bundle toBundle() {
        // If building the JSON fails, the bundle comes back without json_string. Unset values are
        // left out of the JSON.
        String jsonString = null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", groupId);
            jsonObject.put("space_id", spaceId);
            if (color != null) {
                jsonObject.put("color", color.intValue());
            }
            if (icon != null) {
                jsonObject.put("icon", icon.intValue());
            }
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
