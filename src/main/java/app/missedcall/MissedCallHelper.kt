/*
 * Manages the dialer's missed-call notifications. It posts each one under a tag built from slot id
 * and number, and before each post it brings the two-phone channel in line with the two-phone
 * feature flag. Cancelling works on active notifications with id 3, either one tag at a time or by
 * the group key for the two_phone flag, and a full cancel also resets the launcher badge. The
 * other methods build what a caller needs for a notification: the builder on the matching channel,
 * the nested RemoteViews, the view id and a dialable form of a number.
 */
package app.missedcall

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.telecom.TelecomManager
import android.widget.RemoteViews
import app.fenmevan.NotificationCancelManager
import app.fenmevan.NotificationException
import app.fenmevan.NotificationState
import app.Logger2 as AppLog
import app.common.PhoneNumberHelper
import app.common.UserProfileUtil
import logging.LogHelper
import androidx.core.app.NotificationCompat
import app.notify.NotifyChannels
import app.notify.NotifyManager
import android.text.TextUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.Locale
import com.samsung.android.sem.semFlags
import com.samsung.android.sem.semMissedCount

class MissedCallHelper {
    companion object {
        private const val TAG = "CLN-MissedCallHelper"
    }

        /**
         * Logs the count, then writes it into the notification's missed-count field, changing the
         * notification in place.
         */
        fun applyMissedCount(notification: Notification, count: Int) {
            LogHelper.logValue(count, "applySemOptions count: ", TAG)
            notification.semMissedCount = count
        }
        
        /**
         * Cancels by tag every active notification with id 3 in the two_phone group, except those
         * whose semFlags equal 0x80, then resets the badge to 0; that reset only broadcasts when
         * two_phone is false.
         */
        fun cancelAllNotifications(context: Context, two_phone: Boolean) {
            AppLog.d(TAG, "cancelAllNotificationManager")
            val nMgr = context.run {
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }

            val activeList = nMgr.activeNotifications
            val groupKey = getGroupKey2(two_phone)

            activeList.filter { active ->
                active.id == 3
            }.filter { gkActive ->
                val gKey = gkActive.groupKey
                TextUtils.equals(gKey, groupKey)
            }.filter { semActive ->
                semActive.notification.semFlags != 0x80
            }.map { mappedActive ->
                mappedActive.tag
            }.forEach { tag ->
                cancelNotification(
                    nMgr,
                    tag
                )
            }

            updateBadgeCount(0, context, two_phone)
        }
        
        /**
         * Cancels only the notification with id 3 under this tag; notifications with other ids
         * under the same tag stay.
         */
        fun cancelNotification(nMgr: NotificationManager, durableTag: String) {
            with (AppLog) {
                d(TAG, "cancel tag: $durableTag")
            }
            
            nMgr.cancel(durableTag, 3)
        }
        
