/*
 * Sends contact sync requests to a cloud service through the connection held by the shared
 * CloudSession. Each request first calls ensureConnected and then does nothing if the connection
 * has no delegate. Errors inside a request are printed and swallowed, so callers get neither a
 * result nor a failure signal.
 */
package sync;

import app.calllog.TaskDispatcher;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import syncpolicy.SyncPerformancePolicyManager;

import com.samsung.android.scloud.lib.setting.f_2;
import com.samsung.android.scloud.lib.setting.g_2;

import session.CloudSession;

import java.util.Collections;
import java.util.List;

import app.lifecycle.Disposable;

import app.calllog.sync.MultiTypeHandler;

import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.Logger2;

import app.delegate.DelegatingHolder;

import app.regex.StringUtils;

public final class SamsungCloudRpcModel implements Disposable {
    public final CloudSession holder;

    public SamsungCloudRpcModel(CloudSession holder) {
        this.holder = holder;
        // The installed version code of the cloud package is looked up only when isOpStyle2 holds.
        if (CscFeatureUtil.isOpStyle2()) {
            app.common.PackageManagerUtil.getVersionCode("com.samsung.android.scloud");
        }
    }

    public final void requestLocalSync() {
        CloudSession session = holder;
        session.ensureConnected();
        DelegatingHolder holder = (DelegatingHolder) session.connection.delegate;
        if (holder != null) {
            List<String> ids = Collections.singletonList("KEqLhXhtEP");
            try {
                Log.i(DelegatingHolder.logTag, "requestLocalSync: start - " + ids);
                f_2 dispatchHelper = (f_2) holder.primary;
                SyncPerformancePolicyManager multiTypeHandler = (SyncPerformancePolicyManager) dispatchHelper.o;
                // The policy entry built for the single id decides the route. When its b flag is
                // set, a SyncRequestJob runs on a new thread through TaskDispatcher; otherwise the
                // entry goes back to the helper's s method on the calling thread.
                g_2 scheduleEntry = multiTypeHandler.buildSettingsPolicy(ids);
                Log.d("LibSyncScheduleManager", "request entry : " + scheduleEntry);
                if (scheduleEntry.b) {
                    SyncRequestJob job = new SyncRequestJob(3, dispatchHelper, ids);
                    new Thread(new TaskDispatcher(10, multiTypeHandler, job)).start();
                } else {
                    dispatchHelper.s(scheduleEntry);
                }
                Log.i(DelegatingHolder.logTag, "requestLocalSync: finish");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void requestHighResPhoto(long recordId) {
        StringUtils.logValue("requestSyncHighResPhoto : ", "SamsungCloudRpcModel", recordId);
        CloudSession session = holder;
        session.ensureConnected();
        Bundle args = new Bundle();
        // The record id goes into the bundle as a string; authority and library_version are added
        // after the bundle is logged, so the log shows only the id.
        args.putString("localRecordId", String.valueOf(recordId));
        DelegatingHolder holder = (DelegatingHolder) session.connection.delegate;
        if (holder != null) {
            try {
                Log.i(DelegatingHolder.logTag, "requestSingleRecordDownload: " + args.toString());
                // The download is requested through a provider call named
                // request_single_record_download on the delegate's tertiary Uri, using the content
                // resolver of its secondary Context.
                args.putString("authority", "com.android.contacts");
                args.putLong("library_version", 20170L);
                ((Context) holder.secondary).getContentResolver().call(
                        (Uri) holder.tertiary, "request_single_record_download", null, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
