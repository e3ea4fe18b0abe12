/*
 * Schedules and runs the periodic dialer usage report as JobScheduler job 108. scheduleJob probes
 * the preferences to detect Direct Boot mode and passes that result to the shared logger's init
 * before anything else. It then gives up in Direct Boot or without READ_CONTACTS, and otherwise
 * schedules only when no matching job is pending. onStartJob runs the report on an I/O thread and
 * keeps the subscription in reportJob, so onStopJob can dispose of it.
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

import usagereport.UsageReportServiceDialer2;

@SuppressLint({"SpecifyJobSchedulerIdRange"})
public class UsageReportServiceDialer extends JobService {
    // Shared by every instance and initialized on each scheduleJob call, even one that then gives
    // up.
    public static final UsageReportServiceDialer2 usageReportLogger = new UsageReportServiceDialer2();
    /** The usage report model, created on the first report run (see task.BackgroundTask). */
    public static Object tracker;
    // The running report subscription, set in onStartJob and cleared in onStopJob; null when no
    // run is active.
    public Disposable reportJob;

    public static void scheduleJob(Context context) {
        NetworkRequest networkRequest;
        FeatureFlags.ensureInitialized();
        // stays true when the device is in Direct Boot mode
        boolean z = true;
        try {
            new PreferenceWrapper(null);
            // Reached only when constructing the wrapper does not throw.
            z = false;
        } catch (IllegalStateException unused) {
        }
        // The logger is initialized before either abort check and is told whether Direct Boot is
        // active.
        usageReportLogger.init(z);
        if (z) {
            Logger2.info("UsageReportServiceDialer", "Direct Boot mode : Abort scheduleJob");
        } else if (context.checkSelfPermission("android.permission.READ_CONTACTS") != 0) {
            Logger2.error("UsageReportServiceDialer", "No permission to read Contact : Abort scheduleJob");
        } else {
            Logger2.debug("UsageReportServiceDialer", "scheduleJob");
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JobScheduler.class);
            // Any network connection (type 1), repeating every
            // UsageReportServiceDialer2.CACHE_DURATION_MS and persisted across reboots.
            JobInfo build = new JobInfo.Builder(108, new ComponentName(context, UsageReportServiceDialer.class)).setRequiredNetworkType(1).setPeriodic(UsageReportServiceDialer2.CACHE_DURATION_MS).setPersisted(true).build();
            NetworkRequest requiredNetwork = build.getRequiredNetwork();
            JobInfo pendingJob = jobScheduler.getPendingJob(108);
            if (pendingJob == null) {
                networkRequest = null;
            } else {
                networkRequest = pendingJob.getRequiredNetwork();
            }
            // Schedules when any part differs from the wanted job, for example no pending job,
            // another interval or other network capabilities; an exact match is kept as it is.
            if (pendingJob == null || !pendingJob.isPeriodic() || pendingJob.getIntervalMillis() != UsageReportServiceDialer2.CACHE_DURATION_MS || !pendingJob.isPersisted() || requiredNetwork == null || networkRequest == null || !Arrays.equals(requiredNetwork.getCapabilities(), networkRequest.getCapabilities()) || !Arrays.equals(requiredNetwork.getTransportTypes(), networkRequest.getTransportTypes())) {
                // 1 is JobScheduler.RESULT_SUCCESS.
                if (jobScheduler.schedule(build) == 1) {
                    Logger2.info("UsageReportServiceDialer", "Schedule usage report for Dialer");
                } else {
                    Logger2.error("UsageReportServiceDialer", "Failed to schedule usage report for Dialer");
                }
            }
        }
    }

    @Override
    public final boolean onStartJob(JobParameters jobParameters) {
        Logger2.info("UsageReportServiceDialer", "onStarJob");
        // StartupTaskRunnable(15) does the report work on an I/O thread; DispatchTask(20), holding
        // this service and the parameters, runs after it completes, fails or is disposed.
        CompletableFromAction deferredStream = new CompletableFromAction(new StartupTaskRunnable(15));
        Completable scheduled = new CompletableDoFinally(deferredStream, new DispatchTask(20, this, jobParameters)).subscribeOn(Schedulers.io());
        StartupTaskRunnable startupTaskRunnable = new StartupTaskRunnable(16);
        DialerCallbacks dialerCallbacks = new DialerCallbacks(21);
        // The observer routes the outcome to the two callbacks and is kept so that onStopJob can
        // dispose of it.
        CallbackCompletableObserver compoundTask = new CallbackCompletableObserver(dialerCallbacks, startupTaskRunnable);
        scheduled.subscribeWith(compoundTask);
        this.reportJob = compoundTask;
        // true means the work continues after this method returns.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters jobParameters) {
        Logger2.info("UsageReportServiceDialer", "onStopJob");
        Disposable compoundTask = this.reportJob;
        if (compoundTask != null) {
            compoundTask.dispose();
            this.reportJob = null;
        }
        // false declines a retry of the stopped run.
        return false;
    }
}
