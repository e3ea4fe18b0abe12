/*
 * Handles taps on missed-call and voicemail notification actions: onCreate reads the intent's
 * action and extras, runs one of four branches (call back, send SMS, add reminder, switch user),
 * then finishes the activity. The call-back, SMS and reminder branches first call
 * startNotificationService, which acts only for the current user and starts
 * CallLogNotificationService with a bundle telling it to mark new missed calls or voicemails as
 * old. The call-back branch creates requestHolder on first use, loads the contact off the main
 * thread through an RxJava Single, and hands the result to CallAction on the main thread.
 * onDestroy later disposes the model set held in requestHolder. The switch-user branch either
 * switches at once or shows a dialog whose dismiss listener finishes the activity.
 */
package com.samsung.android.dialer.notification.view

import android.app.ActivityManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.os.UserHandle
import android.view.LayoutInflater
import android.widget.CheckBox
import app.Logger2
import app.SaLogger
import app.UserManagerHelper
import androidx.appcompat.app.AlertDialog
import app.calls.FragmentHostActivity
import app.phone.AppServices as PhoneCommonModelSet
import app.zenlarel.StartEndCallback
import veldenor.ContactLoadTask
import app.delegate.TaggedDelegate
import android.content.DialogInterface
import app.dispatch.SchedulerSetup
import app.dispatch.Schedulers
import app.common.util.DataUsageUtils as LazyFactory
import app.dialer.ActionClickListener
import logging.LogHelper
import missedcall.notification.CallAction
import app.consumers.ConsumerWrapper as MultiCallback
import app.contacts.list2.LazyProvider
import app.factory3.CommonUtils as Singles
import io.reactivex.rxjava3.core.Single
import app.notification2.SwitchDialogClickListener
import app.reflect.DialerHelper
import com.samsung.android.dialer.R

class NotificationActionActivity : FragmentHostActivity() {
    /**
     * Lazily caches UserManagerHelper.getHeadlessUserCount(). The switch-user dialog compares the
     * target user id against it to choose between the one-number and two-number title and message.
     */
    private val singleUserId = LazyFactory.createLazy { UserManagerHelper.getHeadlessUserCount() }
    /**
     * Created on the first call-back tap and reused after that. onDestroy casts its secondary to
     * PhoneCommonModelSet and disposes it, so anything stored here must carry a
     * PhoneCommonModelSet as its secondary.
     */
    var requestHolder: TaggedDelegate? = null

    override val logTag: String
        get() = "CLN-Activity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val action = intent.action
        LogHelper.logWithPrefix("action : ", action, logTag)

