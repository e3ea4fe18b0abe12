package app.tab

import android.service.notification.StatusBarNotification
import app.Logger2
import app.base.service.NotificationManagerWrapper
import app.calls.plus.NotificationData
import app.dispatch.Schedulers as AppSchedulers
import app.dispatch.SchedulerSetup
import app.factory3.CommonUtils
import app.calllogcount.CountType as CallLogCountType
import app.calllog7.CallLogGroupModel
import com.samsung.android.dialer.R
import app.notify.NotificationListener
import missedcall.notification.AbstractMissedCallNotifier
import io.reactivex.rxjava3.core.Completable as ObservableTask
import io.reactivex.rxjava3.core.Single as ResultTask
import java.util.ArrayList
import java.util.Locale

/**
 * There are two modes, set by the constructor. Kind 0 builds the missed call and voicemail check
 * for a presenter. Kind 1 cancels stale missed call notifications for a notifier and passes its
 * input through.
 */
class MissedCallCheckFunction : (Any) -> Any {

    val flag: Boolean
    val target: Any
    val number: Int
    val kind: Int

    constructor(flag: Boolean, target: TabViewPresenter, number: Int) {
        this.kind = 0
        this.flag = flag
        this.target = target
        this.number = number
    }

    constructor(number: Int, target: AbstractMissedCallNotifier, flag: Boolean) {
        this.kind = 1
        this.number = number
        this.target = target
        this.flag = flag
    }

    override fun invoke(input: Any): Any {
        when (this.kind) {
            0 -> {
                val presenter = this.target as TabViewPresenter
                val modelSet = presenter.modelSet
                val type = this.number
                val voiceMailTask: ObservableTask
                // With flag set, the VVM count is fetched off the main thread and handed to the
                // badge callback. Without it, type 1 only removes the leftover voicemail
                // notification, and any other type does nothing.
                if (this.flag) {
                    Logger2.debug("TabViewPresenter", "checkVoiceMail")
                    val vvmTask = modelSet.getCallLogModel().getNewCount(CallLogCountType.VVM)
                    val subscribeOnScheduler =
                        CommonUtils.subscribeOnScheduler(SchedulerSetup.schedulers, vvmTask)
                    val observed = subscribeOnScheduler.observeOn(AppSchedulers.mainThread())
                    val consumer = TabBadgeCallback(type, 0, presenter)
                    voiceMailTask = observed.doOnSuccess(consumer).ignoreElement()
                } else if (type == 1) {
                    voiceMailTask = ObservableTask.fromAction(CheckDoneRunnable(presenter, 1))
                } else {
                    voiceMailTask = ObservableTask.complete()
                }
                Logger2.info("TabViewPresenter", "checkMissedCall")
                val missedCallTask = modelSet.getCallLogModel().getNewCount(CallLogCountType.MISSED_CALL)
                val onDeviceTask = modelSet.getCallLogModel().getNewCount(CallLogCountType.AUTO_CALL)
                val manager = presenter.tabViewManager

                // With an optional tab, the VVM slot adds a fixed 0 to the combined counts instead
                // of running a query.
                val vvmTask = if (!manager.hasOptionalTab()) {
                    modelSet.getCallLogModel().getNewCount(CallLogCountType.VVM)
                } else {
                    ResultTask.just(0)
                }
                val singles = arrayOfNulls<ObservableTask>(2)
                val func = TabCountCombiner()
                // The combiner gets all three counts together. It runs on the io scheduler and
                // delivers on the main thread.
                val combined = ResultTask.zipArray(func, missedCallTask, onDeviceTask, vvmTask)
                val scheduled = combined.subscribeOn(AppSchedulers.io())
                    .observeOn(AppSchedulers.mainThread())
                val consumer = TabBadgeCallback(type, 1, presenter)
                val completableTask = scheduled.doOnSuccess(consumer).ignoreElement()
                // singles holds both tasks: the combined count task in slot 0 and the voicemail
                // task in slot 1.
                singles[0] = completableTask
                singles[1] = voiceMailTask

                return ObservableTask.mergeArray(*singles.requireNoNulls())
            }
            else -> {
                val abstract = this.target as AbstractMissedCallNotifier
                val list = input as List<NotificationData>
                val modelSet = abstract.modelSet
                // Each key is "number:timeoutMillis". For example, number 2 and timeoutMillis 5000
                // give "2:5000". Locale.US keeps the digits ASCII on any device locale. A
                // notification whose tag equals a key is kept.
                val localArray = ArrayList<String?>(list.size)
                for (index in list) {
                    val locale = Locale.US
                    localArray.add(String.format(locale, "%d:%d", number, index.timeoutMillis))
                }
                val activeNotificationList =
                    (modelSet.getNotificationModel() as NotificationManagerWrapper).getActiveNotifications(3)
                val atomic = ArrayList<StatusBarNotification>()
                for (item in activeNotificationList) {
                    val notification = item as StatusBarNotification
                    val model = modelSet.getNotificationModel() as NotificationManagerWrapper
                    if (!model.isExcluded(notification)) {
                        val missedCallForTwoPhone: Boolean
                        // flag picks the two-phone channel and its summary id. Summary
                        // notifications are never cancelled, only individual ones on the matching
                        // channel.
                        if (this.flag) {
                            missedCallForTwoPhone = "missedCallForTwoPhone" == notification.notification.channelId && R.id.notification_missed_call_summary_twophone != model.getNotificationId(
                                notification
                            ) && !localArray.contains(notification.tag)
                        } else {
                            missedCallForTwoPhone = "missedCall" == notification.notification.channelId && R.id.notification_missed_call_summary != model.getNotificationId(
                                notification
                            ) && !localArray.contains(notification.tag)
                        }
                        if (missedCallForTwoPhone) {
                            atomic.add(notification)
                        }
                    }
                }
                // Cancellation works by tag, so notifications with a null tag are left alone.
                val localArray2 = ArrayList<String>()
                for (any in atomic) {
                    val tag = any.tag
                    if (tag != null) {
                        localArray2.add(tag)
                    }
                }
                for (sTag in localArray2) {
                    abstract.view.cancelNotification(sTag, abstract.isGroupingEnabled())
                }
                // The input list is returned unchanged for the next stage.
                return list
            }
        }
    }
}

/** The count of new entries of one kind, as MissedCallCheckFunction names the model's count query. */
private fun CallLogGroupModel.getNewCount(countType: CallLogCountType): ResultTask<Int> = createFlow(countType)

/** The notifier's phone model set, under the name the check reads. */
private val AbstractMissedCallNotifier.modelSet get() = dataManager

/** Cancels the missed call notification posted with this "userId:callId" tag. */
private fun NotificationListener.cancelNotification(tag: String, grouping: Boolean) =
    onNotificationToggled(tag, grouping)
