/*
 * Routes notification actions, delivered as a Bundle under "notification_action", to the
 * missed-call and voicemail presenters or the missed-call view helper. The four components are
 * created lazily through CallLogComponentFactory on first use, and each presenter's factory entry
 * pulls its view helper from the matching lazy, so the helper is built before its presenter.
 * Actions are dispatched by name only while the user is unlocked. While the user is locked (direct
 * boot), the only thing done is posting a generic missed-call notification that needs no call-log
 * data. Missed-call reloads set one of two AbstractMissedCallNotifier flags before loadNewLogs,
 * depending on whether the target user is the current one.
 */
package app.notification2

import android.app.Notification
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Bundle
import android.service.notification.StatusBarNotification
import android.telecom.TelecomManager
import androidx.core.app.NotificationCompat
import app.Logger2
import app.MultiUserHelper
import app.SaLogger
import app.UserManagerHelper
import app.base.service.NotificationManagerWrapper
import com.samsung.android.dialer.R
import com.samsung.android.dialer.notification.view.CallLogNotificationService
import app.text.DebugLog
import missedcall.notification.AbstractMissedCallNotifier
import missedcall.notification.MissedCallNotificationPresenter
import missedcall.notification.VoiceMailNotificationPresenter
import com.samsung.android.sem.semMissedCount

class CallLogNotificationServiceImpl(val service: CallLogNotificationService) {
    val callLogControllerLazy = lazy(CallLogComponentFactory(this, 0))
    val missedCallHelper = lazy(CallLogComponentFactory(this, id = 1))
    val voicemailControllerLazy = lazy(CallLogComponentFactory(this, id = 2))
    val statusBarSource = lazy(CallLogComponentFactory(this, id = 3))

    /**
     * The cast holds because factory id 0 always builds a MissedCallNotificationPresenter; each
     * access goes through the lazy.
     */
    val callLogController: MissedCallNotificationPresenter
        get() = callLogControllerLazy.value as MissedCallNotificationPresenter

    val voicemailController: VoiceMailNotificationPresenter
        get() = voicemailControllerLazy.value as VoiceMailNotificationPresenter

