package app.zaltelor

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.provider.CallLog
import android.provider.ContactsContract
import app.common.DeviceSpec
import app.Logger2
import app.calllog.StartupTaskRunnable
import app.common.util.DataUsageUtils
import app.dispatch.SchedulerSetup
import app.dispatch.Schedulers
import app.factory3.CommonUtils
import app.kids.ResultMapper
import app.pair.TaggedCallback
import calllog4.CallLogsModel
import com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider
import com.samsung.android.dialer.widget.work.ZalteLorUpdateJobService
import completable.DeferredStream
import disposal.Subscriptions
import io.reactivex.rxjava3.internal.functions.Functions as RxFunctions
import scheduling.DefaultSchedulers
import single.CallbackStream
import stream.ScheduledObservable
import me.DispatchingSupplier
import task.CancellableTask
import java.util.concurrent.TimeUnit

/**
 * Schedules content-trigger jobs and keeps a single change subscription that drives recent-calls
 * widget refreshes.
 */
object ZalteLorUpdateRequest {

    @JvmField
    val serviceLazy = DataUsageUtils.createLazy(DispatchingSupplier(14))

    @JvmField
    var widgetUpdateJob: CancellableTask? = null

    @JvmStatic
    fun scheduleContactAndCallLogJobs() {
        val systemService = Logger2.getContext()
            .getSystemService("jobscheduler")
        val scheduler = systemService as? JobScheduler
        if (scheduler == null) {
            Logger2.error("ZalteLorUpdateRequest", "no job scheduler")
            return
        }
        // Jobs 109 and 110 are checked separately. Scheduling an ID that is already pending would
        // replace that job and restart its trigger wait.
        if (scheduler.getPendingJob(109) == null) {
            val builder = JobInfo.Builder(
                109,
                ComponentName(Logger2.getContext(), ZalteLorUpdateJobService::class.java)
            )
            // Flag 1 also reports changes under descendant URIs, so an edit to a single contact
            // fires the job.
            builder.addTriggerContentUri(
                JobInfo.TriggerContentUri(
                    ContactsContract.Contacts.CONTENT_URI,
                    1
                )
            )
            // The 500 ms update delay batches a burst of changes into one run. Failed runs back
            // off linearly, starting from 30 s.
            builder.setTriggerContentUpdateDelay(500)
            builder.setBackoffCriteria(30000L, 0)
            scheduler.schedule(builder.build())
            Logger2.info(
                "ZalteLorUpdateRequest",
                "Contact change job is scheduled type : TRIGGER"
            )
        } else {
            Logger2.info(
                "ZalteLorUpdateRequest",
                "Contact change job is already scheduled SKIPPED"
            )
        }
        if (scheduler.getPendingJob(110) == null) {
            val builder2 = JobInfo.Builder(
                110,
                ComponentName(Logger2.getContext(), ZalteLorUpdateJobService::class.java)
            )
            builder2.addTriggerContentUri(
                JobInfo.TriggerContentUri(CallLog.Calls.CONTENT_URI, 1)
            )
            builder2.setTriggerContentUpdateDelay(500)
            builder2.setBackoffCriteria(30000L, 0)
            scheduler.schedule(builder2.build())
            Logger2.info(
                "ZalteLorUpdateRequest",
                "Call log change job is scheduled type : TRIGGER"
            )
        } else {
            Logger2.info(
                "ZalteLorUpdateRequest",
                "Call log change job is already scheduled SKIPPED"
            )
        }
    }

    @JvmStatic
    fun requestWidgetUpdate() {
        // Only flip devices with at least one placed widget keep the change subscription.
        // Otherwise it is disposed and nothing is enqueued.
        if (!DeviceSpec.getInstance().isFlip) {
            val job = widgetUpdateJob
            if (job != null) {
                Subscriptions.dispose(job)
            }
            return
        }
        if (AppWidgetManager.getInstance(Logger2.getContext())
                .getAppWidgetIds(
                    ComponentName(
                        Logger2.getContext(),
                        RecentCallsWidgetProvider::class.java
                    )
                ).size == 0
        ) {
            val job = widgetUpdateJob
            if (job != null) {
                Subscriptions.dispose(job)
            }
            return
        }
        Logger2.debug("ZalteLorUpdateRequest", "Enqueue!")
        // The subscription is created only once, so repeated requests don't stack observers on the
        // call log cursor.
        if (widgetUpdateJob == null) {
            Logger2.info("ZalteLorUpdateRequest", "onChange is registered")
            val callLogsModel = serviceLazy.value as CallLogsModel
            val changes = callLogsModel.cursorProvider.observeChanges()
            val observedChanges = CommonUtils.observeOnScheduler(SchedulerSetup.schedulers, changes)
            val unit = TimeUnit.SECONDS
            val scheduler = DefaultSchedulers.background
            java.util.Objects.requireNonNull(unit, "unit is null")
            java.util.Objects.requireNonNull(scheduler, "scheduler is null")
            val scheduledChanges = ScheduledObservable(observedChanges, scheduler)
            java.util.Objects.requireNonNull(scheduler, "scheduler is null")
            // Uses a 5-second window; Math.max keeps it from going negative. Results are then
            // delivered on the io scheduler.
            val debouncedChanges = ScheduledObservable(scheduledChanges, Math.max(0L, 5L), unit, scheduler).observeOn(Schedulers.io())
            val changeMapper = ResultMapper(23)
            val changeCallback = TaggedCallback(6, changeMapper)
            val errorMapper = ResultMapper(24)
            widgetUpdateJob = debouncedChanges.subscribe(changeCallback, TaggedCallback(7, errorMapper), RxFunctions.EMPTY_ACTION) as CancellableTask
        }
        // Every request also runs a one-shot update after a 1 s delay on the background scheduler,
        // observed on io. This happens separately from the change subscription.
        val startupTask = StartupTaskRunnable(25)
        val delayedTask = DeferredStream(2, startupTask).delay(1L, TimeUnit.SECONDS, DefaultSchedulers.background)
        val observedTask = delayedTask.observeOn(Schedulers.io())
        val resultMapper = ResultMapper(25)
        val resultCallback = TaggedCallback(8, resultMapper)
        CallbackStream(3, observedTask, resultCallback).subscribe()
    }
}
