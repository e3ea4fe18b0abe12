/*
 * Robolectric tests for CallRecordSyncJobService's onStartJob, with and without the permissions it
 * needs. RxJava's io and computation schedulers are made inline, and the JobScheduler comes from
 * the application so pending jobs can be inspected. With audio and call log permissions, starting
 * job 112 returns true, leaves the job unfinished and schedules job 112 again with a trigger on
 * the call log's content URI. Without them, onStartJob returns false and both scheduled jobs, 111
 * and 112, are cancelled.
 */
package com.samsung.android.dialer.callrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import app.callrecord.CallRecordSyncScheduler;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The call record sync job: runs when call logs or recordings change, then waits for the next change. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordSyncJobServiceTest {
    /**
     * Id of the job the first test starts. The second test schedules it alongside job 111.
     */
    private static final int CALL_LOG_JOB = 112;
    private final Application app = RuntimeEnvironment.getApplication();
    private JobScheduler scheduler;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    /**
     * Only the job id matters here. Extras are empty bundles and the remaining arguments are null,
     * zero or false.
     */
    static JobParameters params(int jobId) {
        return new JobParameters(null, null, jobId, new PersistableBundle(), new Bundle(), null, 0,
                false, false, false, null, null, null);
    }

    @Test
    public void callLogChangeSyncsAndSchedulesTheNextRun() throws Exception {
        // Both permissions are granted before the service is created so the sync path runs.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_AUDIO", "android.permission.READ_CALL_LOG");
        CallRecordSyncJobService service = Robolectric.buildService(CallRecordSyncJobService.class).create().get();

        // True tells the platform the job is still working after onStartJob returns.
        assertTrue(service.onStartJob(params(CALL_LOG_JOB)));

        // The sync ran and the job was scheduled again on the call log's content URI. The app may have built its
        // io scheduler before the test could make it inline, so wait for it (at most 5 s).
        for (int i = 0; i < 250 && scheduler.getPendingJob(CALL_LOG_JOB) == null; i++) {
            Thread.sleep(20);
        }
        // Each try sleeps 20 ms, so 250 tries give up after 5 s. The pending job must exist by
        // then.
        assertNotNull(scheduler.getPendingJob(CALL_LOG_JOB));
        assertEquals(android.provider.CallLog.Calls.CONTENT_URI,
                scheduler.getPendingJob(CALL_LOG_JOB).getTriggerContentUris()[0].getUri());
        // The service has not called jobFinished, so the job is still running.
        assertFalse(shadowOf(service).getIsJobFinished());
    }

    @Test
    public void withoutPermissionsEverySyncJobIsCancelled() {
        // Both jobs are scheduled first so their cancellation can be observed.
        CallRecordSyncScheduler.scheduleJob(scheduler, 111);
        CallRecordSyncScheduler.scheduleJob(scheduler, CALL_LOG_JOB);
        CallRecordSyncJobService service = Robolectric.buildService(CallRecordSyncJobService.class).create().get();

        // False means no work continues for this job.
        assertFalse(service.onStartJob(params(CALL_LOG_JOB)));

        assertNull(scheduler.getPendingJob(111));
        assertNull(scheduler.getPendingJob(CALL_LOG_JOB));
    }
}
