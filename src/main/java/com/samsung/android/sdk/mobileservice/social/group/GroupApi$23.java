/*
 * Binder callback over IGroupResultCallback that receives one result Bundle on success. It keeps
 * the owning GroupApi and the caller's GroupCallback.
 */
package com.samsung.android.sdk.mobileservice.social.group;

import app.csc.GroupCallback;

import android.os.Bundle;

import com.samsung.android.scloud.lib.setting.BundleUtil;

class GroupApi$23 extends IGroupResultCallback.Stub {
    GroupApi this$0;
    GroupCallback val$callback;

    public GroupApi$23(GroupApi outer, GroupCallback callback) {}

    @Override
    public void onSuccess(Bundle resultData) {
        throw null;
    }

    @Override
    public void onFailure(long errorCode, String errorString) {
        throw null;
    }

    @Override
    public void onFailureWithBundle(Bundle errorData) {
        // The error keys error_code, error_message and error_string go to BundleUtil.readError,
        // followed by null.
        BundleUtil.readError(errorData, "error_code", "error_message", "error_string", null);
        throw null;
    }
}
