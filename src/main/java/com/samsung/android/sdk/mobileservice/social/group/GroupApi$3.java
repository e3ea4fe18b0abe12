/*
 * Binder callback for a group-list request. Success delivers a list of Bundles, and failure
 * arrives as a code and string or as an error Bundle. It holds the owning GroupApi and the
 * caller's GroupListCallback.
 */
package com.samsung.android.sdk.mobileservice.social.group;

import dialer.ui.async.GroupListCallback;

import android.os.Bundle;

import com.samsung.android.scloud.lib.setting.BundleUtil;

import java.util.List;

class GroupApi$3 extends IGroupListResultCallback.Stub {
    GroupApi this$0;
    GroupListCallback val$callback;

    public GroupApi$3(GroupApi outer, GroupListCallback callback) {}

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
        // Error details are read under error_code, error_message and error_string, with a null
        // final argument.
        BundleUtil.readError(errorData, "error_code", "error_message", "error_string", null);
        throw null;
    }
}
