/*
 * Receives the result of an access-token renewal through a Binder stub and reports it to the
 * helper's log. The constructor keeps only the helper. Success logs a fixed line, and failure logs
 * the error code and message between brackets.
 */
package com.samsung.android.sdk.mobileservice.auth;

import android.os.Bundle;

class RequestRenewAccessTokenCallback extends IAccessTokenResultCallback.Stub {
    AuthListener callback;
    final AccountValidationHelper helper;

    public RequestRenewAccessTokenCallback(AccountValidationHelper helper, AuthListener callback) {
        this.helper = helper;
    }

    @Override // com.samsung.android.sdk.mobileservice.auth.IAccessTokenResultCallback
    public void onSuccess(Bundle bundle, Bundle bundle2) {
        helper.log("requestRenewAccessTokenForAccount onSuccess ");
    }

    @Override // com.samsung.android.sdk.mobileservice.auth.IAccessTokenResultCallback
    public void onFailure(String errorCode, String errorMessage) {
        // String concatenation turns a null code or message into the text null.
        helper.log("requestRenewAccessTokenForAccount onFailure : code=[" + errorCode + "], message=[" + errorMessage + "] ");
    }
}
