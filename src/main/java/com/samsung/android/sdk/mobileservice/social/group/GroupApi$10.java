/*
 * Binder callback for a group invitation. Success delivers a result Bundle together with a list of
 * Bundles. Failure arrives either as a numeric code and string or as one error Bundle.
 */
package com.samsung.android.sdk.mobileservice.social.group;

import app.csc.GroupCallback;

import android.os.Bundle;

import com.samsung.android.scloud.lib.setting.BundleUtil;

import java.util.List;

class GroupApi$10 extends IGroupInvitationResultCallback.Stub {
    GroupApi this$0;
    GroupCallback val$callback;

    public GroupApi$10(GroupApi outer, GroupCallback callback) {}

    @Override
    public void onSuccess(Bundle resultData, List<Bundle> list) {
        throw null;
    }

    @Override
    public void onFailure(long errorCode, String errorString) {
        throw null;
    }

    @Override
    public void onFailureWithBundle(Bundle errorData) {
        // The error Bundle is handed to BundleUtil.readError with the keys error_code,
        // error_message and error_string and a null final argument.
        BundleUtil.readError(errorData, "error_code", "error_message", "error_string", null);
        throw null;
    }
}
