/*
 * Receives an account-validation result over Binder and logs it through the helper, which the
 * constructor stores. Success takes no arguments and logs a fixed line. Failure logs the code and
 * message in brackets.
 */
package com.samsung.android.sdk.mobileservice.auth;

class RequestValidationCallback extends IValidationResultCallback.Stub {
    ValidationCallback callback;
    final AccountValidationHelper helper;

    public RequestValidationCallback(AccountValidationHelper helper, ValidationCallback callback) {
        this.helper = helper;
    }

    @Override // com.samsung.android.sdk.mobileservice.auth.IValidationResultCallback
    public void onSuccess() {
        helper.log("requestAccountValidation : onSuccess ");
    }

    @Override // com.samsung.android.sdk.mobileservice.auth.IValidationResultCallback
    public void onFailure(String errorCode, String errorMessage, boolean askImeiPermission, boolean askLocationPermission, boolean askPhonePermission, boolean askMsisdnPermission) {
        helper.log("requestAccountValidation onFailure : code=[" + errorCode + "], message=[" + errorMessage + "] ");
    }
}
