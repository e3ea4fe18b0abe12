/*
 * Forwards two kinds of cloud sync request to a sync library client held by ContactsSyncManager.
 * Each request first calls bind() on the manager and then reads clientHolder.client; while that is
 * null the request is dropped without error. requestLocalSync goes through the client's schedule
 * manager, while requestHighResPhoto calls the client's content provider directly. Exceptions in
 * either path are printed and swallowed, so callers never see a failure.
 */
package app.cloud;

import app.Logger2;
import app.common.PackageManagerUtil;
import app.contactsync.ContactsSyncManager;

import concurrency.DispatchRunnable;
import core.lifecycle.Disposable;
import synclib.SyncLibraryClient;
import synclib.SyncRequestProvider;
import syncschedule.SyncRequestEntry;
import syncschedule.SyncScheduleManager;
import tasks.LocalSyncTask;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

import java.util.Collections;
import java.util.List;

public final class SamsungCloudRpcClient implements Disposable {
    public final ContactsSyncManager rpcModel;

    public SamsungCloudRpcClient(ContactsSyncManager contactsSyncManager) {
        this.rpcModel = contactsSyncManager;
        if (CscFeatureUtil.isOpStyleCHN()) {
            PackageManagerUtil.getVersionCode("com.samsung.android.scloud");
        }
    }

    public final void requestLocalSync() {
        ContactsSyncManager rpcModel = this.rpcModel;
        rpcModel.bind();
        SyncLibraryClient client = (SyncLibraryClient) rpcModel.clientHolder.client;
        if (client != null) {
            // A one-element list holding a fixed key is the only sync target this method requests.
            List list = Collections.singletonList("KEqLhXhtEP");
            try {
                Log.i(SyncLibraryClient.TAG, "requestLocalSync: start - " + list);
                SyncScheduleManager scheduleManager = (SyncScheduleManager) client.scheduleManager;
                SyncRequestProvider requestProvider = (SyncRequestProvider) scheduleManager.requestProvider;
                // requestEntry decides whether the request can run now. A ready entry starts a
                // LocalSyncTask on a new thread wrapped in DispatchRunnable; otherwise the entry
                // is handed to notifyEntry instead.
                SyncRequestEntry entry = requestProvider.requestEntry(null, list);
                Log.d("LibSyncScheduleManager", "request entry : " + entry);
                if (entry.ready) {
                    LocalSyncTask task = new LocalSyncTask(scheduleManager, list);
                    new Thread(new DispatchRunnable(requestProvider, 9, task)).start();
                } else {
                    scheduleManager.notifyEntry(entry);
                }
                Log.i(SyncLibraryClient.TAG, "requestLocalSync: finish");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void requestHighResPhoto(long j) {
        Logger2.debug("SamsungCloudRpcModel", "requestSyncHighResPhoto : " + j);
        ContactsSyncManager rpcModel = this.rpcModel;
        rpcModel.bind();
        Bundle bundle = new Bundle();
        // The record id travels as a string, so 42L is sent as "42".
        bundle.putString("localRecordId", String.valueOf(j));
        SyncLibraryClient client = (SyncLibraryClient) rpcModel.clientHolder.client;
        if (client != null) {
            try {
                // This is logged before authority and library_version are added, so the log shows
                // only the record id.
                Log.i(SyncLibraryClient.TAG, "requestSingleRecordDownload: " + bundle.toString());
                bundle.putString("authority", (String) client.authority);
                bundle.putLong("library_version", 20170L);
                ((Context) client.context).getContentResolver().call((Uri) client.uri, "request_single_record_download", null, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
