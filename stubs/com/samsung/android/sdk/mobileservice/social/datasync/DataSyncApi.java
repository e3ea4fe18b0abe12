package com.samsung.android.sdk.mobileservice.social.datasync;

import java.util.HashSet;
import java.util.Set;

import app.service.AuthRequestConfig;

/**
 * Stands in for the vendor Samsung mobile service SDK's DataSyncApi: syncing the user's data (the
 * profile card) with the account through a connected mobile service session. It can be built only
 * on a connected session that has the social service (else it throws, as the SDK does); l enables
 * the sync features asked for. This host binds no social service, so a delete (D), sync (E) or
 * update (updateProfileCard) request can't be sent: each throws IllegalStateException.
 */
public class DataSyncApi {
    private final String name;
    private final Set<Integer> features = new HashSet<>();

    public DataSyncApi(AuthRequestConfig session, String name) {
        if (session == null || !session.isConnected() || !session.hasSocialService) {
            throw new IllegalStateException(name + ": social service is not connected");
        }
        this.name = name;
    }

    /** Enables the given sync features for the calls of this api. */
    public void l(int... featureIds) {
        for (int id : featureIds) {
            features.add(id);
        }
    }

    /** Deletes the items of list (a SyncDataList) from the account; the callback hears the result. */
    public void D(Object list, Object callback) {
        throw new IllegalStateException(name + ": social service not bound, can't delete " + list);
    }

    /** Adds or replaces (upserts) the items of list (a SyncDataList) in the account; the callback hears the result. */
    public void updateProfileCard(Object list, Object callback) {
        throw new IllegalStateException(name + ": social service not bound, can't update " + list);
    }

    /** Syncs the items of list (a SyncDataList) with the account; the callback hears the result. */
    public void E(Object list, Object callback) {
        throw new IllegalStateException(name + ": social service not bound, can't sync " + list);
    }

    /** Writes a debug line of this api's requests and replies, tagged with the api's name. */
    public void log(String message) {
        android.util.Log.d(name, message);
    }
}
