/*
 * Turns the outcome of a remote delete call into a TaggedHolder for the caller's ResultCallback,
 * logging each outcome through the DataSyncApi before the callback runs.
 */
package com.samsung.android.sdk.mobileservice.social.datasync;

import android.os.Bundle;

import com.samsung.android.sdk.mobileservice.social.common.IBundleResultCallback;

import app.util5.TaggedHolder;
import dialer.presenter.ResultCode;

/**
 * Handed to the remote service as the delete listener; the callback may be null, in which case
 * only the log line is written.
 */
class DeleteResultCallback extends IBundleResultCallback.Stub {
    private final ResultCallback callback;
    private final DataSyncApi dataSyncApi;
    
    public DeleteResultCallback(DataSyncApi dataSyncApi, ResultCallback callback) {
        this.dataSyncApi = dataSyncApi;
        this.callback = callback;
    }
    
    @Override
    public void onFailure(long code, String message) {
        dataSyncApi.log("delete. onFailure : code=" + code + ", message=" + message);
        
        if (callback != null) {
            Long.toString(code);
            // A failure is reported as ResultCode -1 with the service message; the numeric code
            // appears only in the log.
            callback.onResult(new TaggedHolder(
                11,
                new ResultCode(-1, message)));
        }
    }
    
    @Override
    public void onSuccess(Bundle resultBundle) {
        dataSyncApi.log("delete. onSuccess");
        
        if (callback != null) {
            // A success carries ResultCode 1 and no payload, unlike the get and upsert callbacks,
            // which also attach an entry list.
            callback.onResult(new TaggedHolder(
                11,
                new ResultCode(1)));
        }
    }
}