    fun handleAction(bundle: Bundle) {
        val notificationAction = bundle.getString("notification_action")
        DebugLog.logString("start : ", notificationAction, "CLN-ServiceImpl")
        if (notificationAction != null) {
            val isUserUnlocked = UserManagerHelper.isUserUnlocked()
            if (isUserUnlocked) {
                when (notificationAction) {
                    "ACTION_RECEIVE_NEW_VOICE_MAILS" -> {
                        // The user id defaults to the current user and the count to -1 when the
                        // bundle lacks them; both are passed on unchanged.
                        val userId = bundle.getInt("MISSED_CALL_USER_ID", MultiUserHelper.getUserState())
                        val count = bundle.getInt("MISSED_CALL_COUNT", -1)
                        val onDeviceVm = bundle.getBoolean("IS_ON_DEVICE_VM")
                        Logger2.info("CLN-ServiceImpl", "isOnDeviceVoicemail:$onDeviceVm")
                        voicemailController.vvmActive = onDeviceVm
                        voicemailController.loadNewLogs(count, userId)
                        return
                    }
                    "ACTION_RECEIVE_NEW_MISSED_CALLS" -> {
                        val count2 = bundle.getInt("MISSED_CALL_COUNT", -1)
                        val userId2 = bundle.getInt("MISSED_CALL_USER_ID", MultiUserHelper.getUserState())
                        // Another user's calls set isMarkingRead, and the current user's set
                        // isLoadingLogs; updateMissedCallCount makes the same choice.
                        if (userId2 != MultiUserHelper.getUserState()) {
                            AbstractMissedCallNotifier.isMarkingRead.set(true)
                        } else {
                            AbstractMissedCallNotifier.isLoadingLogs.set(true)
                        }
                        callLogController.loadNewLogs(count2, userId2)
                        return
                    }
                    "ACTION_MARK_NEW_VOICE_MAILS_AS_OLD" -> {
                        // The on-device voicemail flag is taken afresh from each bundle and is
                        // false when absent.
                        voicemailController.vvmActive = bundle.getBoolean("IS_ON_DEVICE_VM", false)
                        voicemailController.deleteNotifications(bundle)
                        return
                    }
                    "ACTION_CLEAR_VOICE_MAILS" -> {
                        val userId3 = bundle.getInt("MISSED_CALL_USER_ID", MultiUserHelper.getUserState())
                        voicemailController.cancelAllNotifications(userId3)
                        return
                    }
                    "ACTION_MARK_NEW_MISSED_CALLS_AS_OLD" -> {
                        SaLogger.sendScreenLog("194", "0915")
                        callLogController.deleteNotifications(bundle)
                        return
                    }
                    "ACTION_UPDATE_MISSED_CALLS" -> {
                        val notificationManager = callLogController.dependencies.getNotificationModel()
                        // Only notifications with id 3 are read here. Without one, nothing is
                        // reloaded.
                        val notifications = (notificationManager as NotificationManagerWrapper).getActiveNotifications(3)
                        // Only the first match is used. Its missed-call count, as set by
                        // applySemMissedCount, and its owning user overwrite the bundle's values,
                        // so the reload uses what the status bar currently shows.
                        val statusBarNotification = notifications.firstOrNull()
                        if (statusBarNotification != null) {
                            Logger2.debug("CLN-ServiceImpl", "statusBarNotification : $statusBarNotification")
                            bundle.putInt("MISSED_CALL_COUNT", statusBarNotification.notification.semMissedCount)
                            bundle.putInt("MISSED_CALL_USER_ID", statusBarNotification.user.identifier)
                            updateMissedCallCount(bundle)
                        }
                        return
                    }
                    "ACTION_CLEAR_MISSED_CALL_NOTIFICATION_OTHER_USER" -> {
                        // The call id is 0 when absent. clearMissedCall cancels only this call's
                        // tag unless at most one notification remains, in which case the whole
                        // group goes.
                        val callId = bundle.getLong("MISSED_CALL_CALLID", 0L)
                        val userId4 = bundle.getInt("MISSED_CALL_USER_ID", MultiUserHelper.getUserState())
                        (missedCallHelper.value as MissedCallNotificationViewHelper).clearMissedCall(service, callId, userId4, false)
                        return
                    }
                    "ACTION_CLEAR_MISSED_CALLS" -> {
                        Logger2.info("CLN-MissedCallNotificationViewHelper", "cancelNotificationTelecomManager")
                        // Asks Telecom to cancel its missed-call notification rather than
                        // cancelling this app's notifications directly.
                        val telecomManager = service.getSystemService("telecom") as TelecomManager
                        telecomManager.cancelMissedCallsNotification()
                        return
                    }
                    else -> {
                        Logger2.error("CLN-ServiceImpl", "start unknown action :$notificationAction")
                        return
                    }
                }
            } else {
                Logger2.info("CLN-ServiceImpl", "direct boot mode")
                // In direct boot, only new missed calls with a positive count post anything; other
                // actions, or a missing count (-1), end silently.
                if ("ACTION_RECEIVE_NEW_MISSED_CALLS" == notificationAction) {
                    val count3 = bundle.getInt("MISSED_CALL_COUNT", -1)
                    DebugLog.logInt("MissedCallDirectBoot count : ", count3, "CLN-ServiceImpl")
                    if (count3 > 0) {
                        val missedCallViewHelper = missedCallHelper.value as MissedCallNotificationViewHelper
                        Logger2.info("CLN-MissedCallNotificationViewHelper", "handleNewMissedCallDirectBoot")
                        // Carries only the app name and a generic title, with no number or caller
                        // data, on the "missedCall" channel in the default missed-call group.
                        val builder = NotificationCompat.Builder(service, "missedCall")
                        builder.setContentTitle(service.getString(R.string.dialer_app_name))
                        builder.setContentText(service.getString(R.string.notification_missedCallTitle))
                        builder.setGroup("default_missed_call_group")
                        builder.setSmallIcon(R.drawable.stat_notify_missed_call)
                        builder.setColor(service.getColor(R.color.notification_missedcall_bg))
                        builder.setWhen(System.currentTimeMillis())
                        builder.setShowWhen(true)
                        // A tap launches DialtactsActivity with the RECENT_CALLS action and
                        // FROM_NOTIFICATION set. FLAG_IMMUTABLE stops the receiver from filling in
                        // the intent.
                        val intent = Intent("com.android.phone.action.RECENT_CALLS", null)
                        intent.setClassName(service.packageName, "com.samsung.android.dialer.DialtactsActivity")
                        intent.putExtra("FROM_NOTIFICATION", true)
                        val taskStackBuilder = TaskStackBuilder.create(service)
                        taskStackBuilder.addNextIntent(intent)
                        val pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE)
                        builder.setContentIntent(pendingIntent)
                        builder.setCategory("missed_call")
                        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        // The "missed_call" category matches Notification.CATEGORY_MISSED_CALL;
                        // auto-cancel removes the notification once it is tapped.
                        builder.setAutoCancel(true)
                        val notification: Notification = builder.build()
                        // The tag uses user -1 and the summary view id, e.g. "-1:<id>", instead of
                        // a real user and call id.
                        missedCallViewHelper.showNotification(
                            service,
                            notification,
                            missedCallViewHelper.createTag(-1, R.id.notification_missed_call_summary.toLong())
                        )
                        return
                    }
                    return
                }
                return
            }
        }
        // Reached only when the action is null, since every other branch returns first.
        Logger2.warn("CLN-ServiceImpl", "start action null")
    }

    /**
     * Also run by ACTION_UPDATE_MISSED_CALLS after that branch rewrites the bundle's count and
     * user id.
     */
    fun updateMissedCallCount(bundle: Bundle) {
        val userId = bundle.getInt("MISSED_CALL_USER_ID", MultiUserHelper.getUserState())
        val count = bundle.getInt("MISSED_CALL_COUNT", -1)
        if (userId != MultiUserHelper.getUserState()) {
            AbstractMissedCallNotifier.isMarkingRead.set(true)
        } else {
            AbstractMissedCallNotifier.isLoadingLogs.set(true)
        }
        callLogController.loadNewLogs(count, userId)
    }
}
