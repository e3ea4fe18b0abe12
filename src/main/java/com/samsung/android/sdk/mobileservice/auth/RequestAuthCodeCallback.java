/*
 * Receives an auth-code result through a Binder stub and writes it to the helper's log. The
 * constructor stores only the helper. Success logs a fixed line, and failure adds the code and
 * message in brackets.
 */
package com.samsung.android.sdk.mobileservice.auth;

import android.os.Bundle;

class RequestAuthCodeCallback extends IAuthCodeResultCallback.Stub {
    AuthCallback callback;
    final AccountValidationHelper helper;

    public RequestAuthCodeCallback(AccountValidationHelper helper, AuthCallback callback) {
        this.helper = helper;
    }

    @Override // com.samsung.android.sdk.mobileservice.auth.IAuthCodeResultCallback
    public void onSuccess(Bundle bundle) {
        helper.log("requestAuthCodeForAccount onSuccess ");
    }

    @Override // com.samsung.android.sdk.mobileservice.auth.IAuthCodeResultCallback
    public void onFailure(String errorCode, String errorMessage) {
        // A null code or message appears as the text null between the brackets.
        helper.log("requestAuthCodeForAccount onFailure : code=[" + errorCode + "], message=[" + errorMessage + "] ");
    }
}
