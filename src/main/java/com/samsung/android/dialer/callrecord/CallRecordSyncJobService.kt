/*
 * Runs the call-record sync as a JobScheduler job: onStartJob checks two permissions, runs a
 * CallRecordSyncJob on the io scheduler and keeps its subscription in pendingJobs under the job
 * id. When the task completes or fails, releaseJob drops the entry and either schedules the job
 * again through CallRecordSyncScheduler or calls jobFinished. onStopJob disposes the running
 * subscription, so pendingJobs is shared between system callbacks and the thread that ends the
 * task.
 */
package com.samsung.android.dialer.callrecord
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.app.job.JobService
import app.Logger2
import app.callrecord.CallRecordSyncJob
import app.callrecord.CallRecordSyncScheduler
import app.text.DebugLog
import app.dispatch.Schedulers as SchedulerSetup
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap

import io.reactivex.rxjava3.core.Completable
import app.ui2.PermissionUtils

@SuppressLint("SpecifyJobSchedulerIdRange")
class CallRecordSyncJobService : JobService() {

    /**
     * Job id to live subscription; a concurrent map because releaseJob runs on the thread that
     * ends the task, not the main thread.
     */
    val pendingJobs = ConcurrentHashMap<Int, Disposable>()

    override fun onStartJob(params: JobParameters?): Boolean {
        if (params != null) {
            val jobId = params.jobId
            Logger2.log("CallRecordSyncJobService", "onStartJob $jobId")
            if (PermissionUtils.hasPermission(Logger2.appContext(), "android.permission.READ_MEDIA_AUDIO") && PermissionUtils.hasPermission(Logger2.appContext(), "android.permission.READ_CALL_LOG")) {
                // CallRecordSyncJob is used as the Action, so its work runs on the io scheduler.
                val task: Completable = Completable.fromAction(CallRecordSyncJob(this, jobId)).subscribeOn(SchedulerSetup.io())
                // Finishes or reschedules the job on both completion and error
                val observer = CallbackCompletableObserver({ _: Throwable -> releaseJob(params) }, { releaseJob(params) })
                task.subscribe(observer)
                // put returns any earlier subscription for the same id, which is disposed so only
                // one run per id stays live.
                pendingJobs.put(jobId, observer)?.dispose()
                // True tells the system the work goes on in the background until jobFinished.
                return true
            }
            // Without both permissions all scheduled sync jobs are cancelled and false ends this
            // one at once.
            CallRecordSyncScheduler.cancelAll()
        }
        return false
    }

    companion object {
        const val SYNC_JOB_ID = 0
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        if (params != null) {
            DebugLog.log(params.jobId, params.stopReason, "onStopJob ", " reason ", "CallRecordSyncJobService")
            pendingJobs.remove(params.jobId)?.dispose()
            // True asks the system to reschedule; stop reason 1 returns false and the job is
            // dropped.
            if (params.stopReason != 1) {
                return true
            }
        }
        return false
    }

    fun releaseJob(params: JobParameters) {
        pendingJobs.remove(params.jobId)
        val jobId = params.jobId
        var rescheduled = false
        // Permissions are checked again, since they may have been revoked while the task ran.
        if (PermissionUtils.hasPermission(Logger2.appContext(), "android.permission.READ_MEDIA_AUDIO") && PermissionUtils.hasPermission(Logger2.appContext(), "android.permission.READ_CALL_LOG")) {
            val scheduler = CallRecordSyncScheduler.getJobScheduler()
            if (scheduler != null) {
                rescheduled = CallRecordSyncScheduler.scheduleJob(scheduler, jobId)
            }
        }
        // jobFinished is called, asking for a reschedule, only when no new job was scheduled here.
        if (!rescheduled) {
            jobFinished(params, true)
        }
    }
}
