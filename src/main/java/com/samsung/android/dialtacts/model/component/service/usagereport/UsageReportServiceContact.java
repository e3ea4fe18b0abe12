/*
 * Schedules and runs the periodic contacts usage report as a JobScheduler job. scheduleJob gives
 * up in Direct Boot mode or without READ_CONTACTS, initializes the shared logger, and registers
 * job 107 only when no identical job is pending. When the job fires, onStartJob runs the report
 * work on an I/O thread and keeps the subscription in reportJob, so onStopJob can dispose of it.
 */
package com.samsung.android.dialtacts.model.component.service.usagereport;
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.net.NetworkRequest;

import app.callhistory.DialerCallbacks;

import io.reactivex.rxjava3.internal.operators.completable.CompletableFromAction;

import app.calllog.DispatchTask;
import app.calllog.StartupTaskRunnable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import featureflags.FeatureFlags;

import app.Logger2;

import io.reactivex.rxjava3.core.Completable;

import app.rallator.PreferenceWrapper;

import app.dispatch.Schedulers;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.operators.completable.CompletableDoFinally;

import java.util.Arrays;

import usagereport.UsageReportServiceContact2;

@SuppressLint({"SpecifyJobSchedulerIdRange"})
public class UsageReportServiceContact extends JobService {
    // Shared by every instance; scheduleJob initializes it only after the Direct Boot and
    // permission checks pass.
    public static final UsageReportServiceContact2 usageReportLogger = new UsageReportServiceContact2();
    /** The usage report model, created on the first report run (see task.BackgroundTask). */
    public static Object tracker;
    // The running report subscription, set in onStartJob and disposed and cleared in onStopJob;
    // null when no run is active.
    public Disposable reportJob;

    public static void scheduleJob(Context context) {
        NetworkRequest networkRequest;
        FeatureFlags.ensureInitialized();
        // fails with IllegalStateException while the device is in Direct Boot mode
        try {
            new PreferenceWrapper(null);
        } catch (IllegalStateException unused) {
            Logger2.info("UsageReportServiceContact", "Direct Boot mode : Abort scheduleJob");
            return;
        }
        // 0 is PERMISSION_GRANTED; without read access nothing is scheduled and the logger stays
        // uninitialized.
        if (context.checkSelfPermission("android.permission.READ_CONTACTS") != 0) {
            Logger2.error("UsageReportServiceContact", "No permission to read Contact : Abort scheduleJob");
            return;
        }
        usageReportLogger.init();
        Logger2.debug("UsageReportServiceContact", "scheduleJob");
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JobScheduler.class);
        // Job 107 needs any network connection (type 1), repeats every CACHE_DURATION_MS and is
        // persisted across reboots.
        JobInfo build = new JobInfo.Builder(107, new ComponentName(context, UsageReportServiceContact.class)).setRequiredNetworkType(1).setPeriodic(UsageReportServiceContact2.CACHE_DURATION_MS).setPersisted(true).build();
        NetworkRequest requiredNetwork = build.getRequiredNetwork();
        JobInfo pendingJob = jobScheduler.getPendingJob(107);
        if (pendingJob == null) {
            networkRequest = null;
        } else {
            networkRequest = pendingJob.getRequiredNetwork();
        }
        // An identical job is left alone: one that is pending, periodic with the same interval and
        // persisted, with equal network capabilities and transports. Calling schedule would
        // otherwise replace it.
        if (pendingJob != null && pendingJob.isPeriodic() && pendingJob.getIntervalMillis() == UsageReportServiceContact2.CACHE_DURATION_MS && pendingJob.isPersisted() && requiredNetwork != null && networkRequest != null && Arrays.equals(requiredNetwork.getCapabilities(), networkRequest.getCapabilities()) && Arrays.equals(requiredNetwork.getTransportTypes(), networkRequest.getTransportTypes())) {
            return;
        }
        // schedule returns 1, JobScheduler.RESULT_SUCCESS, when the job is accepted.
        if (jobScheduler.schedule(build) == 1) {
            Logger2.info("UsageReportServiceContact", "Schedule usage report for Contacts");
        } else {
            Logger2.error("UsageReportServiceContact", "Failed to schedule usage report for Contacts");
        }
    }

    @Override
    public final boolean onStartJob(JobParameters jobParameters) {
        Logger2.info("UsageReportServiceContact", "onStarJob");
        // The report runs as StartupTaskRunnable(13) on an I/O thread. DispatchTask(19), holding
        // this service and the job parameters, runs afterwards whether the report completes, fails
        // or is disposed.
        CompletableFromAction deferredStream = new CompletableFromAction(new StartupTaskRunnable(13));
        Completable scheduled = new CompletableDoFinally(deferredStream, new DispatchTask(19, this, jobParameters)).subscribeOn(Schedulers.io());
        StartupTaskRunnable startupTaskRunnable = new StartupTaskRunnable(14);
        DialerCallbacks dialerCallbacks = new DialerCallbacks(21);
        // The observer sends the outcome to the two callbacks; storing it in reportJob lets
        // onStopJob cancel the run.
        CallbackCompletableObserver compoundTask = new CallbackCompletableObserver(dialerCallbacks, startupTaskRunnable);
        scheduled.subscribeWith(compoundTask);
        this.reportJob = compoundTask;
        // true tells JobScheduler the work goes on after this method returns.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters jobParameters) {
        Logger2.info("UsageReportServiceContact", "onStopJob");
        Disposable compoundTask = this.reportJob;
        if (compoundTask != null) {
            compoundTask.dispose();
            this.reportJob = null;
        }
        // false declines a retry of the stopped run.
        return false;
    }
}
