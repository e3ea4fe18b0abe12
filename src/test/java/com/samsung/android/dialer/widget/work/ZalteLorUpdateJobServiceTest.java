/*
 * Tests drive the job service by calling onStartJob and onStopJob directly with hand-built
 * JobParameters, then read Robolectric's shadows to see whether the job finished, whether it asked
 * to be rescheduled, and which broadcasts reached the recent calls widget provider. A placed
 * widget is simulated by binding widget id 7 to that provider through the shadow AppWidgetManager.
 * The flip-device test replaces RxJava's computation and io schedulers with a TestScheduler that
 * is never advanced. It also changes the shared DeviceSpec flag and the static widgetUpdateJob,
 * and its finally block puts both back and resets the schedulers.
 */
package com.samsung.android.dialer.widget.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import app.common.DeviceSpec;
import app.zaltelor.ZalteLorUpdateRequest;
import com.samsung.android.dialer.FirstScreenLauncher;
import com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The widget update job: a call log (110) or contacts (109) change refreshes the placed recent calls widgets. */
@RunWith(RobolectricTestRunner.class)
public class ZalteLorUpdateJobServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only the job id is filled in, with empty bundles and null elsewhere, so the id alone tells
     * the jobs apart. The stop reason stays undefined until a test sets it, and the last test
     * relies on that.
     */
    private static JobParameters params(int jobId) {
        return new JobParameters(null, null, jobId, new PersistableBundle(), new Bundle(), null, 0,
                false, false, false, null, null, null);
    }

    /**
     * Keeps only broadcasts addressed by component to RecentCallsWidgetProvider, in the order they
     * were sent. Intents without a component are skipped, so index 0 is the first job's broadcast
     * and index 1 the second's.
     */
    private List<Intent> widgetBroadcasts() {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getComponent() != null
                    && RecentCallsWidgetProvider.class.getName().equals(intent.getComponent().getClassName())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    @Test
    public void callLogAndContactChangesReachThePlacedWidget() {
        // Widget id 7 is asserted later as the RECENT_CALLS_WIDGET_ID extra, which ties the
        // broadcast to this binding.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(7, new ComponentName(app, RecentCallsWidgetProvider.class));
        ZalteLorUpdateJobService service = Robolectric.buildService(ZalteLorUpdateJobService.class).create().get();

        // A false return means the work is complete within onStartJob. jobFinished has already
        // been called, without a reschedule.
        assertFalse(service.onStartJob(params(110)));
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
        assertEquals("ACTION_APPWIDGET_CALL_LOG_CHANGED", widgetBroadcasts().get(0).getAction());

        // The same service instance runs a second job. The shadow's broadcast list keeps growing,
        // so the call log broadcast stays at index 0 and the contacts one lands at index 1.
        service.onStartJob(params(109));
        Intent contacts = widgetBroadcasts().get(1);
        assertEquals("ACTION_APPWIDGET_CONTACTS_CHANGED", contacts.getAction());
        assertEquals(7, contacts.getIntExtra("RECENT_CALLS_WIDGET_ID", -1));
    }

    @Test
    public void onAFlipDeviceThePlacedWidgetKeepsWatchingTheCallLog() {
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(7, new ComponentName(app, RecentCallsWidgetProvider.class));
        // DeviceSpec is a shared singleton, so the finally block sets the flag back to false for
        // the tests that follow.
        DeviceSpec.getInstance().isFlip = true;
        // The change watch and the delayed job registration wait on a scheduler that this test holds.
        TestScheduler background = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> background);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> background);
        // Called after the handlers are installed and again after RxJavaPlugins.reset, so it
        // brackets the scheduler swap on both sides.
        FirstScreenLauncher.forgetLazySchedulers();
        try {
            ZalteLorUpdateRequest.requestWidgetUpdate();
            // The request leaves a disposable in the static field. The TestScheduler is never
            // advanced, so nothing it scheduled runs here.
            assertNotNull(ZalteLorUpdateRequest.widgetUpdateJob);
        } finally {
            DeviceSpec.getInstance().isFlip = false;
            // The static field outlives the test, so it is disposed and cleared before the default
            // schedulers are restored.
            if (ZalteLorUpdateRequest.widgetUpdateJob != null) {
                ZalteLorUpdateRequest.widgetUpdateJob.dispose();
                ZalteLorUpdateRequest.widgetUpdateJob = null;
            }
            RxJavaPlugins.reset();
            FirstScreenLauncher.forgetLazySchedulers();
        }
    }

    @Test
    public void noPlacedWidgetMeansNoBroadcastButTheJobStillFinishes() {
        // No widget id is bound, so the service finds no placed widget, yet it must still call
        // jobFinished.
        ZalteLorUpdateJobService service = Robolectric.buildService(ZalteLorUpdateJobService.class).create().get();
        service.onStartJob(params(110));
        assertTrue(widgetBroadcasts().isEmpty());
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    @Test
    public void stopAsksForRescheduleUnlessTheReasonIsUndefined() {
        ZalteLorUpdateJobService service = Robolectric.buildService(ZalteLorUpdateJobService.class).create().get();
        JobParameters params = params(110);
        // Fresh parameters carry the undefined stop reason, so false is expected. After the
        // timeout reason is set on the same object, true is expected.
        assertFalse(service.onStopJob(params));
        params.setStopReason(JobParameters.STOP_REASON_TIMEOUT, 0, "timeout");
        assertTrue(service.onStopJob(params));
    }
}
