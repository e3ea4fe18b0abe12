/*
 * Connects the profile-update result stub to an app ProfileUpdateCallback. onResult and onFailure
 * are forwarded unchanged. The adapter has no state or logic of its own.
 */
package com.samsung.android.sdk.mobileservice.profile;

class ProfileApi$2 extends IProfileUpdateResultCallback.Stub {
    ProfileUpdateCallback val$callback;
    ProfileApi this$0;

    public ProfileApi$2(ProfileApi profileApi, ProfileUpdateCallback profileUpdateCallback) {
        this.this$0 = profileApi;
        this.val$callback = profileUpdateCallback;
    }

    @Override
    public void onResult() {
        this.val$callback.onResult();
    }

    @Override
    public void onFailure(String str, String str2) {
        // Both failure strings are passed on in the same order.
        this.val$callback.onFailure(str, str2);
    }
}