        fun clearNotifications(context: Context, number: Long, slotId: Int) {
            val nMgr = context.run {
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            
            with (Integer.valueOf(nMgr.activeNotifications.size)) {
                LogHelper.logValue(this, "statusbar notification count : ", TAG)
                
                this?.let {
                    // With one active notification of this app or none, the whole group is
                    // cancelled, and it counts as two-phone whenever slotId differs from the
                    // current user id; otherwise only this call's tag is cancelled, e.g. slotId 1
                    // and number 42 give "1:42", the format postMissedCallNotification posts
                    // under.
                    if (it.toInt() <= 1) {
                        /*two_phone: */
                        cancelAllNotifications(context, slotId != UserProfileUtil.getCurrentUserId())
                    } else {
                        cancelNotification(
                            nMgr,
                            String.format(Locale.US, "%d:%d", slotId, number)
                        )
                    }
                }
            }
        }
        
        /**
         * Asks TelecomManager to drop the system's missed-calls notification; this app's own
         * tagged notifications are not touched.
         */
        fun cancelTelecomNotification(context: Context) {
            AppLog.d(TAG, "cancelNotificationTelecomManager")
            
            context.run {
                getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            }.apply {
                cancelMissedCallsNotification()
            }
        }
        
        /**
         * These channel ids must match the ones NotificationChannels creates.
         */
        fun createNotificationBuilder(context: Context, two_phone: Boolean): NotificationCompat.Builder {
            return if (two_phone) {
                NotificationCompat.Builder(context, "missedCallForTwoPhone")
            } else
                NotificationCompat.Builder(context, "missedCall")
        }
        
        fun toSafeInt(l: Long): Int {
            // Values up to Int.MAX_VALUE, negatives included, go straight to toInt; larger ones
            // keep only their low 31 bits, since shl 32 moves the low word up, the mask clears the
            // sign bit and shr 32 moves it back, e.g. 3000000000 (0xB2D05E00) becomes 0x32D05E00,
            // which is 852516352.
            val i = (if (l > Int.MAX_VALUE.toLong()) l shl 32 and 0x7FFF_FFFF_FFFF_FFFF shr 32 else l).toInt()
            return i
        }
        
        fun createRemoteViews(context: Context, missedCallView: RemoteViews, remoteText: String): RemoteViews {
            return RemoteViews(context.packageName, R.layout.notification_missed_call_log_layout).apply {
                addView(R.id.missed_call_layout, missedCallView)
                setTextViewText(R.id.two_phone_header, remoteText)
            }
        }
        
        fun getGroupKey2(two_phone: Boolean): String {
            return (if (two_phone) "two_phone_missed_call_group" else "default_missed_call_group")
        }

        /**
         * For a number PhoneNumberHelper accepts, keeps only digits, '+', '*' and '#' and adds a
         * space after each kept character unless it is the input's last character, so "12-3"
         * becomes "1 2 3" and "12-" becomes "1 2 "; any other number comes back unchanged.
         */
        fun stripNonDialable(number: String): String {
            return number.takeIf { PhoneNumberHelper.isViablePhoneNumber(it) }?.let {
                val builder = StringBuffer()
                for (i in 0 until it.length) {
                    val c = it[i]
                    if ((c in '0'..'9') || c == '+' || c == '*' || c == '#') {
                        builder.append(c)
                        if (i < it.length - 1) {
                            builder.append(' ')
                        }
                    }
                }
                builder.toString()
            } ?: number
        }

        fun getViewId(two_phone: Boolean): Int {
            return if (two_phone) R.id.msim_contact_info else R.id.contact_info
        }

        @Throws(NotificationException::class)
        fun postMissedCallNotification(context: Context, notification: Notification, number: Long, slotId: Int) {
            val durableTag = String.format(Locale.US, "%d:%d", slotId, number)
            
            // Throws before any channel work while NotificationCancelManager reports an ongoing
            // state, so nothing is posted during that state.
            if (NotificationState.ONGOING == NotificationCancelManager.state) {
                AppLog.d(TAG, "NotifyCancelException : $durableTag")
                throw NotificationException()
            }
            
            val notify = NotifyManager(context)
            val mgr = notify.manager
            
            // Missing two-phone channel with the feature on creates all channels, an existing one
            // with the feature off is deleted, and the other two cases change nothing; with no
            // channels at all, all are created.
            if (NotifyChannels.channels(mgr).isNotEmpty()) {
                NotifyChannels.channels(mgr)
                    .find {
                        TextUtils.equals(it.id, "missedCallForTwoPhone")
                    }
                    .run {
                        /* check created two phone channel */
                        val hasTwoPhoneChannel = this != null
                        // The empty fallback never reaches deletion, because the delete branch
                        // runs only when the channel was found.
                        val channelId = this?.id ?: ""
                        
                        val twoPhoneService = CscFeatureUtil.getEnableTwoPhoneService()
                        if (!hasTwoPhoneChannel && twoPhoneService) {
                            AppLog.i(TAG, "create two phone channel")
                            NotificationChannels.createChannels(context)
                        } else if (!hasTwoPhoneChannel || twoPhoneService)  {
                            /* nothing */
                        } else {
                            AppLog.i(TAG, "delete two phone channel ")
                            
                            val defaultIds = NotificationChannels.defaultChannels
                            
                            /* delete two phone channel */
                            context.getSystemService(Context.NOTIFICATION_SERVICE).run {
                                this as NotificationManager
                            }.apply {
                                deleteNotificationChannel(channelId)
                            }
                        }
                    }
            } else {
                NotificationChannels.createChannels(context)
            }
            
            // 0 is PackageManager.PERMISSION_GRANTED; without the permission the post is skipped
            // and the caller gets no exception.
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
                AppLog.d(TAG, "notify : no permission")
            } else {
                try {
                    // A SecurityException from posting is only logged, and the "notify" log line
                    // below runs either way.
                    notify.postNotification(durableTag, notification)
                } catch (e: SecurityException) {
                    AppLog.d(TAG, e.toString())
                }
                AppLog.d(TAG, "notify : $durableTag")
            }
        }
     
        /**
         * Only the non-two-phone badge is updated, through a broadcast naming the dialer's package
         * and activity; a SecurityException from sending it is logged, not thrown.
         */
        fun updateBadgeCount(count: Int, context: Context, two_phone: Boolean) {
            if (!two_phone) {
                AppLog.d(TAG, "resetBadgeValue $count")
                
                Intent("android.intent.action.BADGE_COUNT_UPDATE").apply {
                    /* set extras */
                    putExtra("badge_count_package_name", "com.samsung.android.dialer")
                    putExtra("badge_count_class_name", "com.samsung.android.dialer.DialtactsActivity")
                    putExtra("badge_count", count)
                    
                    /* send broadcast */
                    try {
                        context.sendBroadcast(this)
                    } catch (e: SecurityException) {
                        AppLog.w(TAG, e.toString())
                    }
                }
                
            }
        }
}
