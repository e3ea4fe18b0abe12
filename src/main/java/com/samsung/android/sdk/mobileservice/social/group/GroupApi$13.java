/*
 * Binder callback for a member-list request. Success hands over one Bundle per entry in a list,
 * and failure arrives as a code and string or as an error Bundle.
 */
package com.samsung.android.sdk.mobileservice.social.group;

import app.csc.GroupCallback;

import android.os.Bundle;

import com.samsung.android.scloud.lib.setting.BundleUtil;

import java.util.List;

class GroupApi$13 extends IMemberListResultCallback.Stub {
    GroupApi this$0;
    GroupCallback val$callback;

    public GroupApi$13(GroupApi outer, GroupCallback callback) {}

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
        // Extracts error_code, error_message and error_string from the error Bundle, passing null
        // as the final argument.
        BundleUtil.readError(errorData, "error_code", "error_message", "error_string", null);
        throw null;
    }
}
