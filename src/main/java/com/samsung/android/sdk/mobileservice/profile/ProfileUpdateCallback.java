/*
 * Receives the outcome of a profile update: onResult on success, or onFailure with two strings.
 */
package com.samsung.android.sdk.mobileservice.profile;

public interface ProfileUpdateCallback {
    void onFailure(String str, String str2);

    void onResult();
}
