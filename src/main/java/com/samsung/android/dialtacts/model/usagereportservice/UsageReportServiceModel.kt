package com.samsung.android.dialtacts.model.usagereportservice

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.Logger2
import com.samsung.android.dialtacts.model.component.service.usagereport.UsageReportServiceContact
import com.samsung.android.dialtacts.model.component.service.usagereport.UsageReportServiceDialer

/**
 * The usage report service model: its job-intent service schedules the periodic usage report jobs
 * (UsageReportServiceContact, job 107, and UsageReportServiceDialer, job 108) when the boot
 * receiver hands it a START_JOB_FOR_CONTACTS or START_JOB_FOR_DIALER work item.
 */
class UsageReportServiceModel {

    /**
     * Runs each queued work item on the JobIntentService worker: the action names which usage
     * report job to schedule; any other action is ignored.
     */
    class UsageReportJobIntentService : JobIntentService() {
        override fun onHandleWork(intent: Intent) {
            when (intent.action) {
                "START_JOB_FOR_CONTACTS" -> {
                    Logger2.info("UsageReportServiceModel", "Start job schedule for Contacts")
                    UsageReportServiceContact.scheduleJob(Logger2.getContext())
                }
                "START_JOB_FOR_DIALER" -> {
                    Logger2.info("UsageReportServiceModel", "Start job schedule for Dialer")
                    UsageReportServiceDialer.scheduleJob(Logger2.getContext())
                }
            }
        }

        companion object {
            /**
             * The job id of this service's work queue; it must differ from the two periodic usage
             * report jobs it schedules (107, 108). The original value is not known.
             */
            const val JOB_ID = 109

            /** Queues [work] for the service. */
            @JvmStatic
            fun enqueue(context: Context, work: Intent) {
                enqueueWork(context, UsageReportJobIntentService::class.java, JOB_ID, work)
            }
        }
    }
}
