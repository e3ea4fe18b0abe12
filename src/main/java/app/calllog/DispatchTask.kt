package app.calllog

import android.app.job.JobParameters
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.SharedPreferences
import android.database.ContentObserver
import android.telephony.TelephonyCallback
import app.Logger2
import app.calllog3.CallLogDataSource
import app.group.GroupListDataSource
import app.listener2.ListenerRemovalTask
import dialer.TelephonyDataSource
import app.rallator.PreferenceWrapper
import app.telephony.TelephonyModel
import com.samsung.android.dialtacts.model.component.service.usagereport.UsageReportServiceContact
import com.samsung.android.dialtacts.model.component.service.usagereport.UsageReportServiceDialer
import dialer.blocking.CallSettingsDataSource
import io.reactivex.rxjava3.functions.Action

/**
 * Runs one of several small tasks, chosen by kind, on owner with argument. Most kinds undo a
 * registration when the stream that made it ends; the others finish a broadcast or a job once
 * its work is done, or run a callback. Each kind casts owner and argument to the types its caller
 * passes, and a mismatch throws ClassCastException when the task runs.
 */
class DispatchTask(val kind: Int, val owner: Any?, val argument: Any?) : Action {

    override fun run() {
        when (kind) {
            // The sign-out and CMC message setting tasks and the delayed video call popup are the
            // same tasks that ListenerRemovalTask runs as its kinds 6, 7 and 3.
            7 -> ListenerRemovalTask(owner!!, 6, argument!!).run()
            8 -> {
                // The tag info carries the column and the app frames of the main and current
                // threads; it is logged for the database debug trace.
                owner as ContentResolver?
                Logger2.debug("DispatchTask", "db tag info : " + argument as String)
            }
            9 -> {
                val dataSource = owner as CallLogDataSource
                dataSource.resolver.unregisterContentObserver(argument as ContentObserver)
                Logger2.debug("CallLogsProviderDataSource", "listenChange - end")
            }
            11 -> ListenerRemovalTask(owner!!, 7, argument!!).run()
            12 -> {
                owner as BroadcastReceiver
                // Finishing the pending result lets the system end the broadcast that goAsync
                // kept open while the retail mode work ran.
                Logger2.info("RetailModeReceiver", "finish")
                (argument as BroadcastReceiver.PendingResult).finish()
            }
            13 -> {
                val dataSource = owner as CallSettingsDataSource
                dataSource.resolver.unregisterContentObserver(argument as ContentObserver)
                Logger2.info("BlockNumberModel", "listenChange - end")
            }
            14 -> {
                // The history model only kept the request alive; the broadcast is finished once the
                // deletion has run.
                Logger2.info("GalsaLioResultReceiver", "finish")
                (argument as BroadcastReceiver.PendingResult).finish()
            }
            15 -> {
                @Suppress("UNCHECKED_CAST")
                (argument as () -> Any?).invoke()
            }
            19 -> {
                val service = owner as UsageReportServiceContact
                // The job is finished without a reschedule, and the next run is scheduled
                // explicitly.
                service.jobFinished(argument as JobParameters, false)
                UsageReportServiceContact.scheduleJob(Logger2.getContext())
            }
            20 -> {
                val service = owner as UsageReportServiceDialer
                service.jobFinished(argument as JobParameters, false)
                UsageReportServiceDialer.scheduleJob(Logger2.getContext())
            }
            22 -> {
                val telephonyModel = owner as TelephonyModel
                Logger2.debug("TelephonyModel", "listenerCallStateChanged is unregistering")
                (telephonyModel.dataSource as TelephonyDataSource).telephonyManager
                    .unregisterTelephonyCallback(argument as TelephonyCallback)
            }
            25 -> ListenerRemovalTask(owner!!, 3, argument!!).run()
            28 -> {
                val dataSource = owner as GroupListDataSource
                Logger2.error("GroupListDataSource", "listenGroupChange - end")
                dataSource.resolver.unregisterContentObserver(argument as ContentObserver)
            }
            else -> {
                val preferences = owner as PreferenceWrapper
                (preferences.lazyPrefs.get() as SharedPreferences)
                    .unregisterOnSharedPreferenceChangeListener(argument as SharedPreferences.OnSharedPreferenceChangeListener)
            }
        }
    }
}
