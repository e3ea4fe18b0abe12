/*
 * Cancels leftover missed call notifications. It takes a list of NotificationData and turns each
 * entry into a "number:timeoutMillis" tag. It then scans the notifier's active notifications and
 * keeps those on the missed call channel that are not the group summary and whose tag is not in
 * that set. It cancels each kept notification by its tag through the notifier's view. The input
 * list is returned unchanged, so the function can sit inside a map chain. The flag picks the
 * two-phone channel and summary id instead of the single-phone ones.
 */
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
import missedcall.notification.notificationWrapper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.util.ArrayList
import java.util.Locale

class MissedCallCheckFunction : (Any) -> Any {

    val flag: Boolean
    val target: Any
    val number: Int
    val kind: Int

    constructor(number: Int, target: AbstractMissedCallNotifier, flag: Boolean) {
        // The only constructor sets kind to 1, and invoke handles every kind in its else branch.
        this.kind = 1
        this.number = number
        this.target = target
        this.flag = flag
    }

    override fun invoke(input: Any): Any {
        when (this.kind) {
            else -> {
                val abstract = this.target as AbstractMissedCallNotifier
                val list = input as List<NotificationData>
                val modelSet = abstract.modelSet
                // Tags of notifications that are still current, so they are not cancelled. For
                // example, number 2 and timeoutMillis 1500 give "2:1500". Locale.US keeps the
                // digits ASCII whatever the device locale is.
                val localArray = ArrayList<String?>(list.size)
                for (index in list) {
                    val locale = Locale.US
                    localArray.add(String.format(locale, "%d:%d", number, index.timeoutMillis))
                }
                val activeNotificationList =
                    modelSet.notificationWrapper().getActiveNotifications(3)
                val atomic = ArrayList<StatusBarNotification>()
                for (item in activeNotificationList) {
                    val notification = item
                    val model = modelSet.notificationWrapper()
                    // Excluded notifications are never candidates for cancelling.
                    if (!model.isExcluded(notification)) {
                        val missedCallForTwoPhone: Boolean
                        if (this.flag) {
                            // A notification is cancelled only if all three tests pass: the
                            // channel matches, it is not the summary, and its tag is not current.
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
                // Tags are gathered first and cancelled in a second pass. Notifications with a
                // null tag are skipped because cancelling goes by tag.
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
                // The input is passed through, and the cancelling is only a side effect.
                return list
            }
        }
    }
}

/** The count of new entries of one kind, as MissedCallCheckFunction names the model's count query. */
private fun CallLogGroupModel.getNewCount(countType: CallLogCountType): Single<Int> = createFlow(countType)

/** The notifier's phone model set, under the name the check reads. */
private val AbstractMissedCallNotifier.modelSet get() = dataManager

/** Cancels the missed call notification posted with this "userId:callId" tag. */
private fun NotificationListener.cancelNotification(tag: String, grouping: Boolean) =
    onNotificationToggled(tag, grouping)
