package missedcall.notification

import android.service.notification.StatusBarNotification
import app.calllog4.BaseCallLog
import app.reflect.DialerHelper
import app.calls.plus.NotificationData
import notificationdata.CustomType
import app.base.service.NotificationManagerWrapper
import app.notification2.AbstractCallLogNotificationHelper
import app.Logger2 as Logger
import app.MultiUserHelper
import java.util.Locale

/**
 * Step of the missed call notification pipeline; [kind] selects the step:
 * 0 converts entries to notification data, 1 handles an empty list, anything else drops snoozed entries.
 */
class CallLogNotificationFilter(
        val model: AbstractMissedCallNotifier,
        val userId: Int,
        val kind: Int
) : (List<BaseCallLog>) -> Any {

    /**
     * The result type depends on kind: 0 yields a MutableList of NotificationData, and other kinds
     * return the BaseCallLog list, so callers cast by kind.
     */
    override fun invoke(data: List<BaseCallLog>): Any {
        return when (kind) {
            0 -> convert(data)
            1 -> dropNoDisplayNotification(data)
            else -> dropSnoozedNotification(data)
        }
    }

    private fun convert(data: List<BaseCallLog>): Any {
        val isTwoPhoneUserId = userId != MultiUserHelper.getUserState()
        // At most 25 entries are turned into notifications
        val notificationDatas = data.take(25).map { entry ->
            NotificationData().apply {
                title = ""
                text = ""
                subText = ""
                action = CustomType.DEFAULT_TYPE
                number = -1
                // The defaults above are set first so populateNotificationData can overwrite them.
                // It receives the full list size, so 30 entries give 25 notifications, each told
                // 30.
                model.populateNotificationData(this, entry, data.size, userId, isTwoPhoneUserId)
                model.bindVisibility(this, isTwoPhoneUserId)
                val modelSet = model.dataManager
                // This is false only when grouping is enabled and userId differs from the current
                // user.
                ongoing = !model.isGroupingEnabled() || !isTwoPhoneUserId
                var presentation = entry.presentation
                if (modelSet.carrierFeatureModel.isUsaCdmaSmcFacReq || modelSet.carrierFeatureModel.isCtcCdmaSmcFacReq) {
                    presentation = DialerHelper.resolvePresentationType(presentation, entry.displayName)
                }
                // For presentation 2, 3 or 4, autoCancel, onlyAlertOnce and silent keep their
                // NotificationData defaults.
                if (presentation == 2 || presentation == 3 || presentation == 4) {
                } else {
                    autoCancel = model.shouldShow(isTwoPhoneUserId)
                    onlyAlertOnce = modelSet.telephonyModel.isMultiSim || modelSet.continuityModel.isCmcActive()
                    silent = true
                }
                Logger.debug(model.getTag(), "isTwoPhoneUserId : $isTwoPhoneUserId, userId : $priority, callId : $timeoutMillis")
            }
        }.toMutableList().apply {
            // Only the first notification gets actions, and an empty list stays empty.
            this.firstOrNull()?.run {
                hasActions = true
            }
        }

        return notificationDatas
    }

    private fun dropNoDisplayNotification(data: List<BaseCallLog>): Any {
        if (data.isEmpty()) {
            Logger.debug(model.getTag(), "empty missed call list")
            val notificationHelper = model.view
            val service = (notificationHelper as AbstractCallLogNotificationHelper).service
            notificationHelper.onNotificationPosted(userId, service, model.isGroupingEnabled())
        }
        return data
    }

    private fun dropSnoozedNotification(data: List<BaseCallLog>): Any {
        val activeNotifications: Array<StatusBarNotification> =
                model.dataManager.notificationWrapper().holder.manager.activeNotifications
        val snoozedTags = activeNotifications.toList()
                .filter { NotificationManagerWrapper.isSnoozed(it) }
                .mapNotNull { it.tag }
        Logger.debug("NotificationModel", "snoozed: $snoozedTags")
        // Snoozed notifications are tagged "userId:id"
        return data.filterNot {
            // Locale.US keeps the digits ASCII so tags match whatever the device locale is; user 0
            // with contact 42 matches tag "0:42".
            String.format(Locale.US, "%d:%d", userId, it.id) in snoozedTags
        }
    }
}

/**
 * AppServices' own `telephonyModel` property (typed CallStateObserver) wins over NotifierModels'
 * extension of the same name; the model it returns is the app.telephony.TelephonyModel AppServices
 * builds, read here in the notifier's property form.
 */
private val app.telephony.CallStateObserver.isMultiSim: Boolean
    get() = (this as app.telephony.TelephonyModel).isMultiSim()
