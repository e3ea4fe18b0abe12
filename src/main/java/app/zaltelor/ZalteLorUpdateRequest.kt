/*
 * Keeps the contact and call log update work registered. scheduleContactAndCallLogJobs registers
 * two JobScheduler jobs, ids 109 and 110, that start ZalteLorUpdateJobService when contacts or the
 * call log change. requestWidgetUpdate acts only on a flip device with at least one
 * RecentCallsWidgetProvider widget. There it holds one debounced subscription to the call log
 * model's changes in widgetUpdateJob, and each call also runs StartupTaskRunnable 25. The private
 * helpers at the end map the stream steps onto RxJava 3 operators.
 */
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
import app.calllog7.CallLogGroupModel as CallLogsModel
import com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider
import com.samsung.android.dialer.widget.work.ZalteLorUpdateJobService
import io.reactivex.rxjava3.internal.functions.Functions
import me.DispatchingSupplier
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

object ZalteLorUpdateRequest {

    /**
     * Created on the first read of value, which happens when requestWidgetUpdate first subscribes;
     * the value must be a CallLogGroupModel.
     */
    @JvmField
    val serviceLazy = DataUsageUtils.createLazy(DispatchingSupplier(14))

    /**
     * Null until a subscription exists, and set back to null only when no widget instance exists.
     */
    @JvmField
    var widgetUpdateJob: Disposable? = null

    @JvmStatic
    fun scheduleContactAndCallLogJobs() {
        val systemService = Logger2.getContext()
            .getSystemService("jobscheduler")
        // Without a JobScheduler neither job is registered.
        val scheduler = systemService as? JobScheduler
        if (scheduler == null) {
            Logger2.error("ZalteLorUpdateRequest", "no job scheduler")
            return
        }
        // A job already pending under its id is left alone, so repeated calls do not replace it.
        if (scheduler.getPendingJob(109) == null) {
            val builder = JobInfo.Builder(
                109,
                ComponentName(Logger2.getContext(), ZalteLorUpdateJobService::class.java)
            )
            // Flag 1 is FLAG_NOTIFY_FOR_DESCENDANTS, so changes to uris below the contacts uri
            // also trigger the job.
            builder.addTriggerContentUri(
                JobInfo.TriggerContentUri(
                    ContactsContract.Contacts.CONTENT_URI,
                    1
                )
            )
            // The job starts only once 500 ms pass with no further change, so a burst of edits
            // triggers it once.
            builder.setTriggerContentUpdateDelay(500)
            // Policy 0 is linear backoff, so retries wait 30 s, 60 s, 90 s and so on.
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
        // The call log job uses the contact job's settings with its own id and uri.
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

    /**
     * The startup's contact information update (StartupTaskRunnable types 19 and 24): the widget update request,
     * which keeps the change subscription and then registers the jobs (type 25).
     */
    @JvmStatic
    fun requestContactInformationUpdate() = requestWidgetUpdate()

    /** The job registration of StartupTaskRunnable type 25: the contact and call log content-trigger jobs. */
    @JvmStatic
    fun scheduleContactInformationUpdateJob() = scheduleContactAndCallLogJobs()

    @JvmStatic
    fun requestWidgetUpdate() {
        // On a non-flip device any subscription is disposed, and neither the subscription nor the
        // task below is set up.
        if (!DeviceSpec.getInstance().isFlip) {
            val job = widgetUpdateJob
            if (job != null) {
                Subscriptions.dispose(job)
            }
            return
        }
        // With no widget instance the subscription is disposed and cleared, so a later call after
        // a widget is added subscribes again.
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
                widgetUpdateJob = null
            }
            return
        }
        Logger2.debug("ZalteLorUpdateRequest", "Enqueue!")
        // Only the first call with a widget subscribes; later calls keep the existing
        // subscription.
        if (widgetUpdateJob == null) {
            Logger2.info("ZalteLorUpdateRequest", "onChange is registered")
            val callLogsModel = serviceLazy.value as CallLogsModel
            // Changes are observed on SchedulerSetup's schedulers, subscribed on the background
            // scheduler, debounced by 5 s and handed to the io scheduler. Example: changes at 0 s,
            // 2 s and 4 s reach the callback once, at about 9 s, carrying the last change.
            val changes = callLogsModel.cursorProvider.observeChanges()
            val observedChanges = CommonUtils.observeOnScheduler(SchedulerSetup.schedulers, changes)
            val unit = TimeUnit.SECONDS
            val scheduler = DefaultSchedulers.background
            java.util.Objects.requireNonNull(unit, "unit is null")
            java.util.Objects.requireNonNull(scheduler, "scheduler is null")
            val scheduledChanges = ScheduledObservable(observedChanges, scheduler)
            java.util.Objects.requireNonNull(scheduler, "scheduler is null")
            val debouncedChanges = ScheduledObservable(scheduledChanges, Math.max(0L, 5L), unit, scheduler).observeOn(Schedulers.io())
            val changeMapper = ResultMapper(23)
            val changeCallback = TaggedCallback(6, changeMapper)
            val errorMapper = ResultMapper(24)
            // Values go to TaggedCallback 6 and an error goes to TaggedCallback 7. The disposable
            // is kept so later calls can find or cancel it.
            widgetUpdateJob = debouncedChanges.subscribe(changeCallback, TaggedCallback(7, errorMapper), Functions.EMPTY_ACTION)
        }
        // Every call that gets this far runs this task, even when the subscription already
        // existed. fromAction runs it at subscribe time on the calling thread. delay shifts its
        // completion by 1 s on the background scheduler, observeOn moves later signals to io, and
        // an error goes to TaggedCallback 8.
        val startupTask = StartupTaskRunnable(25)
        val delayedTask = DeferredStream(2, startupTask).delay(1L, TimeUnit.SECONDS, DefaultSchedulers.background)
        val observedTask = delayedTask.observeOn(Schedulers.io())
        val resultMapper = ResultMapper(25)
        val resultCallback = TaggedCallback(8, resultMapper)
        CallbackStream(3, observedTask, resultCallback).subscribe()
    }
}

