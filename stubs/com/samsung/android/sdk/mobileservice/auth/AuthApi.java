package com.samsung.android.sdk.mobileservice.auth;

import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import app.service.AuthRequestConfig;
import dialer.presenter.ResultCode;

/**
 * Stands in for the vendor Samsung mobile service SDK's AuthApi: the account part of a connected
 * mobile service session. It can be built only on a connected session (else it throws, as the
 * SDK does); it asks the session's auth service binder whether the signed-in account is valid (B)
 * and for the intent that lets the user validate it (C). Without a bound auth service the answer
 * is "not valid" and no intent.
 */
public class AuthApi {
    /** The result of an account validation: a is the call's status (1 = answered), b whether the account is valid. */
    public static final class ValidationResult {
        public final ResultCode a;
        public final boolean b;

        public ValidationResult(ResultCode a, boolean b) {
            this.a = a;
            this.b = b;
        }
    }

    private final AuthRequestConfig session;
    private final String name;

    public AuthApi(AuthRequestConfig session, String name) {
        if (session == null || !session.isConnected()) {
            throw new IllegalStateException(name + ": mobile service session is not connected");
        }
        this.session = session;
        this.name = name;
    }

    /** Validates the signed-in account. */
    public ValidationResult B() {
        if (TextUtils.isEmpty(session.appId)) {
            return new ValidationResult(new ResultCode(-1, "appId is null or empty"), false);
        }
        IMobileServiceAuth service = session.getAuthService();
        if (service == null) {
            return new ValidationResult(new ResultCode(-1, name + ": auth service not bound"), false);
        }
        try {
            return new ValidationResult(new ResultCode(1), service.getAccountValidation());
        } catch (RemoteException e) {
            return new ValidationResult(new ResultCode(-1, e.toString()), false);
        }
    }

    /** The intent that asks the user to validate the account; null when it can't be had. */
    public Intent C() {
        IMobileServiceAuth service = session.getAuthService();
        if (TextUtils.isEmpty(session.appId) || service == null) {
            return null;
        }
        try {
            return service.getIntentForAccountValidationRequest(session.appId, false, false);
        } catch (RemoteException e) {
            return null;
        }
    }
}
