/*
 * Binder callback for a group sync whose success carries no data. It holds the owning GroupApi and
 * the caller's GroupSyncCallback.
 */
package com.samsung.android.sdk.mobileservice.social.group;

import android.os.Bundle;

import com.samsung.android.scloud.lib.setting.BundleUtil;

class GroupApi$4 extends IGroupSyncResultCallback.Stub {
    GroupApi this$0;
    GroupSyncCallback val$callback;

    public GroupApi$4(GroupApi outer, GroupSyncCallback callback) {}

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
        // Looks up error_code, error_message and error_string, giving null last.
        BundleUtil.readError(errorData, "error_code", "error_message", "error_string", null);
        throw null;
    }
}
