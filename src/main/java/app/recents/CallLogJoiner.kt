package app.recents

import app.Logger2
import app.calllog4.CallLogGroup
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import app.calllog4.CallLogViewItem
import app.calllog7.MarkCallsReadTask
import app.common.UserProfileUtil
import app.dispatch.Schedulers as AppSchedulers
import app.phone.PhoneUtils
import com.samsung.android.dialer.notification.view.CallLogNotificationService
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import java.util.concurrent.TimeUnit
import threads.SchedulerPool

/**
 * The callbacks and mappers of the recents widget's call log list (merged classes): [kind] picks
 * the step and [list] is the list they work on.
 * - 0: the pending call log updates were written; the result goes to onUpdateComplete.
 * - 2, 3, 4: the call log, a package's data or a setting changed; the list reloads.
 * - 5: a load or update failed; the error is logged.
 * - 7: maps one call log group to its view item, which is added to the list's items.
 */
class CallLogJoiner(
    @JvmField val list: RecentsWidgetCallLogList,
    @JvmField val kind: Int
) : Consumer<Any>, Function<Any, Any> {

    override fun accept(value: Any) {
        when (kind) {
            0 -> RecentsWidgetCallLogList.onUpdateComplete(list, value as Int)
            1 -> clearMissedCallNotification()
            3 -> if (value == true) {
                // The contacts storage was cleared: reload after 700 ms (VoiceMailRefresher kind 0).
                Logger2.debug("RecentsWidgetCallLogListImpl", "isContactStorageCleared: $value")
                val observer = CallbackCompletableObserver(
                    { Logger2.info("RecentsWidgetCallLogListImpl", "reload after clear failed: $it") },
                    VoiceMailRefresher(list, 0)
                )
                Completable.timer(700, TimeUnit.MILLISECONDS, SchedulerPool.background)
                    .observeOn(AppSchedulers.mainThread()).subscribe(observer)
                list.loadDisposables.add(observer)
            }
            4 -> if (value == true) {
                // Contacts changed: after 800 ms every row is refilled (VoiceMailRefresher kind 1); kept in loadDisposables.
                Logger2.debug("RecentsWidgetCallLogListImpl", "isContactChanged: $value")
                list.loadDisposables.add(Completable.timer(800, TimeUnit.MILLISECONDS, SchedulerPool.background)
                    .observeOn(AppSchedulers.mainThread()).subscribe(VoiceMailRefresher(list, 1)))
            }
            6 -> onNewCallCount(value as Int)
            2, 3, 4 -> {
                Logger2.info("RecentsWidgetCallLogListImpl", "onChange : $kind")
                list.refreshCallLogsData(list.showHeader)
            }
            5 -> RecentsWidgetCallLogList.onUpdateError(list, value as Throwable)
            else -> Logger2.info("RecentsWidgetCallLogListImpl", "result of $kind : $value")
        }
    }

    override fun apply(value: Any): Any {
        return when (kind) {
            7 -> RecentsWidgetCallLogList.createCallLogViewItem(list, value as CallLogGroup)
            8 -> addDateHeader(value as CallLogGroup)
            else -> throw IllegalStateException("CallLogJoiner kind $kind maps nothing")
        }
    }

    /**
     * The count of new missed and auto-answered calls: a positive count marks them read (missed, then screen
     * calls: MarkCallsReadTask kinds 1 and 0); whatever the count, after 200 ms kind 1 may clear the notification.
     */
    private fun onNewCallCount(count: Int) {
        if (count > 0) {
            val host = list.container.getLifecycleCleaner()
            val userId = UserProfileUtil.getCurrentUserId()
            Completable.fromAction(MarkCallsReadTask(host, userId, 1))
                .andThen(Completable.fromAction(MarkCallsReadTask(host, userId, 0)))
                .subscribeOn(AppSchedulers.io()).subscribe()
        }
        Logger2.info("RecentsWidgetCallLogListImpl", "checkMissedCallNotification")
        val observer = ConsumerSingleObserver<Long>(
            { CallLogJoiner(list, 1).accept(it) },
            { Logger2.info("RecentsWidgetCallLogListImpl", "checkMissedCallNotification failed: $it") }
        )
        Single.timer(200, TimeUnit.MILLISECONDS).observeOn(AppSchedulers.mainThread()).subscribe(observer)
        list.missedCallDisposables.add(observer)
    }

    /** Clears the missed-call notification (id 3) through CallLogNotificationService, only while it shows. */
    private fun clearMissedCallNotification() {
        if (list.container.getDialpadRouter()?.isNotificationShowing() != true) return
        Logger2.info("RecentsWidgetCallLogListImpl", "removeMissedCallNotification")
        val bundle = PersistableBundle()
        bundle.putString("notification_action", "ACTION_CLEAR_MISSED_CALLS")
        val context = Logger2.getContext()
        val intent = Intent(context, CallLogNotificationService::class.java)
        val data = Bundle()
        data.putAll(bundle)
        intent.putExtra("NOTIFICATION_BUNDLE", data)
        Logger2.info("CLN-Starter", "start service")
        context.startService(intent)
    }

    /**
     * The header step of a load with headers: the first group clears the items and the visible count; a group
     * whose date changed adds one date header item (keyed by day, CallLogGroupBuilder.setDateKey) unless an equal
     * one is there. The group goes on unchanged to the row step (kind 7).
     */
    private fun addDateHeader(group: CallLogGroup): CallLogGroup {
        val items = list.callLogItems
        if (group.isFirstItem) {
            PhoneUtils.endAsyncTrace("3-2.getCallLogGroup")
            Logger2.debug("RecentsWidgetCallLogListImpl", "createCallLogHeader firstItem")
            items.clear()
            list.visibleCallLogCount.set(0)
        }
        if (group.isDateChanged) {
            if (!list.hasPendingVoiceMail) PhoneUtils.beginAsyncTrace("6-1.createCallLogHeader")
            val item = CallLogViewItem(group)
            list.callLogView.setDateKey(item, group)
            if (!items.contains(item)) items.add(item)
            if (!list.hasPendingVoiceMail) {
                PhoneUtils.endAsyncTrace("6-1.createCallLogHeader")
                list.hasPendingVoiceMail = true
            }
        }
        return group
    }
}