        // A missing or empty action leaves nothing to do, so the activity finishes at once.
        if(action == null || action.isEmpty()) {
            finish()
        }else {
            // notificationType defaults to -1 when the extra is absent. Only 0 triggers the screen
            // logs below. In startNotificationService every other value, -1 included, selects the
            // voicemail mark-as-old action.
            val notificationType = intent.getIntExtra("NOTIFICATION_TYPE", -1)
            val isOnDeviceVm = intent.getBooleanExtra("IS_ON_DEVICE_VM", false)
            when (action) {

                "ACTION_CALL_BACK_FROM_NOTIFICATION" -> {

                    val number = intent.getStringExtra("MISSED_CALL_NUMBER") ?: ""
                    val photoUri = intent.getStringExtra("MISSED_CALL_PHOTO_URI")
                    val contactName = intent.getStringExtra("MISSED_CALL_NAME")
                    val contactId = intent.getLongExtra("MISSED_CALL_CONTACT_ID", 0)
                    val callBackPhoneAccount = intent.getIntExtra("com.samsung.telecom.extra.CALL_BACK_PHONE_ACCOUNT_HANDLE", 0)
                    // Without an explicit user id, the value from getHeadlessUserCount is used. It
                    // is then compared with UserHandle.myUserId() to decide isOtherUser.
                    val userId = intent.getIntExtra("MISSED_CALL_USER_ID", UserManagerHelper.getHeadlessUserCount())
                    val callId = intent.getLongExtra("MISSED_CALL_CALLID", 0)
                    val missedCallCount = intent.getIntExtra("MISSED_CALL_COUNT", -1)

                    if(notificationType == 0) {
                        SaLogger.sendScreenLog("194", "1010")
                    }

                    val isOtherUser = userId != UserHandle.myUserId()
                    startNotificationService(notificationType, isOtherUser, callId, missedCallCount, userId, isOnDeviceVm)

                    // accountType stays null for the current user. For another user it is
                    // "onephone" when userId equals getHeadlessUserCount() and "twophone"
                    // otherwise: with that count at 10, user 10 gives "onephone" and user 11 gives
                    // "twophone".
                    var accountType : String? = null
                    if (isOtherUser) {
                        accountType = if(userId == UserManagerHelper.getHeadlessUserCount()) "onephone" else "twophone"
                    }

                    Logger2.info(logTag, "placeCall $number $contactName $contactId $photoUri $accountType")

                    var taggedModelSet = requestHolder
                    if(taggedModelSet == null) {
                        taggedModelSet = TaggedDelegate(21, PhoneCommonModelSet(), DialerHelper.createSearchCache(), false)
                        requestHolder = taggedModelSet
                    }

                    // ContactLoadTask runs as a Callable on the scheduler from SchedulerSetup.
                    // observeOn moves its result to the main thread before MultiCallback passes it
                    // to callAction together with the number, account handle and accountType.
                    val contactLoadTask = ContactLoadTask(contactId, taggedModelSet, number)
                    val startEndCallback = Single.fromCallable(contactLoadTask)
                    val contactSingle = Singles.subscribeOnScheduler(SchedulerSetup.schedulers, startEndCallback)
                        .observeOn(Schedulers.mainThread())

                    val callAction = CallAction(taggedModelSet, number, callBackPhoneAccount, accountType, photoUri, contactName, contactId)
                    contactSingle.subscribe(MultiCallback(9, callAction))
                }

                "ACTION_SEND_SMS_FROM_NOTIFICATION" -> {
                    val number = intent.getStringExtra("MISSED_CALL_NUMBER") ?: ""
                    val userId = intent.getIntExtra("MISSED_CALL_USER_ID", UserManagerHelper.getHeadlessUserCount())
                    val callId = intent.getLongExtra("MISSED_CALL_CALLID", 0)
                    val missedCallCount = intent.getIntExtra("MISSED_CALL_COUNT", -1)

                    if(notificationType == 0) {
                        SaLogger.sendScreenLog("194", "4103")
                    }

                    val isOtherUser = userId != UserHandle.myUserId()
                    startNotificationService(notificationType, isOtherUser, callId, missedCallCount, userId, isOnDeviceVm)

                    // For another user the number gets the "*77" prefix: number 5551234 becomes
                    // sms:*775551234, while the current user gets sms:5551234.
                    val smsNo = if(isOtherUser) {
                        val userPrefix = "*77"
                        userPrefix + number
                    }else number

                    val smsTo = "sms:$smsNo"
                    // NEW_TASK with CLEAR_TASK starts the messaging screen in its own cleared task
                    // rather than in this activity's task, which finishes right after.
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(smsTo)).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                }

                "ACTION_ADD_REMINDER_FROM_NOTIFICATION" -> {
                    val contactName = intent.getStringExtra("MISSED_CALL_NAME")
                    val number = intent.getStringExtra("MISSED_CALL_NUMBER") ?: ""
                    val callTime = intent.getLongExtra("MISSED_CALL_TIME", 0)
                    val uri = intent.data
                    val userId = intent.getIntExtra("MISSED_CALL_USER_ID", UserManagerHelper.getHeadlessUserCount())
                    val callId = intent.getLongExtra("MISSED_CALL_CALLID", 0)
                    val missedCallCount = intent.getIntExtra("MISSED_CALL_COUNT", -1)

                    if(notificationType == 0) {
                        SaLogger.sendScreenLog("194", "1024")
                    }

                    val isOtherUser = userId != UserHandle.myUserId()
                    startNotificationService(notificationType, isOtherUser, callId, missedCallCount, userId, isOnDeviceVm)

                    // The dial intent is not started here. It travels inside the reminder intent
                    // as its "action" extra.
                    val caller = "tel:$number"
                    val callUri = Uri.parse(caller)
                    val call = Intent(Intent.ACTION_DIAL, callUri)
                    call.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                    val remIntent = Intent("com.samsung.android.app.reminder.action.REGISTER")
                    remIntent.putExtra("type", "call")
                    remIntent.putExtra("type_detail", "missed")
                    remIntent.putExtra("primary_text", contactName)
                    remIntent.putExtra("secondary_text", number)
                    remIntent.putExtra("action", call)
                    remIntent.putExtra("thumbnail_uri", uri)
                    // A missing call time (0) falls back to the current time, so primary_time is
                    // never 0.
                    val time = if(callTime == 0L) {
                        System.currentTimeMillis()
                    } else {
                        callTime
                    }

                    remIntent.putExtra("primary_time", time)
                    remIntent.putExtra("package", packageName)
                    // setClassName makes this an explicit intent for one activity of the reminder
                    // package. startActivity throws ActivityNotFoundException if that activity
                    // cannot be resolved.
                    remIntent.flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
                    remIntent.setClassName("com.samsung.android.app.reminder", "com.samsung.android.app.reminder.ui.share.ShareActivity")

                    startActivity(remIntent)
                }

                "ACTION_SWITCH_USER_FROM_NOTIFICATION" -> {
                    val userId = intent.getIntExtra("MISSED_CALL_USER_ID", UserManagerHelper.getHeadlessUserCount())

                    Logger2.debug("PhoneCommonModelSet", "create model getDialerPreferenceModel")
                    val preferenceModel = PhoneCommonModelSet.shared.getDialerPreferenceModel()
                    // Once the do-not-show preference is true, the dialog is skipped and the
                    // switch happens straight away.
                    val isNoShow = preferenceModel.getBoolean("do_not_show_two_phone_switch_dialog", false)

                    if(isNoShow) {
                        switchUser(userId)
                        finish()
                    } else {
                        Logger2.debug(logTag, "showSwitchUserDialog to $userId")

                        // The inflated view holds the checkbox. Both button listeners receive that
                        // checkbox together with preferenceModel.
                        val twoPhoneCheckBoxView = (getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.two_number_mode_conversion_view, null)
                        val twoPhoneCheckBox = twoPhoneCheckBoxView.findViewById<CheckBox>(R.id.two_phone_check_box)!!
                        val builder = AlertDialog.Builder(this, R.style.Dialer_Theme_DayNight_Dialog_Alert)
                        val alertController = builder
                        // Title and message both depend on the same test: whether userId equals
                        // singleUserId.value.
                        val checkId = if(userId == singleUserId.value.toInt()) R.string.two_phone_switch_dialog_title_one_number else R.string.two_phone_switch_dialog_title_two_number
                        builder.setTitle(checkId)
                        val messageId = if(userId == singleUserId.value.toInt()) R.string.two_phone_switch_dialog_message_one_number else R.string.two_phone_switch_dialog_message_two_number
                        builder.setMessage(messageId)
                        alertController.setView(twoPhoneCheckBoxView)
                        builder.setPositiveButton(R.string.ok, SwitchDialogClickListener(twoPhoneCheckBox, preferenceModel, this, userId))
                        builder.setNegativeButton(R.string.cancel, ActionClickListener(twoPhoneCheckBox, preferenceModel, this))
                        alertController.setOnDismissListener(DialogDismissListener(2 ,this))
                        builder.create().show()
                    }
                    // Returning here skips the finish() below, so the activity stays alive while
                    // the dialog is shown. DialogDismissListener finishes it afterwards.
                    return
                }
            }
            // Reached after the call-back, SMS and reminder branches and for any unrecognised
            // action, so none of those taps leaves this activity open.
            finish()
        }
    }

    /**
     * Does nothing when the tap concerns another user. Otherwise it builds the extras in a
     * PersistableBundle and copies them into a plain Bundle stored under "NOTIFICATION_BUNDLE".
     */
    private fun startNotificationService(notificationType: Int, isOtherUser: Boolean, callId: Long, missedCallCount: Int, userId: Int, isOnDeviceVm: Boolean) {
        if(!isOtherUser) {
            val notificationAction = if(notificationType == 0) {
                "ACTION_MARK_NEW_MISSED_CALLS_AS_OLD"
            } else {
                "ACTION_MARK_NEW_VOICE_MAILS_AS_OLD"
            }

            val params = PersistableBundle()
            params.putString("notification_action", notificationAction)
            params.putInt("MISSED_CALL_COUNT", missedCallCount)
            params.putInt("MISSED_CALL_USER_ID", userId)
            params.putLong("MISSED_CALL_CALLID", callId)
            params.putBoolean("IS_ON_DEVICE_VM", isOnDeviceVm)


            // The service is started from the application context, so the request does not depend
            // on this activity, which finishes right after.
            val notificationService = Intent(applicationContext, CallLogNotificationService::class.java)
            val data = Bundle()
            data.putAll(params)
            notificationService.putExtra("NOTIFICATION_BUNDLE", data)
            Logger2.debug("CLN-Starter", "start service")
            applicationContext.startService(notificationService)
        }
    }

    /**
     * Asks ActivityManager to switch the foreground user to userId. The switch-user branch calls
     * it directly when the dialog is suppressed, and the positive-button listener receives this
     * activity and userId.
     */
    fun switchUser(userId: Int) {
        Logger2.debug(logTag, "switchUser : $userId")
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        am.switchUser(userId)
    }

    override fun onDestroy() {
        val holder = requestHolder
        // requestHolder is set only by a call-back tap, so other actions have nothing to dispose.
        if (holder != null) {
            (holder.secondary as PhoneCommonModelSet).dispose()
        }
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

/**
 * Kind 2: the switch-user dialog of NotificationActionActivity. The activity stays open only while
 * the dialog is up, so once the dialog is gone (button, back or outside touch) it finishes.
 */
private class DialogDismissListener(val kind: Int, val activity: NotificationActionActivity) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // The isFinishing check avoids a second finish() when the activity is already closing.
        if (!activity.isFinishing) {
            activity.finish()
        }
    }
}
