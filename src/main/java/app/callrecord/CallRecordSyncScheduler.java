/*
 * Schedules content-triggered jobs that run CallRecordSyncJobService when the external audio media
 * store or the call log changes. The static map ties job id 111 to the audio URI and job id 112 to
 * the call-log URI, and every method takes its ids and URIs only from that map. rescheduleAll is
 * the entry point. It counts which mapped jobs are pending and schedules the missing ones through
 * scheduleJob when both read permissions are granted. It cancels all mapped jobs when either
 * permission is missing. When getJobScheduler finds no service it logs an error and returns null,
 * and each caller then does nothing.
 */
package app.callrecord;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.MediaStore;

import app.Logger2;
import app.ui2.PermissionUtils;

import kotlin.collections.MapsKt;

import com.samsung.android.dialer.callrecord.CallRecordSyncJobService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.text.DebugLog;

import kotlin.Pair;

public abstract class CallRecordSyncScheduler {
    // Job ids mapped to the content URIs whose changes trigger them
    public static final Object jobUriMap;

    static {
        Pair[] pairs = new Pair[2];
        pairs[0] = new Pair(111, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        pairs[1] = new Pair(112, CallLog.Calls.CONTENT_URI);
        // A new pair added here is enough for cancelAll, scheduleJob and rescheduleAll to handle
        // another job id.
        jobUriMap = MapsKt.mapOf(pairs);
    }

    public static void cancelAll() {
        JobScheduler jobScheduler = getJobScheduler();
        if (jobScheduler != null) {
            Iterator it = ((Map) jobUriMap).keySet().iterator();
            while (it.hasNext()) {
                // Only ids in the map are cancelled, so any other jobs of the app stay scheduled.
                jobScheduler.cancel(((Number) it.next()).intValue());
            }
        }
    }

    public static JobScheduler getJobScheduler() {
        Object systemService = Logger2.getAppContext().getSystemService("jobscheduler");
        // A non-JobScheduler result becomes null instead of throwing ClassCastException.
        JobScheduler jobScheduler = systemService instanceof JobScheduler ? (JobScheduler) systemService : null;
        if (jobScheduler == null) {
            Logger2.error("CallRecordSyncRequest", "no job scheduler");
        }
        return jobScheduler;
    }

    public static boolean scheduleJob(JobScheduler jobScheduler, int jobId) {
        Uri uri = (Uri) ((Map) jobUriMap).get(Integer.valueOf(jobId));
        // An id that is not in the map, for example 113, returns false and schedules nothing.
        if (uri == null) {
            return false;
        }
        // Flag 1 is FLAG_NOTIFY_FOR_DESCENDANTS, so changes to child URIs also trigger the job.
        // The job waits at least 1 s, and it batches updates until 1 s passes with no change. It
        // runs no later than 10 s after the first change.
        JobInfo build = new JobInfo.Builder(jobId, new ComponentName(Logger2.getAppContext(), (Class<?>) CallRecordSyncJobService.class)).addTriggerContentUri(new JobInfo.TriggerContentUri(uri, 1)).setMinimumLatency(1000L).setTriggerContentUpdateDelay(1000L).setTriggerContentMaxDelay(10000L).build();
        // JobScheduler.schedule returns 1 (RESULT_SUCCESS) on success and 0 on failure.
        boolean z = jobScheduler.schedule(build) == 1;
        if (z) {
            DebugLog.logValue("schedule succeeded ", jobId, "CallRecordSyncRequest");
        } else {
            Logger2.error("CallRecordSyncRequest", "schedule failed " + jobId);
        }
        return z;
    }

    public static final void rescheduleAll() {
        JobScheduler jobScheduler = getJobScheduler();
        if (jobScheduler != null) {
            Set keySet = ((Map) jobUriMap).keySet();
            ArrayList arrayList = new ArrayList();
            Iterator it = keySet.iterator();
            while (it.hasNext()) {
                // This collects only the ids of mapped jobs that are already pending. The list's
                // size is compared with the map's size below.
                JobInfo pendingJob = jobScheduler.getPendingJob(((Number) it.next()).intValue());
                Integer valueOf = pendingJob != null ? Integer.valueOf(pendingJob.getId()) : null;
                if (valueOf != null) {
                    arrayList.add(valueOf);
                }
            }
            boolean z = PermissionUtils.hasPermission(Logger2.getAppContext(), "android.permission.READ_MEDIA_AUDIO") && PermissionUtils.hasPermission(Logger2.getAppContext(), "android.permission.READ_CALL_LOG");
            // Example: if only 112 is pending, the list holds 1 entry, which is less than 2. The
            // loop then schedules 111 and logs 112 as already scheduled. If both jobs are pending
            // and permissions are granted, nothing changes.
            if (z && arrayList.size() < ((Map) jobUriMap).size()) {
                JobScheduler jobScheduler2 = getJobScheduler();
                if (jobScheduler2 != null) {
                    Iterator it2 = ((Map) jobUriMap).entrySet().iterator();
                    while (it2.hasNext()) {
                        int intValue = ((Number) ((Map.Entry) it2.next()).getKey()).intValue();
                        if (jobScheduler2.getPendingJob(intValue) != null) {
                            DebugLog.logValue("already scheduled ", intValue, "CallRecordSyncRequest");
                        } else {
                            scheduleJob(jobScheduler2, intValue);
                        }
                    }
                }
            } else if (!z) {
                cancelAll();
            }
        }
    }
}
