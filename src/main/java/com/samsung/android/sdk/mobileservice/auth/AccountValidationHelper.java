/*
 * Asks the auth service, reached through an AuthRequestConfig, for an account-validation intent
 * and for whether the account is valid. Both requests require a non-empty appId and then make one
 * remote call. A RemoteException, NullPointerException or ServiceUnavailableException is logged,
 * an OutOfMemoryError goes to A(), and in every one of these cases the caller gets a failure value
 * instead of an exception.
 */
package com.samsung.android.sdk.mobileservice.auth;

import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.room.c0_2;

import app.exception.ConnectionException;
import app.exception.InitializationException;
import app.exception.ServiceUnavailableException;
import logging.LogUtils;
import app.service.AuthRequestConfig;
import util.CloseUtils;
import dialer.presenter.MultiTypeHolder;
import dialer.presenter.ResultCode;

public final class AccountValidationHelper extends c0_2 {

    /**
     * The config and string go unchanged to the superclass, and its checked exceptions reach the
     * caller.
     */
    public AccountValidationHelper(AuthRequestConfig config, String str) throws InitializationException, ServiceUnavailableException, ConnectionException {
        super(config, str);
    }

    /**
     * Writes one line to the helper's log, as its own calls do through q(). The request callbacks
     * (RequestAccessTokenCallback, RequestValidationCallback and the others in this package) log
     * their onSuccess/onFailure results here.
     */
    public final void log(String message) {
        q(message);
    }

    // The social service is bound as well only when it is supported and both flags are set.
    @Override
    public final String[] s() {
        AuthRequestConfig authRequestConfig = (AuthRequestConfig) d;
        if (CloseUtils.isSupported(authRequestConfig.context)) {
            if (authRequestConfig.hasSocialService) {
                if (authRequestConfig.hasAuthService) {
                    // Example: a supported context with hasSocialService true and hasAuthService
                    // false falls through and returns only AuthService.
                    return new String[] { "AuthService", "SocialService" };
                }
            }
        }
        return new String[] { "AuthService" };
    }

    /**
     * Returns null for an empty appId or a caught failure, so callers must check for null. The
     * service is queried with both flags false, the same values written to the log.
     */
    public final Intent getAccountDisclaimerIntent() {
        AuthRequestConfig authRequestConfig = (AuthRequestConfig) d;
        // The log line is written before the appId check, so it appears even when the request is
        // rejected.
        q("getIntentForAccountDisclaimerAgreement : accountAppId=[" + authRequestConfig.appId + "], realNameCheck=[false], validationResultOnly=[" + false + "] ");
        if (TextUtils.isEmpty(authRequestConfig.appId)) {
            q("appId is null or empty");
            return null;
        }
        String appId = authRequestConfig.appId;
        try {
            return authRequestConfig.getAuthService().getIntentForAccountValidationRequest(appId, false, false);
        } catch (RemoteException | NullPointerException | ServiceUnavailableException e) {
            LogUtils.logException(e);
            return null;
        } catch (OutOfMemoryError e2) {
            A();
            return null;
        }
    }

    /**
     * Failure gives ResultCode -1 with false, success gives ResultCode 1 with the service's
     * answer, and the third value is 0 in every case.
     */
    public final MultiTypeHolder validateAccount() {
        AuthRequestConfig authRequestConfig = (AuthRequestConfig) d;
        if (TextUtils.isEmpty(authRequestConfig.appId)) {
            q("appId is null or empty");
            return new MultiTypeHolder(new ResultCode(-1), false, 0);
        }
        // The value stays false only until the call returns; every failure path returns early.
        boolean isItemChecked = false;
        try {
            isItemChecked = authRequestConfig.getAuthService().getAccountValidation();
        } catch (RemoteException | NullPointerException | ServiceUnavailableException e) {
            LogUtils.logException(e);
            return new MultiTypeHolder(new ResultCode(-1), false, 0);
        } catch (OutOfMemoryError e2) {
            A();
            return new MultiTypeHolder(new ResultCode(-1), false, 0);
        }
        q("isAccountValid " + isItemChecked + " ");
        return new MultiTypeHolder(new ResultCode(1), isItemChecked, 0);
    }
}
