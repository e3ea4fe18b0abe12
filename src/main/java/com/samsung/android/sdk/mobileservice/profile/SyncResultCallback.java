/*
 * Receives the outcome of a sync: the ProfileData on success, or two failure strings otherwise.
 */
package com.samsung.android.sdk.mobileservice.profile;

public interface SyncResultCallback {
    void onFailure(String str, String str2);

    void onSuccess(ProfileData profileData);
}
