package com.samsung.android.sdk.mobileservice.social;

import android.content.Intent;

import app.service.AuthRequestConfig;
import dialer.presenter.ResultCode;

/**
 * Stands in for the vendor Samsung mobile service SDK's SocialApi: the service registration and
 * activation part of a connected mobile service session. It can be built only on a connected
 * session that has the social service (else it throws, as the SDK does). This host binds no social
 * service, so: no registration is pending (F false, E null), a deactivation request is not sent
 * (I answers -1) and an activation query fails (status -1, not activated).
 */
public class SocialApi {
    /** Code the request methods answer when the social service can't be reached. */
    public static final int NOT_AVAILABLE = -1;

    /** The answer of getServiceActivation: status code 1 when the service answered. */
    public static final class ServiceActivationResult {
        public final ResultCode status;
        public final boolean activated;

        public ServiceActivationResult(ResultCode status, boolean activated) {
            this.status = status;
            this.activated = activated;
        }
    }

    private final String name;

    public SocialApi(AuthRequestConfig session, String name) {
        if (session == null || !session.isConnected() || !session.hasSocialService) {
            throw new IllegalStateException(name + ": social service is not connected");
        }
        this.name = name;
    }

    /** Requests deactivation of the profile sharing service; the listener hears the result. */
    public int I(Object listener) {
        return NOT_AVAILABLE;
    }

    /** Whether the service must still be registered by the user. */
    public boolean F() {
        return false;
    }

    /** The intent that registers the service; null when none is pending. */
    public Intent E() {
        return null;
    }

    /** Whether the service serviceId is activated for the account. */
    public ServiceActivationResult getServiceActivation(int serviceId) {
        return new ServiceActivationResult(new ResultCode(NOT_AVAILABLE, name + ": social service not bound"), false);
    }
}
