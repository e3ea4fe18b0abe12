/*
 * Handles the result of an upsert request, converting the returned "data_list" bundles into
 * SyncDataEntry objects keyed by the service name and passing them, with a status ResultCode, to
 * the optional ResultCallback. Both outcomes are logged through the DataSyncApi, and a success
 * also logs how many entries were parsed.
 */
package com.samsung.android.sdk.mobileservice.social.datasync;

import android.os.Bundle;

import com.samsung.android.sdk.mobileservice.social.common.IBundleResultCallback;

import app.util5.TaggedHolder;
import dialer.presenter.ResultCode;

import java.util.ArrayList;
import java.util.List;

class UpsertResultCallback extends IBundleResultCallback.Stub {
    private final ResultCallback callback;
    private final DataSyncApi dataSyncApi;
    /**
     * Decides which item class SyncDataEntry builds for every returned bundle.
     */
    private final String serviceName;
    
    public UpsertResultCallback(DataSyncApi dataSyncApi, ResultCallback callback, String serviceName) {
        this.dataSyncApi = dataSyncApi;
        this.callback = callback;
        this.serviceName = serviceName;
    }
    
    @Override
    public void onFailure(long code, String message) {
        this.dataSyncApi.log("upsert. onFailure : code=" + code + ", message=" + message);
        if (this.callback != null) {
            Long.toString(code);
            ResultCode resultCode = new ResultCode(-1, message);
            // A failure reports ResultCode -1 with the message and no entry list.
            this.callback.onResult(new TaggedHolder(11, resultCode));
        }
    }
    
    @Override
    public void onSuccess(Bundle resultBundle) {
        this.dataSyncApi.log("upsert. onSuccess");
        if (this.callback != null) {
            ArrayList<SyncDataEntry> syncedDataList = new ArrayList<>();
            // A null list yields an empty entry list, so a success with no data still reaches the
            // callback.
            List<Bundle> dataList = resultBundle.getParcelableArrayList("data_list");
            
            if (dataList != null) {
                for (Bundle bundle : dataList) {
                    syncedDataList.add(new SyncDataEntry(this.serviceName, bundle));
                }
            }
            
            // The count includes any entry whose item stayed null because the service name matched
            // no known type.
            dataSyncApi.log("upsert. onSuccess : syncedDataList.size=" + syncedDataList.size());
            
            // A success uses ResultCode 1 and attaches the list as the third holder value.
            this.callback.onResult(new TaggedHolder(
                11,
                new ResultCode(1),
                syncedDataList));
        }
    }
}
