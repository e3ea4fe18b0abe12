/*
 * Receives the outcome of a third-party disclaimer-agreement request over Binder and logs it
 * through the helper, which the constructor stores. Success logs a fixed line whatever the agreed
 * value is. Failure logs the bracketed code and message.
 */
package com.samsung.android.sdk.mobileservice.auth;

class RequestDisclaimerCallback extends IDisclaimerAgreementForThirdPartyResultCallback.Stub {
    DisclaimerCallback callback;
    final AccountValidationHelper helper;

    public RequestDisclaimerCallback(AccountValidationHelper helper, DisclaimerCallback callback) {
        this.helper = helper;
    }

    @Override // com.samsung.android.sdk.mobileservice.auth.IDisclaimerAgreementForThirdPartyResultCallback
    public void onSuccess(boolean agreed) {
        helper.log("requestDisclaimerAgreement onSuccess ");
    }

    @Override // com.samsung.android.sdk.mobileservice.auth.IDisclaimerAgreementForThirdPartyResultCallback
    public void onFailure(String errorCode, String errorMessage) {
        // A null code or message is written as the text null inside its brackets.
        helper.log("requestDisclaimerAgreementForThirdParty onFailure : code=[" + errorCode + "], message=[" + errorMessage + "] ");
    }
}
