/*
 * Exercises MissedCallComplicationService under Robolectric against a fake call log that is
 * installed before each test. runJob builds the service and starts its job once. updateRequests
 * picks out the complication update-all broadcasts that the application has sent so far. The first
 * test runs the job twice with the same log, showing a request goes out only when the missed-call
 * count changes, and checks that the job schedules itself again on call log changes. The second
 * shows that a log without missed calls sends nothing yet still leaves one pending job.
 */
package com.samsung.android.dialer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.CallLog;
import com.samsung.android.dialer.complication.CallHistoryComplicationProviderService;
import com.samsung.android.dialer.complication.FakeCallLogProvider;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The job the call log's changes start: a changed missed-call count asks the watch to refresh the complication. */
@RunWith(RobolectricTestRunner.class)
public class MissedCallComplicationServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The service reads its calls from this fake, so calls added later in a test are seen on
        // the next runJob.
        FakeCallLogProvider.install();
    }

    private boolean runJob() {
        MissedCallComplicationService service = Robolectric.buildService(MissedCallComplicationService.class).create().get();
        // A false result tells the scheduler that the job's work ended within this call.
        return service.onStartJob(null);
    }

    private List<Intent> updateRequests() {
        // The shadow application keeps every broadcast sent since the test began, so this count
        // adds up across runs.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "android.support.wearable.complications.ACTION_REQUEST_UPDATE_ALL".equals(i.getAction()))
                .collect(Collectors.toList());
    }

    @Test
    public void changedCountRequestsAnUpdateOnceAndKeepsWatchingTheCallLog() {
        FakeCallLogProvider.addCall("0101", CallLog.Calls.MISSED_TYPE, true);

        assertFalse(runJob());
        List<Intent> requests = updateRequests();
        assertEquals(1, requests.size());
        assertEquals("com.google.android.wearable.app", requests.get(0).getPackage());
        ComponentName source = requests.get(0).getParcelableExtra("android.support.wearable.complications.EXTRA_PROVIDER_COMPONENT");
        assertEquals(CallHistoryComplicationProviderService.class.getName(), source.getClassName());

        // The job scheduled itself again, triggered by the call log.
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(MissedCallComplicationService.class.getName(), job.getService().getClassName());
        assertEquals(CallLog.Calls.CONTENT_URI, job.getTriggerContentUris()[0].getUri());

        // Same count on the next run: no new request.
        runJob();
        // Still one after a second run means the unchanged count sent nothing new.
        assertEquals(1, updateRequests().size());
    }

    @Test
    public void noMissedCallsOnTheFirstRunRequestsNothing() {
        FakeCallLogProvider.addCall("0104", CallLog.Calls.INCOMING_TYPE, true);
        runJob();
        assertTrue(updateRequests().isEmpty());
        // The job is scheduled again even when no request was sent.
        assertEquals(1, app.getSystemService(JobScheduler.class).getAllPendingJobs().size());
    }
}
