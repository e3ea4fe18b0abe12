/*
 * Turns one emitted NotificationData into posted missed-call notifications, or, for any kind other
 * than 0, handles a stream error. For kind 0 it may first post a group summary, throws when
 * notifier.isPrimaryUser() is true, and otherwise either only logs (hasLargeIcon) or builds one
 * child notification through the helper's createBuilder. That child gets its text and big-text
 * style, group, public version, optional extras and delete intent, up to three actions launching
 * NotificationActionActivity, and a custom layout picked by data.action. twoPhone selects the
 * summary id, the group name and builders, and which shared flag the error branch clears.
 */
package missedcall.notification

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import app.Logger2
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.UserManagerHelper
import app.calllog9.DialpadUtils
import app.calls.plus.FenmeVanData
import app.calls.plus.NotificationData
import app.device.CscFeatures
import app.notification2.AbstractCallLogNotificationHelper
import app.regex.StringUtils

import com.samsung.android.dialer.R

import app.text.DebugLog

/**
 * kind 0 makes this a data callback and any other value an error callback; notifier supplies the
 * helper (as its view) and the log tag.
 */
class MissedCallNotificationTask(val kind: Int, val notifier: AbstractMissedCallNotifier, val twoPhone: Boolean) : (Any?) -> Any {
    override fun invoke(obj: Any?): Any {
        when (kind) {
            0 -> {
                val n = notifier
                val data = obj as NotificationData
                // The notifier's view must be an AbstractCallLogNotificationHelper, or this cast
                // throws.
                val helper: AbstractCallLogNotificationHelper = n.view as AbstractCallLogNotificationHelper
                Logger2.info(n.getTag(), "doOnNext")
                // hasActions decides whether a group summary is posted before the child. The
                // summary carries only the small icon, colour, group and content intent, and its
                // tag uses -1 and the summary id rather than a user and call id.
                if (data.hasActions) {
                    Logger2.info(n.getTag(), "createSummary")
                    val context = helper.service
                    // twoPhone picks the summary id here and, through getGroupName, the group
                    // shared by summary and child.
                    val summaryId = if (twoPhone) R.id.notification_missed_call_summary_twophone else R.id.notification_missed_call_summary
                    Logger2.info(helper.getLogTag(), "notifySummary: " + helper.getGroupName(twoPhone))
                    val builder = helper.createBuilder(context, twoPhone)
                    builder.setSmallIcon(data.smallIconRes)
                    builder.setColor(data.color)
                    builder.setGroupSummary(true)
                    builder.setGroup(helper.getGroupName(twoPhone))
                    builder.setContentIntent(data.contentIntent)
                    builder.setCategory(helper.getChannelId())
                    val notification = builder.build()
                    // The count from progressMax is applied to the built Notification, so this
                    // call must follow build() and precede showNotification; the same count then
                    // goes to the badge.
                    helper.applySemMissedCount(notification, data.progressMax)
                    helper.showNotification(context, notification, helper.createTag(-1, summaryId.toLong()))
                    helper.sendBadgeUpdate(data.progressMax, context, twoPhone)
                }

                // When isPrimaryUser() is true the method logs and throws after any summary was
                // posted, so no child is built and the exception leaves invoke.
                if (n.isPrimaryUser()) {
                    val errorMsg = "status bar notification size over limit"
                    Logger2.info(n.getTag(), errorMsg)
                    throw Exception(errorMsg)
                }
                val context2 = helper.service
                // With hasLargeIcon set, only a log line with timeoutMillis is written and nothing
                // is posted.
                if (data.hasLargeIcon) {
                    val timeoutMillis = data.timeoutMillis
                    StringUtils.logWithValue("notified. do not notify ", helper.getLogTag(), timeoutMillis)
                } else {
                    val progressMax = data.progressMax
                    val logTag = helper.getLogTag()
                    DebugLog.logWithValue("pushNotification: ", progressMax, logTag)
                    val builder2 = helper.createBuilder(context2, twoPhone)
                    builder2.setContentTitle(data.title)
                    builder2.setContentText(data.text)
                    // BigTextStyle shows the full text when expanded; cases 1 to 6 of the
                    // data.action switch below replace it with DecoratedCustomViewStyle.
                    val style = NotificationCompat.BigTextStyle()
                    style.bigText(data.text)
                    builder2.setStyle(style)
                    builder2.setGroup(helper.getGroupName(twoPhone))
                    builder2.setColor(data.color)
                    builder2.setTicker(data.subText)
                    val smallIconRes = data.smallIconRes
                    builder2.setSmallIcon(smallIconRes)
                    val largeIcon = data.largeIcon
                    // A null largeIcon leaves the notification without a large icon.
                    builder2.setLargeIcon(largeIcon)
                    val time = data.whenMillis
                    builder2.setWhen(time)
                    builder2.setShowWhen(true)
                    builder2.setContentIntent(data.contentIntent)
                    builder2.setCategory(helper.getChannelId())
                    // Auto-cancel follows data.showWhen, both for this notification and for its
                    // public version.
                    builder2.setAutoCancel(data.showWhen)
                    // The public version shows the app name as title and data.title as text, so
                    // data.text is left out wherever the system shows the public form.
                    val summaryBuilder = helper.createBuilder(context2, twoPhone)
                    val smallIconRes2 = data.smallIconRes
                    summaryBuilder.setSmallIcon(smallIconRes2)
                    val time2 = data.whenMillis
                    summaryBuilder.setWhen(time2)
                    summaryBuilder.setShowWhen(true)
                    summaryBuilder.setContentTitle(context2.getString(R.string.dialer_app_name))
                    summaryBuilder.setContentText(data.title)
                    summaryBuilder.setContentIntent(data.contentIntent)
                    summaryBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    summaryBuilder.setCategory(helper.getChannelId())
                    summaryBuilder.setAutoCancel(data.showWhen)
                    builder2.setPublicVersion(summaryBuilder.build())
                    // The expected two-phone icon depends on data.priority: when it equals
                    // getHeadlessUserCount() only stat_sys_twophone_1_missed matches, otherwise
                    // only stat_sys_twophone_2_missed. A match adds the android.showSmallIcon
                    // extra.
                    if (data.smallIconRes == (if (data.priority == UserManagerHelper.getHeadlessUserCount()) R.drawable.stat_sys_twophone_1_missed else R.drawable.stat_sys_twophone_2_missed)) {
                        val smallIcon = Bundle()
                        smallIcon.putBoolean("android.showSmallIcon", true)
                        Logger2.info(helper.getLogTag(), "showTwoPhoneSmallIcon")
                        builder2.setExtras(smallIcon)
                    }
                    // Only ongoing data get a delete intent, which the helper builds from the same
                    // data.
                    if (data.ongoing) {
                        builder2.setDeleteIntent(helper.createContentIntent(context2, data))
                    }
                    // Three optional actions follow, each gated by its own flag: autoCancel for
                    // add-reminder, silent for call-back and onlyAlertOnce for message. Each is an
                    // explicit intent to NotificationActionActivity, told apart by its action
                    // string. Here the number comes from channelId, the name from group, and the
                    // data URI from ticker when it is non-null.
                    if (data.autoCancel) {
                        val action = R.drawable.quick_panel_icon_notify_btn_call
                        val string = context2.getString(R.string.notification_missedCall_add_reminder)
                        Logger2.info(helper.getLogTag(), "addReminderPendingIntent " + data.timeoutMillis)
                        val intent = Intent()
                        intent.setClassName(context2, "com.samsung.android.dialer.notification.view.NotificationActionActivity")
                        intent.setAction("ACTION_ADD_REMINDER_FROM_NOTIFICATION")
                        intent.putExtra("MISSED_CALL_NUMBER", data.channelId)
                        intent.putExtra("MISSED_CALL_NAME", data.group)
                        val ticker = data.ticker
                        intent.setData(if (ticker == null) null else Uri.parse(ticker))
                        intent.putExtra("MISSED_CALL_USER_ID", data.priority)
                        intent.putExtra("MISSED_CALL_CALLID", data.timeoutMillis)
                        intent.putExtra("MISSED_CALL_COUNT", data.progressMax)
                        intent.putExtra("MISSED_CALL_TIME", data.whenMillis)
                        intent.putExtra("IS_ON_DEVICE_VM", data.hasBadge)
                        // The helper sees the intent before getActivity captures it, so anything
                        // it adds becomes part of the PendingIntent.
                        helper.handleBroadcastIntent(intent)
                        // The request code is timeoutMillis truncated to Int, so 4294967297
                        // becomes 1. All three actions share it, but PendingIntent matching
                        // compares action, data and component, not extras, so the differing action
                        // strings keep them apart. FLAG_UPDATE_CURRENT lets a later intent with
                        // the same code and action overwrite an earlier one's extras.
                        val pi = PendingIntent.getActivity(context2, data.timeoutMillis.toInt(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                        // Semantic action 0 is SEMANTIC_ACTION_NONE; the call-back action below
                        // uses 10, SEMANTIC_ACTION_CALL.
                        builder2.addAction(NotificationCompat.Action.Builder(action, string, pi).addExtras(Bundle()).setAllowGeneratedReplies(true).setSemanticAction(0).setShowsUserInterface(true).build())
                    }
                    if (data.silent) {
                        val action2 = R.drawable.quick_panel_icon_notify_btn_call
                        val string2 = context2.getString(R.string.notification_missedCall_call_back)
                        val intent2 = Intent()
                        intent2.setClassName(context2, "com.samsung.android.dialer.notification.view.NotificationActionActivity")
                        intent2.setAction("ACTION_CALL_BACK_FROM_NOTIFICATION")
                        // Call-back and message take the number from sortKey, not from channelId
                        // as the reminder does.
                        intent2.putExtra("MISSED_CALL_NUMBER", data.sortKey)
                        intent2.setData(data.sound)
                        // The phone-account extra maps visibility 2 to 0 and 3 to 1 and passes any
                        // other value through, so 3 yields 1 and 0 stays 0.
                        intent2.putExtra("com.samsung.telecom.extra.CALL_BACK_PHONE_ACCOUNT_HANDLE", when(data.visibility) { 2 -> 0; 3 -> 1; else -> data.visibility })
                        intent2.putExtra("MISSED_CALL_USER_ID", data.priority)
                        intent2.putExtra("MISSED_CALL_CALLID", data.timeoutMillis)
                        intent2.putExtra("MISSED_CALL_COUNT", data.progressMax)
                        intent2.putExtra("MISSED_CALL_NAME", data.group)
                        // The photo URI travels here as the raw ticker string, whereas the
                        // reminder action parses ticker into the intent data; the contact id comes
                        // from progressMillis.
                        intent2.putExtra("MISSED_CALL_PHOTO_URI", data.ticker)
                        intent2.putExtra("MISSED_CALL_CONTACT_ID", data.progressMillis)
                        intent2.putExtra("IS_ON_DEVICE_VM", data.hasBadge)
                        helper.handleBroadcastIntent(intent2)
                        val pi2 = PendingIntent.getActivity(context2, data.timeoutMillis.toInt(), intent2, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                        builder2.addAction(NotificationCompat.Action.Builder(action2, string2, pi2).addExtras(Bundle()).setAllowGeneratedReplies(true).setSemanticAction(10).setShowsUserInterface(true).build())
                    }
                    // The message action carries no data URI and no name, only the number, user,
                    // call id, count and on-device flag.
                    if (data.onlyAlertOnce) {
                        val action3 = R.drawable.quick_panel_icon_notify_btn_message
                        val string3 = context2.getString(R.string.notification_missedCall_message)
                        val intent3 = Intent()
                        intent3.setClassName(context2, "com.samsung.android.dialer.notification.view.NotificationActionActivity")
                        intent3.setAction("ACTION_SEND_SMS_FROM_NOTIFICATION")
                        intent3.putExtra("MISSED_CALL_NUMBER", data.sortKey)
                        intent3.putExtra("MISSED_CALL_USER_ID", data.priority)
                        intent3.putExtra("MISSED_CALL_CALLID", data.timeoutMillis)
                        intent3.putExtra("MISSED_CALL_COUNT", data.progressMax)
                        intent3.putExtra("IS_ON_DEVICE_VM", data.hasBadge)
                        helper.handleBroadcastIntent(intent3)
                        val pi3 = PendingIntent.getActivity(context2, data.timeoutMillis.toInt(), intent3, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                        builder2.addAction(NotificationCompat.Action.Builder(action3, string3, pi3).addExtras(Bundle()).setAllowGeneratedReplies(true).setSemanticAction(0).setShowsUserInterface(true).build())
                    }
                    // Ordinal 0 and any ordinal above 6 keep the big-text style. Cases 1, 3, 4 and
                    // 5 replace the collapsed view with a layout wrapped by
                    // wrapInNotificationLayout under data.title. Case 2 sets an unwrapped expanded
                    // view, and case 6 sets a wrapped expanded view.
                    when (data.action.ordinal) {
                        1 -> {
                            val msg = "setStirShakenCustomContent"
                            Logger2.info(helper.getLogTag(), msg)
                            val remoteView: RemoteViews = RemoteViews(context2.getPackageName(), R.layout.notification_child_default)
                            remoteView.setTextViewText(R.id.text_view_content_1, data.text)
                            remoteView.setViewVisibility(R.id.image_stir_shaken, View.VISIBLE)
                            builder2.setCustomContentView(AbstractCallLogNotificationHelper.wrapInNotificationLayout(context2, remoteView, data.title))
                            builder2.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                        }
                        2 -> {
                            val msg2 = "setFenmeVanCustomContent"
                            Logger2.info(helper.getLogTag(), msg2)
                            val expandedView: RemoteViews = RemoteViews(context2.getPackageName(), R.layout.notification_child_fenmevan)
                            val style2: FenmeVanData? = data.style
                            // With a null style, the important, subject and location views are all
                            // hidden.
                            if ("1" == style2?.importance) {
                                expandedView.setViewVisibility(R.id.important, View.VISIBLE)
                                expandedView.setImageViewResource(R.id.important, R.drawable.popupcall_ic_important)
                            } else {
                                expandedView.setViewVisibility(R.id.important, View.GONE)
                            }
                            val subject = style2?.subject
                            if (subject == null || subject.length == 0) {
                                expandedView.setViewVisibility(R.id.subject, View.GONE)
                            } else {
                                expandedView.setViewVisibility(R.id.subject, View.VISIBLE)
                                expandedView.setTextViewText(R.id.subject, subject)
                            }
                            if (style2 != null && style2.hasLocation) {
                                expandedView.setViewVisibility(R.id.location, View.VISIBLE)
                                expandedView.setImageViewResource(R.id.location, R.drawable.popupcall_ic_place)
                            } else {
                                expandedView.setViewVisibility(R.id.location, View.GONE)
                            }
                            // The image row is set only when the op style is outside the four
                            // listed codes or progressMillis is at most 0; otherwise it keeps the
                            // layout's default. Example: TMK with progressMillis 0 and a non-empty
                            // background shows the image icon, TMK with 5 skips the block, and MNT
                            // with 0 and a non-empty background hides it.
                            val missedCount = data.progressMillis
                            val cscCode = CscFeatureUtil.getOpStyleVariation()
                            val isAmoyCsc = "TMK".equals(cscCode, ignoreCase = true) || "TMB".equals(cscCode, ignoreCase = true) || "MNT".equals(cscCode, ignoreCase = true) || "ULT".equals(cscCode, ignoreCase = true)
                            if (!isAmoyCsc || missedCount <= 0L) {
                                val background = data.style?.background
                                if (background != null && background.length != 0) {
                                    val cscCodeAgain = CscFeatureUtil.getOpStyleVariation()
                                    if ("TMB".equals(cscCodeAgain, ignoreCase = true) || "MNT".equals(cscCodeAgain, ignoreCase = true) || "ULT".equals(cscCodeAgain, ignoreCase = true)) {
                                        expandedView.setViewVisibility(R.id.image, View.GONE)
                                    } else {
                                        expandedView.setViewVisibility(R.id.image, View.VISIBLE)
                                        expandedView.setImageViewResource(R.id.image, R.drawable.popupcall_ic_image)
                                    }
                                } else {
                                    expandedView.setViewVisibility(R.id.image, View.GONE)
                                }
                            }
                            val customView: RemoteViews = RemoteViews(context2.getPackageName(), R.layout.notification_content_fenmevan)
                            customView.setTextViewText(R.id.title, data.title)
                            customView.setTextViewText(R.id.info, data.text)
                            // The detail rows are nested inside the outer content layout, whose
                            // title and info fields hold data.title and data.text.
                            customView.addView(R.id.notification_child_container, expandedView)
                            builder2.setCustomBigContentView(customView)
                            builder2.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                        }
                        3 -> {
                            val msg3 = "setMultiSimCustomContent"
                            Logger2.info(helper.getLogTag(), msg3)
                            val remoteView2: RemoteViews = RemoteViews(context2.getPackageName(), R.layout.notification_child_multisim)
                            remoteView2.setTextViewText(R.id.notification_text, data.text)
                            remoteView2.setContentDescription(R.id.notification_text, AbstractCallLogNotificationHelper.filterDialChars(data.text))
                            // data.number is used as a drawable resource id for the photo slot.
                            remoteView2.setImageViewResource(R.id.notifiation_photo, data.number)
                            builder2.setCustomContentView(AbstractCallLogNotificationHelper.wrapInNotificationLayout(context2, remoteView2, data.title))
                            builder2.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                        }
                        4 -> {
                            val msg4 = "setDualNumberContent"
                            Logger2.info(helper.getLogTag(), msg4)
                            val remoteView3 = RemoteViews(context2.getPackageName(), R.layout.notification_child_dualnumber)
                            remoteView3.setTextViewText(R.id.notification_text, data.text)
                            // Unlike cases 3 and 5, the content description here is the unfiltered
                            // text.
                            remoteView3.setContentDescription(R.id.notification_text, data.text)
                            builder2.setCustomContentView(AbstractCallLogNotificationHelper.wrapInNotificationLayout(context2, remoteView3, data.title))
                            builder2.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                        }
                        5 -> {
                            val msg5 = "setQuantumCallCustomContent"
                            Logger2.info(helper.getLogTag(), msg5)
                            val remoteView4 = RemoteViews(context2.getPackageName(), R.layout.notification_child_quantumcall)
                            remoteView4.setTextViewText(R.id.notification_text, data.text)
                            remoteView4.setContentDescription(R.id.notification_text, AbstractCallLogNotificationHelper.filterDialChars(data.text))
                            remoteView4.setImageViewResource(R.id.quantumcall_icon, R.drawable.quantum_encryption_ctc)
                            // A number of 0 means no SIM icon resource, so the icon keeps the
                            // layout's default visibility.
                            if (data.number != 0) {
                                remoteView4.setImageViewResource(R.id.sim_icon, data.number)
                                remoteView4.setViewVisibility(R.id.sim_icon, View.VISIBLE)
                            }
                            builder2.setCustomContentView(AbstractCallLogNotificationHelper.wrapInNotificationLayout(context2, remoteView4, data.title))
                            builder2.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                        }
                        6 -> {
                            val msg6 = "setRcdStirShakenCustomContent"
                            Logger2.info(helper.getLogTag(), msg6)
                            val remoteView5 = RemoteViews(context2.getPackageName(), R.layout.notification_child_rcd_stir_shaken)
                            remoteView5.setTextViewText(R.id.text_view_content_1, data.text)
                            remoteView5.setViewVisibility(R.id.stir_shaken_container, View.VISIBLE)
                            val csc: String = CscFeatureUtil.getOpStyleVariation()
                            val opStyleCode = (CscFeatureUtil.getDataSource() as CscFeatures).opStyleCode
                            // && binds tighter than ||, so the last clause needs both a non-ATT op
                            // style and a special sales code. verified_caller is chosen for
                            // opStyleCode 15, for DSG, DSA or XAR, or for that pair; otherwise it
                            // is valid_number. Example: ATT with opStyleCode not 15 gives
                            // valid_number.
                            val simpleText = if (opStyleCode == 15 || csc == "DSG" || csc == "DSA" || csc == "XAR" || CscFeatureUtil.getOpStyleVariation() != "ATT" && DialpadUtils.isSpecialSalesCode()) {
                                context2.getString(R.string.verified_caller) ?: ""
                            } else {
                                context2.getString(R.string.valid_number) ?: ""
                            }
                            remoteView5.setTextViewText(R.id.text_valid_number, simpleText)
                            builder2.setCustomBigContentView(AbstractCallLogNotificationHelper.wrapInNotificationLayout(context2, remoteView5, data.title))
                            builder2.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                        }
                    }
                    // The child is counted and posted like the summary, but its tag uses
                    // data.priority and timeoutMillis instead of -1 and a summary id.
                    val notification = builder2.build()
                    helper.applySemMissedCount(notification, data.progressMax)
                    helper.showNotification(context2, notification, helper.createTag(data.priority, data.timeoutMillis))
                }
            }
            else -> {
                // Error path: logs the message, prints the stack trace and resets one flag on
                // AbstractMissedCallNotifier to false, isMarkingRead when twoPhone is true and
                // isLoadingLogs otherwise; nothing is posted.
                val n = notifier
                val df = obj as Throwable
                val errorMsg = "onError : " + df.message
                Logger2.error(n.getTag(), errorMsg)
                df.printStackTrace()
                if (twoPhone) {
                    AbstractMissedCallNotifier.isMarkingRead.set(false)
                } else {
                    AbstractMissedCallNotifier.isLoadingLogs.set(false)
                }
            }
        }
        return Unit
    }
}
