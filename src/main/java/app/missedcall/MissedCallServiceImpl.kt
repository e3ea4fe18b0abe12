/*
 * Builds and posts missed-call and voicemail notifications and carries out the actions handed to
 * it in a Bundle. handleAction reads the "notification_action" string and routes it to the
 * presenters, the notification helpers or a delayed RxJava job. The presenter calls back into
 * notifyMissedCalls, notifySummary and getActiveCallIds through the MissedCallView contract. The
 * companion object holds process-wide state shared by every instance: a lock object, pending and
 * running flags, and one CompositeDisposable for the delayed work. Once endContext sets context to
 * null, every method that needs a Context does nothing.
 */
package app.missedcall

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.samsung.android.dialer.R

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.service.notification.StatusBarNotification
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat
import app.welnetix.WelnetixRequestHandler
import app.fenmevan.MissedCallItemType as ContentType
import app.fenmevan.MissedCallData
import app.fenmevan.NotificationCancelManager
import app.fenmevan.NotificationException
import app.calllog9.DialpadUtils
import app.calllog7.VoiceMailQueryTask
import app.calendar.PermissionsUtil
import app.Logger2
import app.common.PackageManagerUtil
import app.common.StatisticLogger
import app.common.UserProfileUtil
import app.common.UserStateUtil
import app.contacts.datasource.TaskRunnable
import app.dispatch.Schedulers as AppSchedulers
import app.feature.FeatureAvailability
import app.missedcall.contract.MissedCallView
import app.missedcall.contract.VoiceMailHolder
import app.missedcall.presenter.MissedCallPresenter
import app.missedcall.presenter.VoiceMailDataCallback
import app.missedcall.presenter.VoiceMailPresenter
import app.search.listener.CallbackDispatcher
import logging.LogHelper as PairLogger
import app.text.DebugLog
import app.sim2.SimModel
import app.dialer.carrier.CarrierFeatureModel
import device.config.DeviceConfigurationModel
import app.telephony.TelephonyModel
import app.util4.ModelNameUtils
import callhistory.FunctionConsumer
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import com.samsung.android.sem.semFlags
import com.samsung.android.sem.semMissedCount

/**
 * Nearly every method copies the nullable context into a local first, so one null check covers the
 * whole method even if endContext runs meanwhile.
 */
class MissedCallServiceImpl(context: Context) : MissedCallView, VoiceMailHolder {
    @JvmField
    var context: Context? = context
    /**
     * Created on first access; the integer passed to ServiceFactory decides which object comes
     * back, and the cast fails if it is not a MissedCallPresenter.
     */
    val presenter: MissedCallPresenter by lazy {
        ServiceFactory(this, 0).invoke() as MissedCallPresenter
    }
    val notificationHelper: MissedCallHelper by lazy {
        MissedCallHelper()
    }
    /**
     * Built on first use by the same factory with a different selector.
     */
    private val voiceMailPresenter: VoiceMailPresenter by lazy {
        ServiceFactory(this, 2).invoke() as VoiceMailPresenter
    }
    val voiceMailHelper: VoiceMailNotifications by lazy {
        VoiceMailNotifications()
    }
    /**
     * Kotlin lazy caches its first result, null included, so a first read after endContext leaves
     * this null for the life of the instance.
     */
    private val notificationManager: NotificationManager? by lazy {
        this.context?.getSystemService("notification") as NotificationManager?
    }

    companion object {
        /**
         * Used as the lock in the mark-as-old path, where an empty items list ends the action
         * early.
         */
        @JvmField
        val deleteQueue = WelnetixRequestHandler(19)
        /**
         * Set when a delayed delete-all job is scheduled and cleared by handleCancelError; while
         * it is true, further mark-as-old requests return early.
         */
        @JvmField
        val deleteAllRunning = AtomicBoolean(false)
        /**
         * Set when work for the current user is queued; endContext keeps the context while this
         * flag or otherUserPending is true.
         */
        @JvmField
        val currentUserPending = AtomicBoolean(false)
        @JvmField
        val otherUserPending = AtomicBoolean(false)
        /**
         * Shared by all instances; clear() disposes the pending jobs but leaves the container
         * usable for the next add.
         */
        @JvmField
        val subscriptions = CompositeDisposable()
        /**
         * hasPermissions requires every one of these three to be granted.
         */
        @JvmField
        val requiredPermissions = arrayOf(
            "android.permission.READ_CALL_LOG",
            "android.permission.WRITE_CALL_LOG",
            "android.permission.READ_PHONE_STATE"
        )

        /**
         * Error path for the delete-all job: it releases the cancel manager's hold, lets later
         * mark-as-old requests run again, then drops the context if no work is still pending.
         */
        @JvmStatic
        fun handleCancelError(
            missedCallServiceImpl: MissedCallServiceImpl,
            throwable: Throwable
        ) {
            Logger2.info("CLN-ServiceImpl", "onCancelError ${throwable.message}")
            NotificationCancelManager.release()
            deleteAllRunning.set(false)
            missedCallServiceImpl.endContext()
        }

        // The tag has the form "<prefix>:<callId>"
        @JvmStatic
        fun getCallIdFromTag(statusBarNotification: StatusBarNotification): Int {
            // The tag must contain a colon followed by an integer, or split or toInt throws; with
            // "a:7:9" the second field is taken, giving 7.
            val tag: String = statusBarNotification.tag
            return tag.split(":")[1].toInt()
        }

        /**
         * An exact equality test, not a bit test: a value of 129 returns false.
         */
        @JvmStatic
        fun isFlagged(statusBarNotification: StatusBarNotification): Boolean {
            return statusBarNotification.notification.semFlags == 128
        }
    }

