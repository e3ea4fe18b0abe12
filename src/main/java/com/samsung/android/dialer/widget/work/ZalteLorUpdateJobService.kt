/*
 * Runs as a scheduled job that tells the recent-calls widgets to refresh after call log or
 * contacts changes. onStartJob stores the parameters and calls handleJob synchronously with the
 * job id. handleJob routes 110 to updateWidgetCallLogs and 109 to updateWidgetContacts; each sends
 * an explicit broadcast only to providers that have placed widgets. After that, handleJob always
 * asks ZalteLorUpdateRequest for a widget update. jobParameters and triggerSource are shared:
 * onStartJob sets both, onStartCommand reuses the stored parameters, and onStopJob reads
 * triggerSource for its log.
 */
package com.samsung.android.dialer.widget.work

import android.annotation.SuppressLint
import android.app.Service
import android.app.job.JobParameters
import android.app.job.JobService
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider
import com.samsung.android.dialer.widget.recents.CoverScreenRecentsWidgetProvider
import io.reactivex.rxjava3.core.Completable
import app.dispatch.Schedulers as AppSchedulers
import app.Logger2
import app.zaltelor.ZalteLorUpdateRequest

@SuppressLint("SpecifyJobSchedulerIdRange")
class ZalteLorUpdateJobService: JobService() {
    /**
     * Set by onStartJob. It stays null if the service was only started by command.
     */
    var jobParameters: JobParameters? = null
    /**
     * Log label for the entry point; it reads "NA" until onStartCommand or onStartJob sets it.
     */
    var triggerSource = "NA"

    fun getZalteLorIds(): IntArray {
        // Returns only the ids bound to exactly the RecentCallsWidgetProvider component.
        // AppWidgetManager matches the component name, so ids placed under a subclass's own
        // component are not included. The array is empty when none are placed.
        val appWidgetManager = AppWidgetManager.getInstance(applicationContext)
        return appWidgetManager.getAppWidgetIds(
            ComponentName(
                applicationContext,
                RecentCallsWidgetProvider::class.java
            )
        )
    }

    // job id 110: call log changed, 109: contacts changed
    fun handleJob(jobId: Int) {
        Logger2.info(TAG, "runInBackground")
        // This first when only logs the job type. Unknown ids still reach the try block, where
        // they trigger no update but still finish the job.
        when (jobId) {
            110 -> {
                Logger2.info(TAG,"request for Call log change update via service")
            }
            109 -> {
                Logger2.info(TAG,"request for Contact change  update via service")
            }
            else -> {
                Logger2.info(TAG,"something went wrong")
            }
        }
        try {
            Logger2.verbose(TAG, "[$triggerSource] Work start")
            when (jobId) {
                110 -> { updateWidgetCallLogs() }
                109 -> { updateWidgetContacts() }
            }
            // If jobParameters is null, the !! throws, the catch logs the exception, and
            // jobFinished is skipped.
            jobFinished(jobParameters!!, false )
            Logger2.info(TAG,"jobFinished")
        } catch (e:Exception) {
            Logger2.info(TAG,"exception occurred, ${e.message}")
        } finally {
            // Placed in finally so the update request is made on success, after an exception, and
            // for unknown ids.
            ZalteLorUpdateRequest.requestWidgetUpdate()
        }
    }

    fun updateWidgetCallLogs() {
        Logger2.info(TAG, "updateWidgetCallLogs")
        // Each provider gets the broadcast only when it has at least one placed widget. The two
        // checks are independent, so either can fire without the other.
        if (getZalteLorIds().isNotEmpty()) {
            Intent(applicationContext, RecentCallsWidgetProvider::class.java).also {
                it.action = "ACTION_APPWIDGET_CALL_LOG_CHANGED"
                sendBroadcast(it)
            }
        }

        // update recent calls widget in cover screen
        val appWidgetIds = AppWidgetManager.getInstance(applicationContext).getAppWidgetIds(
            ComponentName(
                applicationContext,
                CoverScreenRecentsWidgetProvider::class.java
            )
        )
        if(appWidgetIds.isNotEmpty()) {
            Intent(applicationContext, CoverScreenRecentsWidgetProvider::class.java).also {
                it.action = "ACTION_APPWIDGET_CALL_LOG_CHANGED"
                sendBroadcast(it)
            }
        }

    }

    fun updateWidgetContacts() {
        Logger2.info(TAG, "updateWidgetContacts")
        if (getZalteLorIds().isNotEmpty()) {
            Intent(
                applicationContext,
                RecentCallsWidgetProvider::class.java
            ).also { intent ->
                intent.action = "ACTION_APPWIDGET_CONTACTS_CHANGED"
                // Only the first id is sent: with ids [12, 40], the extra is 12.
                intent.putExtra("RECENT_CALLS_WIDGET_ID", getZalteLorIds().first())
                sendBroadcast(intent)
            }
        } else {
            Logger2.info(TAG, "No widgets")
        }
    }

