/*
 * Refreshes the call history complication from a job that changes to the call log content trigger.
 * Each run compares a count from LogRepository with the one saved in default preferences. Only
 * when they differ does it request an update of all CallHistoryComplicationProviderService
 * complications and save the new count; either way, it then schedules itself again.
 */
package com.samsung.android.dialer.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.provider.CallLog
import androidx.preference.PreferenceManager
import androidx.wear.watchface.complications.datasource.ComplicationDataSourceUpdateRequester
import com.wearable.shared.core.data.calllog.LogRepository
import com.wearable.shared.core.data.calllog.LogRepositoryFactory
import app.Logger2 as Logger
import com.samsung.android.dialer.complication.CallHistoryComplicationProviderService

class MissedCallComplicationService : JobService() {

    /**
     * Each dependency is created on first access, once per service instance.
     */
    private val callCounter by lazy(CallCountProvider)

    private val preferences by lazy(PreferencesProvider)

    override fun onStartJob(params: JobParameters?): Boolean {
        Logger.info(TAG, "job start")
        val prevCount = preferences.getInt(PREF_COUNT, 0)
        val currCount = callCounter.count()
        // Example: a saved 3 and a current 4 request an update and store 4; equal counts skip both
        // steps.
        if (prevCount != currCount) {
            Logger.debug(TAG, "request update complication")
            ComplicationDataSourceUpdateRequester.create(
                    Logger.getAppContext(),
                    ComponentName(Logger.getAppContext(), CallHistoryComplicationProviderService::class.java)
            ).requestUpdateAll()
            preferences.edit().putInt(PREF_COUNT, currCount).apply()
        }
        // A content-URI job runs once per schedule, so it is scheduled again on every run to keep
        // watching.
        scheduleJob()
        // false marks the work as finished, since all of it ran synchronously above.
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        Logger.info(TAG, "job stop")
        return false
    }

    companion object {
        private const val TAG = "MissedCallComplicationService"
        private const val JOB_ID = 10000001

        private const val PREF_COUNT = "complication_missed_call_count"

        // Runs the job again once the call log changes.
        @JvmStatic
        fun scheduleJob() {
            val scheduler = Logger.getAppContext()
                    .getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

            val component = ComponentName(
                    Logger.getAppContext(),
                    MissedCallComplicationService::class.java)

            // The fixed JOB_ID makes each schedule replace the pending job. The 1_000 ms delay
            // restarts on every further change, so a burst of edits gives one run.
            scheduler.schedule(JobInfo.Builder(JOB_ID, component)
                    .addTriggerContentUri(JobInfo.TriggerContentUri(CallLog.Calls.CONTENT_URI, 1))
                    .setTriggerContentUpdateDelay(1_000)
                    .build())
        }
    }

    private object CallCountProvider : () -> LogRepository {
        override fun invoke() = LogRepositoryFactory.create()
    }

    private object PreferencesProvider : () -> SharedPreferences {
        override fun invoke() = PreferenceManager.getDefaultSharedPreferences(Logger.getAppContext())
    }
}
