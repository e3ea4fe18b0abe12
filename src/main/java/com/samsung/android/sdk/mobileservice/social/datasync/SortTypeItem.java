/*
 * Sync item holding one optional sort type, serialized as JSON inside a Bundle under
 * "json_string", the key SyncDataEntry reads back.
 */
package com.samsung.android.sdk.mobileservice.social.datasync;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import logging.LogUtils;

public final class SortTypeItem implements SyncDataItem {
    public String sortType;
    
    @Override
    public final String getType() {
        return "ds86adcvg5";
    }
    
    @Override
    public final Boolean isDefault() {
        // An unset sort type counts as the default value.
        return sortType == null;
    }
    
    @Override
    public final Bundle toBundle() {
        String jsonString = null;
        
        try {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put with a null value removes the key, so an unset sortType produces an
            // empty JSON object.
            jsonObject.put("sort_type", sortType);
            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            LogUtils.logError(e);
        }
        
        Bundle bundle = new Bundle();
        // If building the JSON fails, the bundle is returned with no "json_string" key.
        if (jsonString != null) {
            bundle.putString("json_string", jsonString);
        }
        
        return bundle;
    }
}
