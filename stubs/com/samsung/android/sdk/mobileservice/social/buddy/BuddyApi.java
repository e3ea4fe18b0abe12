package com.samsung.android.sdk.mobileservice.social.buddy;

import java.util.HashSet;
import java.util.Set;

import app.service.AuthRequestConfig;

/**
 * Stands in for the vendor Samsung mobile service SDK's BuddyApi: the contacts ("buddies") part of
 * a connected mobile service session. It can be built only on a connected session that has the
 * social service (else it throws, as the SDK does); l enables the buddy features asked for, and D
 * requests a buddy sync.
 */
public class BuddyApi {
    private final String name;
    private final Set<Integer> features = new HashSet<>();

    public BuddyApi(AuthRequestConfig session, String name) {
        if (session == null || !session.isConnected() || !session.hasSocialService) {
            throw new IllegalStateException(name + ": social service is not connected");
        }
        this.name = name;
    }

    /** Enables the given buddy features for the calls of this api. */
    public void l(int... featureIds) {
        for (int id : featureIds) {
            features.add(id);
        }
    }

    /**
     * Requests a sync of the account's buddies; the listener hears the result. This host binds no
     * social service, so the request can't be sent: it throws IllegalStateException.
     */
    public void D(Object listener) {
        throw new IllegalStateException(name + ": social service not bound, can't request buddy sync");
    }
}
