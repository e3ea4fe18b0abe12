/*
 * Binder callback for a group invitation, with a result Bundle and a list of Bundles on success.
 * Unlike its siblings, it reads the error Bundle directly with Bundle getters.
 */
package com.samsung.android.sdk.mobileservice.social.group;

import app.csc.GroupCallback;

import android.os.Bundle;

import java.util.List;

class GroupApi$7 extends IGroupInvitationResultCallback.Stub {
    GroupApi this$0;
    GroupCallback val$callback;

    public GroupApi$7(GroupApi outer, GroupCallback callback) {}

    @Override
    public void onSuccess(Bundle result, List<Bundle> list) {
        throw null;
    }

    @Override
    public void onFailure(long errorCode, String errorString) {
        throw null;
    }

    @Override
    public void onFailureWithBundle(Bundle errorData) {
        // Bundle.getLong yields 0 when error_code is absent, and getString yields null for a
        // missing error_message.
        errorData.getLong("error_code");
        errorData.getString("error_message");
        // Here the two-argument getString makes null the explicit default for a missing
        // error_string.
        errorData.getString("error_string", null);
        throw null;
    }
}
