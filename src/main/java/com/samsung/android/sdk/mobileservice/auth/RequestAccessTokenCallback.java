/*
 * Receives an access-token result through a Binder stub and records it in the helper's log. The
 * constructor stores only the helper. On success a fixed line is logged, and on failure the code
 * and message are written in brackets.
 */
package com.samsung.android.sdk.mobileservice.auth;

import android.os.Bundle;

class RequestAccessTokenCallback extends IAccessTokenResultCallback.Stub {
    AuthListener callback;
    final AccountValidationHelper helper;

    public RequestAccessTokenCallback(AccountValidationHelper helper, AuthListener callback) {
        this.helper = helper;
    }

    @Override // com.samsung.android.sdk.mobileservice.auth.IAccessTokenResultCallback
    public void onSuccess(Bundle bundle, Bundle bundle2) {
        helper.log("requestAccessTokenForAccount onSuccess ");
    }

    @Override // com.samsung.android.sdk.mobileservice.auth.IAccessTokenResultCallback
    public void onFailure(String errorCode, String errorMessage) {
        // With a null code or message, string concatenation logs the text null inside the
        // brackets.
        helper.log("requestAccessTokenForAccount onFailure : code=[" + errorCode + "], message=[" + errorMessage + "] ");
    }
}