    /**
     * Runs handleJob only when an earlier onStartJob on this instance stored parameters, and
     * reuses that job id. START_NOT_STICKY means the system does not recreate the service to
     * redeliver this start.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        this.triggerSource = "Command"
        jobParameters?.let {
            handleJob(it.jobId)
        }
        return Service.START_NOT_STICKY
    }

    /**
     * handleJob finishes on the calling thread before this returns, and returning false tells the
     * scheduler that no work is still pending.
     */
    override fun onStartJob(params: JobParameters?): Boolean {
        Logger2.info(TAG, "onStartJob")
        jobParameters = params
        this.triggerSource = "JobService"
        params?.let{
            handleJob(it.jobId)
        }
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        Logger2.verbose(TAG, "$triggerSource] onStopJob")
        // Null params fall back to UNDEFINED. That is the only reason that returns false; every
        // other reason asks the scheduler to reschedule the job.
        val stopReason = params?.stopReason ?: JobParameters.STOP_REASON_UNDEFINED
        val (reasonCode, shouldRescheduleParams) = when (stopReason) {
            JobParameters.STOP_REASON_UNDEFINED -> stopReason to false
            else -> stopReason to true
        }
        val reason = when (reasonCode) {
            JobParameters.STOP_REASON_APP_STANDBY -> "STOP_REASON_APP_STANDBY"
            // QUOTA shares the BACKGROUND_RESTRICTION label, so the log does not tell the two
            // apart.
            JobParameters.STOP_REASON_BACKGROUND_RESTRICTION, JobParameters.STOP_REASON_QUOTA -> "STOP_REASON_BACKGROUND_RESTRICTION"
            JobParameters.STOP_REASON_CANCELLED_BY_APP -> "STOP_REASON_CANCELLED_BY_APP"
            JobParameters.STOP_REASON_CONSTRAINT_BATTERY_NOT_LOW -> "STOP_REASON_CONSTRAINT_BATTERY_NOT_LOW"
            JobParameters.STOP_REASON_CONSTRAINT_CHARGING -> "STOP_REASON_CONSTRAINT_CHARGING"
            JobParameters.STOP_REASON_CONSTRAINT_CONNECTIVITY -> "STOP_REASON_CONSTRAINT_CONNECTIVITY"
            JobParameters.STOP_REASON_CONSTRAINT_DEVICE_IDLE -> "STOP_REASON_CONSTRAINT_DEVICE_IDLE"
            JobParameters.STOP_REASON_CONSTRAINT_STORAGE_NOT_LOW -> "STOP_REASON_CONSTRAINT_STORAGE_NOT_LOW"
            JobParameters.STOP_REASON_DEVICE_STATE -> "STOP_REASON_DEVICE_STATE"
            JobParameters.STOP_REASON_ESTIMATED_APP_LAUNCH_TIME_CHANGED -> "STOP_REASON_ESTIMATED_APP_LAUNCH_TIME_CHANGED"
            JobParameters.STOP_REASON_PREEMPT -> "STOP_REASON_PREEMPT"
            JobParameters.STOP_REASON_SYSTEM_PROCESSING -> "STOP_REASON_SYSTEM_PROCESSING"
            JobParameters.STOP_REASON_TIMEOUT -> "STOP_REASON_TIMEOUT"
            STOP_REASON_TIMEOUT_ABANDONED -> "STOP_REASON_TIMEOUT_ABANDONED"
            JobParameters.STOP_REASON_UNDEFINED -> "STOP_REASON_UNDEFINED"
            JobParameters.STOP_REASON_USER -> "STOP_REASON_USER"
            else -> "ELSE"
        }

        Logger2.warn(TAG, "$triggerSource] onStopJob reason:$reason shouldReschedule:$shouldRescheduleParams )")

        // The update request runs on the io scheduler, so onStopJob returns without waiting for
        // it.
        val stopTask: Completable = Completable.fromAction { ZalteLorUpdateRequest.requestWidgetUpdate() }
        stopTask.subscribeOn(AppSchedulers.io()).subscribe()
        return shouldRescheduleParams
    }

    companion object {
        private const val TAG = "ZalteLorUpdateJobService"

        const val DEFAULT_ID = 0

        // JobParameters.STOP_REASON_TIMEOUT_ABANDONED of Android 16, which the SDK 35 platform
        // does not name yet.
        private const val STOP_REASON_TIMEOUT_ABANDONED = 16
    }
}
