/*
 * Connects the privacy-update result stub to an app PrivacyUpdateCallback. Success and failure are
 * forwarded unchanged on whatever thread delivers them.
 */
package com.samsung.android.sdk.mobileservice.profile;

class ProfileApi$3 extends IPrivacyUpdateResultCallback.Stub {
    PrivacyUpdateCallback val$callback;
    ProfileApi this$0;

    public ProfileApi$3(ProfileApi profileApi, PrivacyUpdateCallback privacyUpdateCallback) {
        this.this$0 = profileApi;
        this.val$callback = privacyUpdateCallback;
    }

    @Override
    public void onResult() {
        this.val$callback.onResult();
    }

    @Override
    public void onFailure(String str, String str2) {
        // The two strings reach the app callback in their original order.
        this.val$callback.onFailure(str, str2);
    }
}
