/*
 * Receives the IAuthResultCallback outcome for an auth-info request and logs it through the
 * helper. Only the helper is stored at construction. Success logs a fixed line; failure logs the
 * bracketed code and message.
 */
package com.samsung.android.sdk.mobileservice.auth;

import android.os.Bundle;

class RequestAuthInfoCallback extends IAuthResultCallback.Stub {
    AccountCallback callback;
    final AccountValidationHelper helper;

    public RequestAuthInfoCallback(AccountValidationHelper helper, AccountCallback callback) {
        this.helper = helper;
    }

    @Override // com.samsung.android.sdk.mobileservice.auth.IAuthResultCallback
    public void onSuccess(Bundle bundle) {
        helper.log("requestAuthInfo onSuccess ");
    }

    @Override // com.samsung.android.sdk.mobileservice.auth.IAuthResultCallback
    public void onFailure(String errorCode, String errorMessage) {
        // Null arguments are concatenated as the text null.
        helper.log("requestAuthInfo onFailure : code=[" + errorCode + "], message=[" + errorMessage + "] ");
    }
}