    /**
     * The count defaults to -1 and the user id to 0 when the keys are missing; the pending flag is
     * chosen by comparing the id with the current user.
     */
    fun updateMissedCallCount(data: Bundle) {
        var userId = data.getInt("MISSED_CALL_USER_ID", 0)
        var count = data.getInt("MISSED_CALL_COUNT", -1)
        if (userId != UserProfileUtil.getCurrentUserId()) {
            otherUserPending.set(true)
        } else {
            currentUserPending.set(true)
        }
        // Hands the rebuild to the presenter, which later calls back into notifyMissedCalls and
        // notifySummary.
        presenter.resetNotifications(count, userId)
    }

    /**
     * Does nothing while either pending flag is set; once context is null, notify and clear calls
     * on this instance become no-ops.
     */
    fun endContext() {
        if (!currentUserPending.get() && !otherUserPending.get()) {
            Logger2.info("CLN-ServiceImpl", "endContext")
            context = null
        }
    }

    /**
     * Returns false when there is no context; otherwise the feature must be enabled and all
     * required permissions granted.
     */
    fun hasPermissions(): Boolean {
        val data = context
        if (data != null) {
            return FeatureAvailability.isEnabled(data) &&
                    PermissionsUtil.hasAllPermissions(
                        context,
                        requiredPermissions
                    )
        }
        return false
    }

