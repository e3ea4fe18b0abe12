package com.samsung.android.dialer

import android.app.job.JobWorkItem
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.app.JobIntentService

import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.callrecord.CallRecordSyncScheduler
import com.samsung.android.dialer.main.receiver.NonPhoneReceiver
import com.samsung.android.dialer.notification.view.CallLogNotificationReceiver
import com.samsung.android.dialtacts.model.component.service.callscreeningservice.CallScreeningServiceImpl
import com.samsung.android.dialtacts.model.usagereportservice.UsageReportServiceModel.UsageReportJobIntentService
import contract.ModelFactory
import decorator.Decorator
import app.screening.CallScreeningModel

class BootCompleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts without an action are ignored, so none of the boot work below runs for them.
        intent.action ?: return
        Logger2.d("BootCompleteReceiver", "onReceive : $intent")
        // An app component built here and never read stands in BootCompleteReceiverLegacyMembers.kt.
        val startWorkIntent = Intent("START_JOB_FOR_DIALER")
        val usageReportServiceComponentName =
            ComponentName(context, UsageReportJobIntentService::class.java)
        // JobIntentService.enqueueWork (androidx.core): one work enqueuer per component, looked up and
        // created under the class lock, which hands the work item to the job scheduler.
        JobIntentService.enqueueWork(context, usageReportServiceComponentName, UsageReportJobIntentService.JOB_ID, startWorkIntent)
        CallRecordSyncScheduler.rescheduleAll()
        // The same boot intent is handed unchanged to these receivers.
        NonPhoneReceiver().onReceive(context, intent)
        CallLogNotificationReceiver().onReceive(context, intent)
        // A call screening model built here and never read stands in BootCompleteReceiverLegacyMembers.kt.
        // The caller-ID service list of the CSC (CscFeature_Common_ConfigSvcProviderForUnknownNumber).
        val callScreeningService = CscFeatureUtil.getConfigSvcProviderForUnknownNumber()
        Logger2.i("CallScreeningModel", "isSupportCallScreening $callScreeningService")
        // Only the first two comma-separated entries count, e.g. "foo,kt_optional,whitepages"
        // gives true and "foo,bar,whitepages" gives false; a null value throws here.
        val isSupportCallScreening = callScreeningService!!.split(",").take(2)
            .any { it == "whitepages" || it == "kt_optional" }
        // Enable CallScreeningServiceImpl only when one of the first two listed services is whitepages or kt_optional
        val componentName = ComponentName(
            Logger2.getContext(),
            CallScreeningServiceImpl::class.java
        )
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        Logger2.getPackageHolder().packageManager.setComponentEnabledSetting(
            componentName, if (isSupportCallScreening) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            else PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP
        )
    }
}

/** The application context, whose package manager enables or disables the app's components. */
private fun Logger2.getPackageHolder(): Context = getContextHolder()
