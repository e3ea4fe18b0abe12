/*
 * Connects the service's sync-result binder stub to an app SyncResultCallback. Each success, with
 * its ProfileData, and each failure, with its two strings, is passed straight through. There is no
 * thread switch and no checking.
 */
package com.samsung.android.sdk.mobileservice.profile;

class ProfileApi$1 extends ISyncResultCallback.Stub {
    SyncResultCallback val$callback;
    ProfileApi this$0;

    public ProfileApi$1(ProfileApi profileApi, SyncResultCallback syncResultCallback) {
        this.this$0 = profileApi;
        this.val$callback = syncResultCallback;
    }

    @Override
    public void onSuccess(ProfileData profileData) {
        // The ProfileData is passed on exactly as received.
        this.val$callback.onSuccess(profileData);
    }

    @Override
    public void onFailure(String str, String str2) {
        this.val$callback.onFailure(str, str2);
    }
}
