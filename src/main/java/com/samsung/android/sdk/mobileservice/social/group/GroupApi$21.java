/*
 * Binder callback for a group request that succeeds without data. Failure comes either as a code
 * and string or as an error Bundle.
 */
package com.samsung.android.sdk.mobileservice.social.group;

import app.csc.GroupCallback;

import android.os.Bundle;

import com.samsung.android.scloud.lib.setting.BundleUtil;

class GroupApi$21 extends IGroupRequestResultCallback.Stub {
    GroupApi this$0;
    GroupCallback val$callback;

    public GroupApi$21(GroupApi outer, GroupCallback callback) {}

    @Override
    public void onSuccess() {
        throw null;
    }

    @Override
    public void onFailure(long errorCode, String errorString) {
        throw null;
    }

    @Override
    public void onFailureWithBundle(Bundle errorData) {
        // Error details are keyed error_code, error_message and error_string, with a null final
        // argument.
        BundleUtil.readError(errorData, "error_code", "error_message", "error_string", null);
        throw null;
    }
}