// The call log model is app.calllog7.CallLogGroupModel; its provider source (calllog4's cursorProvider)
// is the group model's callLogSource.
private val CallLogsModel.cursorProvider get() = callLogSource

// The RxJava operators this file names under shrunk names (DeferredStream kind 2, ScheduledObservable, CallbackStream
// kind 3, the scheduler holder and the disposal helper), written onto RxJava 3's public API.
private object DefaultSchedulers {
    /** Background work runs on the app's background (computation) scheduler. */
    val background: io.reactivex.rxjava3.core.Scheduler get() = Schedulers.background()
}

private object Subscriptions {
    /**
     * RxJava disposables ignore repeated dispose calls, so the non-flip path can pass one that is
     * already disposed.
     */
    fun dispose(job: Disposable) = job.dispose()
}

/** Kind 2: a completable that runs [action] once it is subscribed. */
@Suppress("UNUSED_PARAMETER")
private fun DeferredStream(kind: Int, action: io.reactivex.rxjava3.functions.Action): io.reactivex.rxjava3.core.Completable =
    io.reactivex.rxjava3.core.Completable.fromAction(action)

/** The change stream subscribed on [scheduler]. */
private fun <T : Any> ScheduledObservable(source: io.reactivex.rxjava3.core.Observable<T>, scheduler: io.reactivex.rxjava3.core.Scheduler): io.reactivex.rxjava3.core.Observable<T> =
    source.subscribeOn(scheduler)

/** Bursts of changes within the window come out as one, the last (debounce read from "a 5-second window"). */
private fun <T : Any> ScheduledObservable(source: io.reactivex.rxjava3.core.Observable<T>, window: Long, unit: TimeUnit, scheduler: io.reactivex.rxjava3.core.Scheduler): io.reactivex.rxjava3.core.Observable<T> =
    source.debounce(window, unit, scheduler)

/** Kind 3: [onEvent] sees the completable's error (ResultMapper 25 is the error path: it schedules the jobs again). */
@Suppress("UNUSED_PARAMETER")
private fun CallbackStream(kind: Int, source: io.reactivex.rxjava3.core.Completable, onEvent: io.reactivex.rxjava3.functions.Consumer<in Throwable>): io.reactivex.rxjava3.core.Completable =
    source.doOnError(onEvent)
