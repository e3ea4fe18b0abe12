package com.samsung.android.sdk.mobileservice.social.datasync;

import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import logging.LogUtils;

/**
 * The user's profile card as the datasync service syncs it (type "rMnFaz1GB6"): the background
 * file, the custom background profile with its timestamp, and the card's style. The app reads and
 * sends it as its ProfileCard. An empty card (nothing set) is the default one.
 */
public final class BackgroundSyncData implements SyncDataItem {
    public Uri bgFileUri;
    public String customBgProfile;
    public long customTimestamp;
    public ProfileData profile;

    public BackgroundSyncData() {
    }

    /** The form SyncDataEntry builds before it fills the fields from the service's JSON. */
    public BackgroundSyncData(int unused) {
    }

    public BackgroundSyncData(Uri bgFileUri, String customBgProfile, long customTimestamp, ProfileData profile) {
        this.bgFileUri = bgFileUri;
        this.customBgProfile = customBgProfile;
        this.customTimestamp = customTimestamp;
        this.profile = profile;
    }

    @Override
    public final String getType() {
        return "rMnFaz1GB6";
    }

    @Override
    public final Boolean isDefault() {
        return bgFileUri == null && customBgProfile == null && profile == null;
    }

    /**
     * The fields go into one JSON object under the keys SyncDataEntry reads back; the style's
     * keys sit beside them. If building the JSON fails, the bundle comes back without json_string.
     */
    @Override
    public final Bundle toBundle() {
        String jsonString = null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bg_file_uri", bgFileUri == null ? "" : bgFileUri.toString());
            jsonObject.put("custom_bg_profile", customBgProfile == null ? "" : customBgProfile);
            jsonObject.put("custom_timestamp", customTimestamp);
            if (profile != null) {
                profile.putTo(jsonObject);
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