    /**
     * Does nothing without a context or when data.notified is already set; otherwise builds one
     * notification per missed call, with optional actions and a custom layout chosen by
     * contentType.
     */
    @Throws(NotificationException::class)
    override fun notifyMissedCalls(data: MissedCallData, notifySummaryOnly: Boolean) {
        val data2 = context
        if (data2 != null) {
            val helper = notificationHelper
            if (data.notified) {
                Logger2.info("CLN-MissedCallHelper", "notified. do not notify ${data.callId}")
            } else {
                Logger2.info("CLN-MissedCallHelper", "notifyMissedCalls: ${data.count}")
                // The group key matches the one notifySummary uses for the same notifySummaryOnly
                // value, so this entry sits under that summary.
                val builder: NotificationCompat.Builder = helper.createNotificationBuilder(
                    data2,
                    notifySummaryOnly
                )
                builder.setContentTitle(data.title)
                builder.setContentText(data.displayText)
                builder.setStyle(NotificationCompat.BigTextStyle().bigText(data.displayText))
                builder.setGroup(helper.getGroupKey2(notifySummaryOnly))
                builder.setColor(data.color)
                builder.setTicker(data.location)
                builder.setSmallIcon(data.iconRes)
                builder.setLargeIcon(data.photo)
                builder.setWhen(data.time)
                builder.setShowWhen(true)
                builder.setContentIntent(data.contentIntent)
                builder.setCategory("missed_call")
                builder.setAutoCancel(data.autoCancel)

                // A redacted copy for secure lock screens: a generic resource title with
                // data.title as the only detail, and none of the display text, photo or actions.
                val publicBuilder: NotificationCompat.Builder =
                    helper.createNotificationBuilder(
                        data2,
                        notifySummaryOnly
                    )
                publicBuilder.setSmallIcon(data.iconRes)
                publicBuilder.setWhen(data.time)
                publicBuilder.setShowWhen(true)
                publicBuilder.setContentTitle(data2.getString(R.string.title))
                publicBuilder.setContentText(data.title)
                publicBuilder.setContentIntent(data.contentIntent)
                publicBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                publicBuilder.setCategory("missed_call")
                publicBuilder.setAutoCancel(data.autoCancel)
                builder.setPublicVersion(publicBuilder.build())

                // The expected icon depends on the user: user 0 is compared with the plain
                // drawable and every other user with the sub variant. Only on a match is the
                // showSmallIcon extra set.
                if (data.iconRes == if (data.userId == 0) {
                        R.drawable.noti_ic_call_log_with_number
                    } else {
                        R.drawable.noti_ic_call_log_with_number_sub
                    }
                ) {
                    val bundle = Bundle()
                    bundle.putBoolean("android.showSmallIcon", true)
                    Logger2.info("CLN-MissedCallHelper", "showTwoPhoneSmallIcon")
                    builder.setExtras(bundle)
                }
                // Broadcast when the user dismisses the entry. The request code comes from the
                // call id, and FLAG_UPDATE_CURRENT replaces the extras of an existing matching
                // PendingIntent.
                if (data.hasDeleteAction) {
                    Logger2.info("CLN-MissedCallHelper", "createClearMissedCallsPendingIntent ${data.callId}")
                    val intent = Intent()
                    intent.component = ComponentName.createRelative(
                        data2,
                        "com.samsung.android.dialer.notification.view.MissedCallDeleteActionReceiver"
                    )
                    intent.action = "com.samsung.android.dialer.ACTION_DELETE_MISSED_CALL_NOTIFICATION"
                    intent.putExtra("MISSED_CALL_NUMBER", data.phoneNumber)
                    intent.putExtra("MISSED_CALL_USER_ID", data.userId)
                    intent.putExtra("MISSED_CALL_CALLID", data.callId)
                    intent.putExtra("MISSED_CALL_COUNT", data.count)
                    // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
                    val pending: PendingIntent = PendingIntent.getBroadcast(data2, helper.toSafeInt(data.callId), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                    builder.setDeleteIntent(pending)
                }
                // The reminder, call-back and SMS intents share one request code per call, but
                // their different action strings keep them apart as separate PendingIntents.
                if (data.hasReminder) {
                    val reminderIcon: IconCompat = IconCompat.createWithResource(data2, R.drawable.ic_event_vd_theme_24)
                    val reminderText: String = data2.getString(R.string.noti_reminder)
                    Logger2.info("CLN-MissedCallHelper", "addReminderPendingIntent ${data.callId}")
                    val intent = Intent()
                    intent.setClassName(data2, "com.samsung.android.dialer.notification.view.CallLogNotificationActivity")
                    intent.action = "ACTION_ADD_REMINDER_FROM_MISSED_CALL_NOTIFICATION"
                    intent.putExtra("MISSED_CALL_NUMBER", data.reminderNumber)
                    intent.putExtra("MISSED_CALL_NAME", data.contactName)
                    intent.data = data.photoUri
                    intent.putExtra("MISSED_CALL_USER_ID", data.userId)
                    intent.putExtra("MISSED_CALL_CALLID", data.callId)
                    intent.putExtra("MISSED_CALL_COUNT", data.count)
                    intent.putExtra("MISSED_CALL_TIME", data.time)
                    val pending = PendingIntent.getActivity(
                        data2, helper.toSafeInt(data.callId), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    val semActions: NotificationCompat.Action =
                        NotificationCompat.Action.Builder(reminderIcon, reminderText, pending).build()
                    builder.addAction(semActions)
                }
                if (data.hasCallBack) {
                    val callBackIcon: IconCompat = IconCompat.createWithResource(data2, R.drawable.ic_event_vd_theme_24)
                    val callBackText: String = data2.getString(R.string.callBack)
                    val intent = Intent()
                    intent.setClassName(data2, "com.samsung.android.dialer.notification.view.CallLogNotificationActivity")
                    intent.action = "ACTION_CALL_BACK_FROM_MISSED_CALL_NOTIFICATION"
                    intent.putExtra("MISSED_CALL_NUMBER", data.phoneNumber)
                    intent.data = data.callBackUri
                    // Remaps the account type before passing it on: 2 becomes 0, 3 becomes 1, and
                    // any other value, such as 1 or 4, passes through unchanged.
                    intent.putExtra(
                        "com.samsung.telecom.extra.CALL_BACK_PHONE_ACCOUNT_HANDLE", when (
                            data.phoneAccountType) {
                            2 -> 0
                            3 -> 1
                            else -> data.phoneAccountType
                        }
                    )
                    intent.putExtra("MISSED_CALL_USER_ID", data.userId)
                    intent.putExtra("MISSED_CALL_CALLID", data.callId)
                    intent.putExtra("MISSED_CALL_COUNT", data.count)
                    intent.putExtra("MISSED_CALL_NAME", data.contactName)
                    intent.putExtra("MISSED_CALL_PHOTO_URI", data.photoUri)
                    intent.putExtra("MISSED_CALL_CONTACT_ID", data.contactId)
                    val pending = PendingIntent.getActivity(
                        data2, helper.toSafeInt(data.callId), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    // The semantic action value is passed through as given.
                    val semActions: NotificationCompat.Action =
                        NotificationCompat.Action.Builder(callBackIcon, callBackText, pending)
                            .setSemanticAction(10)
                            .build()
                    builder.addAction(semActions)
                }
                if (data.hasSendSms) {
                    val sendSmsIcon = IconCompat.createWithResource(data2, R.drawable.ic_message_btn_vd_theme_24)
                    val smsText: String = data2.getString(R.string.sendMes)
                    val intent = Intent()
                    intent.setClassName(data2, "com.samsung.android.dialer.notification.view.CallLogNotificationActivity")
                    intent.action = "ACTION_SEND_SMS_FROM_MISSED_CALL_NOTIFICATION"
                    intent.putExtra("MISSED_CALL_NUMBER", data.phoneNumber)
                    intent.putExtra("MISSED_CALL_USER_ID", data.userId)
                    intent.putExtra("MISSED_CALL_CALLID", data.callId)
                    intent.putExtra("MISSED_CALL_COUNT", data.count)
                    val pending = PendingIntent.getActivity(
                        data2, helper.toSafeInt(data.callId), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    val semActions: NotificationCompat.Action =
                        NotificationCompat.Action.Builder(sendSmsIcon, smsText, pending).build()
                    builder.addAction(semActions)
                }
                // Each custom type sets its own content view and a DecoratedCustomViewStyle, which
                // replaces the BigTextStyle set earlier; any other type keeps the plain big-text
                // layout.
                when (data.contentType) {
                    ContentType.STIRSHAKE_CUSTOM_TYPE -> {
                        Logger2.info("CLN-MissedCallHelper", "setStirShakenCustomContent")
                        // The large layout, with a big content view only, is used just for the two
                        // listed operator styles, with RCD enabled and a contact name present.
                        // Otherwise the compact layout goes into the collapsed content view.
                        if (("ATT".equals(
                                CscFeatureUtil.getOpStyleVariation(),
                                ignoreCase = true
                            ) || CscFeatureUtil.isOpStyleBrazil()) && DialpadUtils.isRcdEnabled() && !data.contactName.isNullOrEmpty()
                        ) {
                            Logger2.debug("CLN-MissedCallHelper", "setATTStirShaken")
                            val remoteViews =
                                RemoteViews(data2.packageName, R.layout.quick_panel_call_stir_shaken_large)
                            remoteViews.setTextViewText(R.id.stir_shaken_info_text, data.displayText)
                            remoteViews.setViewVisibility(R.id.att_stir_shaken_icon_item, android.view.View.VISIBLE)
                            builder.setCustomBigContentView(helper.createRemoteViews(data2, remoteViews, data.title))
                            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                        } else {
                            val text: String = data.displayText
                            val remoteViews = RemoteViews(data2.packageName, R.layout.quick_panel_call_stir_shaken)
                            remoteViews.setTextViewText(R.id.stir_shaken_info_text, text)
                            remoteViews.setViewVisibility(R.id.stir_shaken_icon_item, android.view.View.VISIBLE)
                            builder.setCustomContentView(helper.createRemoteViews(data2, remoteViews, data.title))
                            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                        }
                    }
                    // Fills an expandable panel from data.fenmeVan. Each field independently shows
                    // or hides its view, and a null fenmeVan hides them all.
                    ContentType.FENMEVAN_CUSTOM_TYPE -> {
                        Logger2.info("CLN-MissedCallHelper", "setFenmeVanCustomContent")
                        val remoteViews = RemoteViews(data2.packageName, R.layout.quick_panel_call_plus_large)
                        val fenmeVan = data.fenmeVan
                        // The importance icon appears only when importance is exactly "1". A null
                        // fenmeVan hides it.
                        val important = "1" == fenmeVan?.importance
                        if (important) {
                            remoteViews.setViewVisibility(R.id.iv_fenmevan_importance, android.view.View.VISIBLE)
                            remoteViews.setImageViewResource(
                                R.id.iv_fenmevan_importance,
                                R.drawable.ic_icon_importance
                            )
                        } else {
                            remoteViews.setViewVisibility(R.id.iv_fenmevan_importance, android.view.View.GONE)
                        }
                        // A null or empty subject hides the text view; a non-empty one is shown
                        // with its text.
                        val fenmeVan2 = data.fenmeVan
                        val hasSubject = fenmeVan2?.subject
                        if (null == hasSubject || hasSubject.length == 0) {
                            remoteViews.setViewVisibility(R.id.tv_fenmevan_subject, android.view.View.GONE)
                        } else {
                            remoteViews.setViewVisibility(R.id.tv_fenmevan_subject, android.view.View.VISIBLE)
                            val fenmeVan3 = data.fenmeVan
                            remoteViews.setTextViewText(R.id.tv_fenmevan_subject, fenmeVan3!!.subject)
                        }
                        val fenmeVan4 = data.fenmeVan
                        val hasLocation = fenmeVan4?.location
                        if (null == hasLocation || hasLocation.length == 0) {
                            remoteViews.setViewVisibility(R.id.iv_fenmevan_location, android.view.View.GONE)
                        } else {
                            remoteViews.setViewVisibility(R.id.iv_fenmevan_location, android.view.View.VISIBLE)
                            remoteViews.setImageViewResource(
                                R.id.iv_fenmevan_location,
                                R.drawable.ic_fenmevan_location
                            )
                        }
                        val id: Long = data.contactId
                        val opStyleVariation = CscFeatureUtil.getOpStyleVariation()
                        // The background view is touched only when the operator style is neither
                        // of the two listed codes, or the contact id is not positive. For example,
                        // the second code with contact id 5 skips this block and leaves the
                        // layout's default.
                        if (!"TMB".equals(opStyleVariation, ignoreCase = true) && !"TMK".equals(opStyleVariation, ignoreCase = true) || id <= 0L) {
                            val fenmeVan5 = data.fenmeVan
                            val hasBackground = fenmeVan5?.background
                            // Even when the outer test passes, the first code always hides the
                            // background. For example, that code with contact id 0 reaches this
                            // line and ends in GONE.
                            if (hasBackground != null && hasBackground.length != 0 && !"TMB".equals(
                                    CscFeatureUtil.getOpStyleVariation(),
                                    ignoreCase = true
                                )
                            ) {
                                remoteViews.setViewVisibility(R.id.iv_fenmevan_background, android.view.View.VISIBLE)
                                remoteViews.setImageViewResource(
                                    R.id.iv_fenmevan_background,
                                    R.drawable.ic_icon_background
                                )
                            } else {
                                remoteViews.setViewVisibility(R.id.iv_fenmevan_background, android.view.View.GONE)
                            }
                        }
                        // The collapsed header with title and info text wraps the detail panel in
                        // expand_container, and the result becomes only the big content view.
                        val combined = RemoteViews(data2.packageName, R.layout.quick_panel_call_plus)
                        combined.setTextViewText(R.id.number_text, data.title)
                        combined.setTextViewText(R.id.fenmevan_info_text, data.displayText)
                        combined.addView(R.id.expand_container, remoteViews)
                        builder.setCustomBigContentView(combined)
                        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                    }
                    // The content description goes through stripNonDialable, while the visible
                    // text is shown unchanged.
                    ContentType.MULTISIM_CUSTOM_TYPE -> {
                        Logger2.info("CLN-MissedCallHelper", "setMultiSimCustomContent")
                        val remoteViews = RemoteViews(data2.packageName, R.layout.quick_panel_call_dual)
                        remoteViews.setTextViewText(R.id.info_text, data.displayText)
                        remoteViews.setContentDescription(R.id.info_text, helper.stripNonDialable(data.displayText))
                        remoteViews.setImageViewResource(R.id.sim_icon, data.simIconRes)
                        builder.setCustomContentView(helper.createRemoteViews(data2, remoteViews, data.title))
                        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                    }
                    ContentType.DUALNUMBER_CUSTOM_TYPE -> {
                        Logger2.info("CLN-MissedCallHelper", "setDualNumberContent")
                        val remoteViews = RemoteViews(data2.packageName, R.layout.quick_panel_call_child)
                        remoteViews.setTextViewText(R.id.info_text, data.displayText)
                        remoteViews.setContentDescription(R.id.info_text, data.displayText)
                        builder.setCustomContentView(helper.createRemoteViews(data2, remoteViews, data.title))
                        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                    }
                    ContentType.QUANTUMCALL_CUSTOM_TYPE -> {
                        Logger2.info("CLN-MissedCallHelper", "setQuantumCallCustomContent")
                        val remoteViews = RemoteViews(data2.packageName, R.layout.quick_panel_callback)
                        remoteViews.setTextViewText(R.id.info_text, data.displayText)
                        remoteViews.setContentDescription(R.id.info_text, helper.stripNonDialable(data.displayText))
                        remoteViews.setImageViewResource(R.id.call_type_icon, R.drawable.stat_sys_phone_call_missed_rtl)
                        // A SIM icon resource of 0 means none: the view is left as the layout
                        // defines it.
                        data.simIconRes.takeIf { it != 0 }?.let {
                            remoteViews.setImageViewResource(R.id.simIcon, it)
                            remoteViews.setViewVisibility(R.id.simIcon, android.view.View.VISIBLE)
                        }
                        builder.setCustomContentView(helper.createRemoteViews(data2, remoteViews, data.title))
                        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                    }
                    else -> {}
                }
                // The count is applied to the built Notification, so it has to happen after
                // build() and before posting.
                val notification = builder.build()
                helper.applyMissedCount(notification, data.count)
                helper.postMissedCallNotification(data2, notification, data.callId, data.userId)
            }
        }
    }

    /**
     * Keeps only this app's active notifications posted with id 3; returns an empty list when
     * there are none or no NotificationManager.
     */
    fun getActiveMissedCalls(): ArrayList<StatusBarNotification> {
        var notifications = notificationManager?.activeNotifications
        var activeNotifications = ArrayList<StatusBarNotification>()
        if (notifications != null) {
            for (notification in notifications) {
                if (notification.id == 3) {
                    activeNotifications.add(notification)
                }
            }
        }
        return activeNotifications
    }

    /**
     * Turns each active entry's tag into a call id, so every entry with id 3 must carry a tag in
     * the prefix:callId form.
     */
    override fun getActiveCallIds(): ArrayList<Long> {
        val missedCalls = getActiveMissedCalls()
        val callIds = ArrayList<Long>(missedCalls.size)
        for (notification in missedCalls) {
            callIds.add(getCallIdFromTag(notification).toLong())
        }
        return callIds
    }

    /**
     * Posts the group summary for the entries that notifyMissedCalls groups under the same key,
     * then updates the badge with data.count. Does nothing without a context.
     */
    @Throws(NotificationException::class)
    override fun notifySummary(data: MissedCallData, notifySummaryOnly: Boolean) {
        val data2 = context
        if (data2 != null) {
            val helper = notificationHelper
            // The summary is posted under this view id instead of a call id, with user -1.
            val notificationId = helper.getViewId(notifySummaryOnly)
            Logger2.info("CLN-MissedCallHelper", "notifySummary: ${helper.getGroupKey2(notifySummaryOnly)}")
            val builder: NotificationCompat.Builder =
                helper.createNotificationBuilder(data2, notifySummaryOnly)
            builder.setSmallIcon(data.iconRes)
            builder.setColor(data.color)
            builder.setGroupSummary(true)
            builder.setGroup(helper.getGroupKey2(notifySummaryOnly))
            builder.setContentIntent(data.contentIntent)
            builder.setCategory("missed_call")
            val notification = builder.build()
            helper.applyMissedCount(notification, data.count)
            helper.postMissedCallNotification(
                data2,
                notification,
                notificationId.toLong(),
                -1
            )
            helper.updateBadgeCount(data.count, data2, notifySummaryOnly)
        }
    }

    /**
     * A missing action is logged and ignored. Outside the primary user, only a new-missed-calls
     * action with a positive count does anything. All other actions go through the when block
     * below.
     */
    override fun handleAction(data: Bundle) {
        val string = data.getString("notification_action")
        DebugLog.logValue("start : ", string, "CLN-ServiceImpl")
        if (string == null) {
            Logger2.error("CLN-ServiceImpl", "start action null")
            return
        }
        if (!UserStateUtil.isPrimaryUser()) {
            Logger2.info("CLN-ServiceImpl", "direct boot mode")
            if ("ACTION_RECEIVE_NEW_MISSED_CALLS" == string) {
                val missedCallCount = data.getInt("MISSED_CALL_COUNT", -1)
                ModelNameUtils.logInfoWithInt(missedCallCount, "MissedCallDirectBoot count : ", "CLN-ServiceImpl")
                // The count defaults to -1, so a bundle without it posts nothing.
                if (missedCallCount > 0) {
                    val data2 = context
                    if (data2 != null) {
                        val helper = notificationHelper
                        Logger2.info("CLN-MissedCallHelper", "handleNewMissedCallDirectBoot")
                        // Posts a generic notification with no caller details, whose tap opens
                        // recent calls in DialtactsActivity through a task stack.
                        val notificationBuilder = NotificationCompat.Builder(data2, "missedCall")
                        notificationBuilder.setContentTitle(data2.getString(R.string.title))
                        notificationBuilder.setContentText(data2.getString(R.string.noti_missed_calls))
                        notificationBuilder.setGroup(helper.getGroupKey2(false))
                        notificationBuilder.setSmallIcon(R.drawable.noti_ic_call_history_with_number)
                        notificationBuilder.setColor(data2.getColor(R.color.missed_call_notification))
                        notificationBuilder.setWhen(System.currentTimeMillis())
                        notificationBuilder.setShowWhen(true)
                        val intent = Intent("com.android.phone.action.RECENT_CALLS", null)
                        intent.setClassName(data2.packageName, "com.samsung.android.dialer.DialtactsActivity")
                        intent.putExtra("FROM_NOTIFICATION", true)
                        val taskStackBuilder = TaskStackBuilder.create(data2)
                        taskStackBuilder.addNextIntent(intent)
                        // FLAG_IMMUTABLE
                        notificationBuilder.setContentIntent(taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE))
                        notificationBuilder.setCategory("missed_call")
                        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        notificationBuilder.setAutoCancel(true)
                        // A NotificationException here is swallowed, so direct-boot posting fails
                        // silently.
                        try {
                            helper.postMissedCallNotification(
                                data2,
                                notificationBuilder.build(),
                                helper.getViewId(false).toLong(),
                                -1
                            )
                        } catch (exception: NotificationException) {
                        }
                    }
                }
            }
            return
        }
        when (string) {
            "ACTION_RECEIVE_NEW_VOICE_MAILS" -> {
                // Stops early when the carrier check holds and the device default-dialer check
                // fails, or when the listed package is installed and either SIM slot, 0 or 1,
                // reports the listed operator name.
                val source = voiceMailPresenter.voiceMailSource
                val multiSlot: Boolean = (source.getSimModel() as SimModel).isMultiSimInserted()
                if ((source.getCarrierFeatureModel() as CarrierFeatureModel).isOrangeCarrier(multiSlot) && !(source.getDeviceConfigurationModel() as DeviceConfigurationModel).isDefaultDialer()) {
                    Logger2.info(
                        "CLN-VoiceMailPresenter",
                        "disable notification : orange carrier and default dialer is not acme"
                    )
                    return
                }
                val vvmAppInstalled = PackageManagerUtil.isAppInstalled("com.samsung.vvm")
                val firstSimGoogleFi = "Google Fi" == (source.getTelephonyModel() as TelephonyModel).getSimOperatorName2(0)
                val secondSimGoogleFi = "Google Fi" == (source.getTelephonyModel() as TelephonyModel).getSimOperatorName2(1)
                val isGoogleFi = firstSimGoogleFi || secondSimGoogleFi
                PairLogger.log("isVvmAppInstalled : ", vvmAppInstalled, ", isGoogleFi : ", isGoogleFi, "CLN-VoiceMailPresenter")
                if (vvmAppInstalled && isGoogleFi) {
                    return
                }
                DebugLog.logValue("voiceMailUri : ", data.getString("VOICE_MAIL_URI"), "CLN-ServiceImpl")
                val voiceMail = voiceMailPresenter
                Logger2.info("CLN-VoiceMailPresenter", "onReceiveVoiceMailIntent")
                // Clearing disposes any earlier voicemail query, so only the newest query delivers
                // a result.
                val disposables = voiceMail.scheduler
                disposables.clear()
                // Single.fromCallable has no scheduler attached here, so the query runs on the
                // thread that subscribes. The mapped result goes to CallbackDispatcher, and errors
                // go to the second VoiceMailDataCallback.
                val query = io.reactivex.rxjava3.core.Single.fromCallable(VoiceMailQueryTask(voiceMail.voiceMailSource.getCallLogModel(), 0) as java.util.concurrent.Callable<Any>)
                    .map(VoiceMailDataCallback(voiceMail, 1))
                disposables.add(query.subscribe(CallbackDispatcher(27, voiceMail.repository), VoiceMailDataCallback(voiceMail, 2)))
            }
            "ACTION_CLEAR_MISSED_CALL_NOTIFICATION_OTHER_USER" -> {
                // Both ids default to 0 when missing; only the notifications matching this call
                // and user are cleared.
                val callId = data.getLong("MISSED_CALL_CALLID", 0L)
                val userId = data.getInt("MISSED_CALL_USER_ID", 0)
                val data2 = context
                if (data2 != null) {
                    notificationHelper.clearNotifications(data2, callId, userId)
                }
            }
            "ACTION_CLEAR_MISSED_CALLS" -> {
                val data2 = context
                if (data2 != null) {
                    notificationHelper.cancelTelecomNotification(data2)
                }
            }
            "ACTION_MARK_NEW_VOICE_MAILS_AS_OLD" -> {
                // Marks the voicemails as read before the voicemail notification is cancelled, and
                // the marking happens even when there is no context.
                voiceMailPresenter.markVoiceMailsAsRead()
                val data2 = context
                if (data2 != null) {
                    VoiceMailNotifications.cancelVoiceMailNotification(data2)
                }
            }
            "ACTION_RECEIVE_NEW_AUTO_CALLS" -> {
                // Marks the matching pending flag the same way updateMissedCallCount does, so
                // endContext keeps the context until that work is done.
                val userId = data.getInt("MISSED_CALL_USER_ID", 0)
                if (userId != UserProfileUtil.getCurrentUserId()) {
                    otherUserPending.set(true)
                } else {
                    currentUserPending.set(true)
                }
                val missedCallPresenter = presenter
                Logger2.info("CLN-MissedCallPresenter", "onReceiveAutoCallIntent")
                missedCallPresenter.notifyAutoCalls(
                    userId, userId != UserProfileUtil.getCurrentUserId()
                )
            }
            "ACTION_MARK_NEW_MISSED_CALLS_AS_OLD" -> {
                StatisticLogger.sendLog("194", "0915")

                // Both checks run under the deleteQueue lock, and each return leaves handleAction
                // entirely: nothing is done when the queue is empty or a delete-all job is already
                // running.
                synchronized(deleteQueue) {
                    if ((deleteQueue.items as ArrayList<*>).isEmpty()) {
                        Logger2.debug("CLN-ServiceImpl", "nothing to delete")
                        return
                    }
                    if (deleteAllRunning.get()) {
                        Logger2.debug("CLN-ServiceImpl", "delete all is already processing")
                        return
                    }
                }

                val userId = data.getInt("MISSED_CALL_USER_ID", 0)
                // With no missed-call notifications left on screen, the whole set is cancelled and
                // a delete-all job is scheduled. Otherwise only this call's entry is cleared and a
                // shorter per-call job runs.
                if (getActiveMissedCalls().isEmpty()) {
                    val data2 = context
                    if (data2 != null) {
                        notificationHelper.cancelAllNotifications(data2, userId != UserProfileUtil.getCurrentUserId())
                    }

                    if (hasPermissions()) {
                        Logger2.info("CLN-ServiceImpl", "markAllNewMissedCalls")
                        // Any earlier job is disposed first, and its hold on the cancel manager is
                        // released so that acquire and release stay paired.
                        if (subscriptions.size() != 0) {
                            NotificationCancelManager.release()
                            subscriptions.clear()
                        }

                        NotificationCancelManager.acquire()
                        deleteAllRunning.set(true)
                        // Runs ServiceTask in mode 0 on the IO scheduler after 1000 ms. On success
                        // TaskRunnable runs; on error ErrorHandler runs, which handleCancelError
                        // pairs with.
                        subscriptions.add(
                            Completable.fromAction(ServiceTask(this, userId, 0)).delaySubscription(
                                1000L, TimeUnit.MILLISECONDS, AppSchedulers.io()
                            )
                                .doOnComplete(
                                    TaskRunnable(
                                        14,
                                        this
                                    )
                                ).doOnError(
                                    FunctionConsumer(27, ErrorHandler(this, 0))
                                )
                                .subscribe()
                        )
                    }
                    return
                }

                // With no default given, a missing call id reads as 0.
                val callId = data.getLong("MISSED_CALL_CALLID")
                val data2 = context
                if (data2 != null) {
                    notificationHelper.clearNotifications(data2, callId, userId)
                }

                // Unlike the delete-all path, this path does not set deleteAllRunning, so a later
                // request is not blocked by it.
                if (hasPermissions()) {
                    Logger2.info("CLN-ServiceImpl", "markNewMissedCalls")
                    if (subscriptions.size() != 0) {
                        NotificationCancelManager.release()
                        subscriptions.clear()
                    }
                    NotificationCancelManager.acquire()
                    // After 500 ms on the IO scheduler, ServiceTask runs in mode 1; a failure goes
                    // to the ErrorHandler built with 1.
                    subscriptions.add(
                        Completable.timer(500L, TimeUnit.MILLISECONDS, AppSchedulers.io())
                            .subscribe(
                                ServiceTask(this, userId, 1),
                                FunctionConsumer(28, ErrorHandler(this, 1))
                            )
                    )
                }
            }
            "ACTION_UPDATE_MISSED_CALLS" -> {
                // Only the first active missed-call entry is used; with none, nothing happens.
                val activeMissedCalls = getActiveMissedCalls()
                val statusBarNotification: StatusBarNotification? =
                    if (activeMissedCalls.isNotEmpty()) {
                        activeMissedCalls.get(0)
                    } else {
                        null
                    }
                if (statusBarNotification != null) {
                    Logger2.debug("CLN-ServiceImpl", "statusBarNotification : $statusBarNotification")
                    // Writes that entry's missed count and owning user back into the same bundle,
                    // so updateMissedCallCount rebuilds from what is currently shown.
                    data.putInt("MISSED_CALL_COUNT", statusBarNotification.notification.semMissedCount)
                    data.putInt("MISSED_CALL_USER_ID", statusBarNotification.user.identifier)
                    updateMissedCallCount(data)
                }
            }
            "ACTION_RECEIVE_NEW_MISSED_CALLS" -> updateMissedCallCount(data)
            else -> Logger2.warn("CLN-ServiceImpl", "start unknown action :${string}")
        }
    }
}
