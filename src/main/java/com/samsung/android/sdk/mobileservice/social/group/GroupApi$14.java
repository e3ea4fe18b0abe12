/*
 * Binder callback for a group-list-with-invitations request. Success delivers a list of Bundles,
 * and failure delivers a code with a string or a single error Bundle.
 */
package com.samsung.android.sdk.mobileservice.social.group;

import app.csc.GroupCallback;

import android.os.Bundle;

import com.samsung.android.scloud.lib.setting.BundleUtil;

import java.util.List;

class GroupApi$14 extends IGroupListWithInvitationResultCallback.Stub {
    GroupApi this$0;
    GroupCallback val$callback;

    public GroupApi$14(GroupApi outer, GroupCallback callback) {}

    @Override
    public void onSuccess(List<Bundle> list) {
        throw null;
    }

    @Override
    public void onFailure(long errorCode, String errorString) {
        throw null;
    }

    @Override
    public void onFailureWithBundle(Bundle errorData) {
        // The error Bundle is read under error_code, error_message and error_string, with a null
        // final argument.
        BundleUtil.readError(errorData, "error_code", "error_message", "error_string", null);
        throw null;
    }
}
