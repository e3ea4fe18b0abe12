/*
 * Binder callback that receives the outcome of a group cover-image download. It holds the owning
 * GroupApi and the caller's CoverImageCallback.
 */
package com.samsung.android.sdk.mobileservice.social.group;

import android.os.Bundle;

import com.samsung.android.scloud.lib.setting.BundleUtil;

class GroupApi$1 extends IGroupCoverImageDownloadingResultCallback.Stub {
    GroupApi this$0;
    CoverImageCallback val$callback;

    public GroupApi$1(GroupApi outer, CoverImageCallback callback) {}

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
        // Reads the error under the keys error_code, error_message and error_string, with null as
        // the last argument.
        BundleUtil.readError(errorData, "error_code", "error_message", "error_string", null);
        throw null;
    }
}
