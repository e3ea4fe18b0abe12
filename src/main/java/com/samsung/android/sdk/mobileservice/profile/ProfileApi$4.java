/*
 * A second adapter from the profile-update result stub to a ProfileUpdateCallback, matching its
 * sibling. Each call is forwarded as is.
 */
package com.samsung.android.sdk.mobileservice.profile;

class ProfileApi$4 extends IProfileUpdateResultCallback.Stub {
    ProfileUpdateCallback val$callback;
    ProfileApi this$0;

    public ProfileApi$4(ProfileApi profileApi, ProfileUpdateCallback profileUpdateCallback) {
        this.this$0 = profileApi;
        this.val$callback = profileUpdateCallback;
    }

    @Override
    public void onResult() {
        this.val$callback.onResult();
    }

    @Override
    public void onFailure(String str, String str2) {
        // Failures keep both strings in order.
        this.val$callback.onFailure(str, str2);
    }
}
