/*
 * Receives the result of a getSyncedData request and hands it to a ResultCallback, converting each
 * returned bundle into a SyncDataEntry. The serviceName given at construction decides how every
 * bundle in the list is parsed, since SyncDataEntry picks its item class from it. Both outcomes
 * are logged before the callback, if any, is invoked.
 */
package com.samsung.android.sdk.mobileservice.social.datasync;

import android.os.Bundle;

import com.samsung.android.sdk.mobileservice.social.common.IBundleResultCallback;

import app.util5.TaggedHolder;
import dialer.presenter.ResultCode;

import java.util.ArrayList;
import java.util.List;

class GetSyncedDataResultCallback extends IBundleResultCallback.Stub {
    private final ResultCallback callback;
    private final DataSyncApi dataSyncApi;
    /**
     * Used as the type key for every SyncDataEntry built in onSuccess.
     */
    private final String serviceName;
    
    public GetSyncedDataResultCallback(DataSyncApi dataSyncApi, ResultCallback callback, String serviceName) {
        this.dataSyncApi = dataSyncApi;
        this.callback = callback;
        this.serviceName = serviceName;
    }
    
    @Override
    public void onFailure(long code, String message) {
        this.dataSyncApi.log("getSyncedData. onFailure : code=" + code + ", message=" + message);
        if (this.callback != null) {
            Long.toString(code);
            ResultCode resultCode = new ResultCode(-1, message);
            this.callback.onResult(new TaggedHolder(11, resultCode));
        }
    }
    
    @Override
    public void onSuccess(Bundle resultBundle) {
        this.dataSyncApi.log("getSyncedData. onSuccess");
        if (this.callback != null) {
            ArrayList<SyncDataEntry> syncedDataList = new ArrayList<SyncDataEntry>();
            // A missing "data_list" gives null, which leaves the list empty, so the caller still
            // receives a success with zero entries.
            List<Bundle> dataList = resultBundle.getParcelableArrayList("data_list");
            if (dataList != null) {
                for (Bundle bundle2 : dataList) {
                    syncedDataList.add(new SyncDataEntry(this.serviceName, bundle2));
                }
            }
            // Uses the same tag 11 as the failure path; the third holder value is the parsed entry
            // list.
            this.callback.onResult(new TaggedHolder(11, new ResultCode(1), syncedDataList));
        }
    }
}
