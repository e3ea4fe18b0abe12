/*
 * Handles three actions named for missed-call notifications: sending an SMS, registering a
 * reminder and calling back. Each branch reads the missed call's extras from the launching intent,
 * logs a statistic, and asks CallLogNotificationService to mark the new missed calls as old unless
 * the call belongs to another user profile. The call-back branch looks the contact up through
 * MissedCallContactLookup off the main thread, then passes the result to CallActionLambda on the
 * main thread. The activity finishes at the end of onCreate, and the holder's AppServices are
 * disposed either when the lookup ends or in onDestroy if no call back was started.
 */
package com.samsung.android.dialer.notification.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.os.UserHandle
import app.Logger2
import app.common.StatisticLogger
import com.samsung.android.dialer.notification.view.MissedCallContactLookup as ContactLookupTask
import app.dispatch.Schedulers as AppSchedulers
import app.dialer.MultiModeHolder
import app.dialer.util.ColorUtils
import app.missedcall.presenter.CallActionLambda
import app.phone.AppServices
import app.phone.BaseFragmentActivity
import app.text.DebugLog
import io.reactivex.rxjava3.core.Single
import app.rx.RxHelper
import app.dispatch.SchedulerSetup
import app.data.PhoneLookupModel
import decorator.Decorator
import app.di.factory.DependencyFactory

class CallLogNotificationActivity : BaseFragmentActivity() {
    @JvmField
    var sender: MultiModeHolder? = null

    /**
     * Set once a call-back lookup is subscribed, after which onDestroy leaves disposal of the
     * holder's AppServices to that lookup's doFinally.
     */
    private var callPending = false

    override fun getLogTag(): String {
        return "CLN-Activity"
    }

    /**
     * Packs the mark-as-old action with the missed call's count, user id and call id into a
     * NOTIFICATION_BUNDLE extra and starts the service with it; for another profile's call it does
     * nothing.
     */
    fun markMissedCallsAsOld(isOtherProfile: Boolean, callId: Long, missedCallCount: Int, handleId: Int) {
        if (!isOtherProfile) {
            val bundle = PersistableBundle()
            bundle.putString("notification_action", "ACTION_MARK_NEW_MISSED_CALLS_AS_OLD")
            bundle.putInt("MISSED_CALL_COUNT", missedCallCount)
            bundle.putInt("MISSED_CALL_USER_ID", handleId)
            bundle.putLong("MISSED_CALL_CALLID", callId)
            val applicationContext = applicationContext
            val serviceIntent = Intent(applicationContext, CallLogNotificationService::class.java)
            // The values are collected in a PersistableBundle and copied into a plain Bundle
            // before being attached to the service intent.
            val newBundle = Bundle()
            newBundle.putAll(bundle)
            serviceIntent.putExtra("NOTIFICATION_BUNDLE", newBundle)
            Logger2.d("CLN-Starter", "start service")
            applicationContext.startService(serviceIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val action = intent.action
        DebugLog.logMessage("action : ", action, "CLN-Activity")
        // A null or empty action, or one matching no branch below, skips all work, but the
        // activity still finishes.
        if (action != null && action.length != 0) {
            when (action) {
                "ACTION_SEND_SMS_FROM_MISSED_CALL_NOTIFICATION" -> {
                    val missedCallNumber = intent.getStringExtra("MISSED_CALL_NUMBER") ?: ""
                    val userId = intent.getIntExtra("MISSED_CALL_USER_ID", 0)
                    val callId = intent.getLongExtra("MISSED_CALL_CALLID", 0L)
                    // -1 stands for a missing count and is passed on to the service unchanged.
                    val missedCallCount = intent.getIntExtra("MISSED_CALL_COUNT", -1)
                    StatisticLogger.sendLog("194", "4103")
                    // A call counts as another profile's when its user id differs from the current
                    // user; a missing user id reads as 0, so it differs whenever this runs as a
                    // non-zero user.
                    val isOtherProfile = userId != UserHandle.myUserId()
                    markMissedCallsAsOld(isOtherProfile, callId, missedCallCount, userId)
                    // For another profile's call the number gets a "*77" prefix, so "5551234" is
                    // addressed as sms:*775551234.
                    val numberWithPinCode = if (isOtherProfile) "*77$missedCallNumber" else missedCallNumber
                    val smsIntent = Intent("android.intent.action.SENDTO", Uri.parse("sms:$numberWithPinCode"))
                    // Opens the SMS app in a new task, clearing any task already holding that
                    // activity.
                    smsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(smsIntent)
                }

                "ACTION_ADD_REMINDER_FROM_MISSED_CALL_NOTIFICATION" -> {
                    val missedCallName = intent.getStringExtra("MISSED_CALL_NAME")
                    val number = intent.getStringExtra("MISSED_CALL_NUMBER") ?: ""
                    val missedCallTime = intent.getLongExtra("MISSED_CALL_TIME", 0L)
                    val thumbnailUri = intent.data
                    val userId = intent.getIntExtra("MISSED_CALL_USER_ID", 0)
                    val callId = intent.getLongExtra("MISSED_CALL_CALLID", 0L)
                    val missedCallCount = intent.getIntExtra("MISSED_CALL_COUNT", -1)
                    StatisticLogger.sendLog("194", "1024")
                    markMissedCallsAsOld(userId != UserHandle.myUserId(), callId, missedCallCount, userId)
                    val reminderIntent = Intent("com.samsung.android.app.reminder.action.REGISTER")
                    reminderIntent.putExtra("type", "call")
                    reminderIntent.putExtra("type_detail", "missed")
                    reminderIntent.putExtra("primary_text", missedCallName)
                    reminderIntent.putExtra("secondary_text", number)
                    val callUri = Uri.parse("tel:$number")
                    val callIntent = Intent("android.intent.action.DIAL", callUri)
                    callIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // The reminder carries a dial intent for the number, so acting on it opens the
                    // dialer with the number filled in.
                    reminderIntent.putExtra("action", callIntent)
                    reminderIntent.putExtra("thumbnail_uri", thumbnailUri)
                    // A missing or zero time falls back to the current time in milliseconds.
                    reminderIntent.putExtra(
                        "primary_time",
                        if (missedCallTime == 0L) System.currentTimeMillis() else missedCallTime
                    )
                    reminderIntent.putExtra("package", packageName)
                    // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the reminder app even
                    // while that app is in the stopped state.
                    reminderIntent.flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
                    reminderIntent.addFlags(16777216)
                    // Setting the package makes the broadcast explicit, so only that package can
                    // receive it.
                    reminderIntent.setPackage("com.samsung.android.app.reminder")
                    sendBroadcast(reminderIntent)
                }

                "ACTION_CALL_BACK_FROM_MISSED_CALL_NOTIFICATION" -> {
                    val number = intent.getStringExtra("MISSED_CALL_NUMBER") ?: ""
                    val missedCallPhotoUri = intent.getStringExtra("MISSED_CALL_PHOTO_URI")
                    val missedCallName = intent.getStringExtra("MISSED_CALL_NAME")
                    val missedCallContactId = intent.getLongExtra("MISSED_CALL_CONTACT_ID", 0L)
                    val phoneAccountHandle =
                        intent.getIntExtra("com.samsung.telecom.extra.CALL_BACK_PHONE_ACCOUNT_HANDLE", 0)
                    val userId = intent.getIntExtra("MISSED_CALL_USER_ID", 0)
                    val callId = intent.getLongExtra("MISSED_CALL_CALLID", 0L)
                    val missedCallCount = intent.getIntExtra("MISSED_CALL_COUNT", -1)
                    StatisticLogger.sendLog("194", "1010")
                    val isOtherProfile = userId != UserHandle.myUserId()
                    markMissedCallsAsOld(isOtherProfile, callId, missedCallCount, userId)
                    // A slot id is set only for another profile's call: user 10 gives "twophone"
                    // and user 0 gives "onephone", while a call of the current user gets null.
                    val slotId = if (isOtherProfile) {
                        if (userId != 0) "twophone" else "onephone"
                    } else {
                        null
                    }
                    Logger2.i(
                        "CLN-Activity",
                        "placeCall $number $missedCallName $missedCallContactId $missedCallPhotoUri $slotId"
                    )
                    // Built on first use and reused for this activity; its AppServices are
                    // disposed once the call back below has been handled.
                    val holder = sender
                        ?: MultiModeHolder(10, AppServices(), ColorUtils.createGaFacade(), false).also { sender = it }
                    // defer builds the lookup only on subscription, so no work starts before the
                    // schedulers below are applied.
                    val lookup = Single.defer(ContactLookupTask(missedCallContactId, holder, number))
                    // The lookup runs on the schedulers from SchedulerSetup, and its result is
                    // delivered on the main thread where CallActionLambda handles it.
                    val call = RxHelper.applySchedulers(SchedulerSetup.schedulers, lookup)
                        .observeOn(AppSchedulers.mainThread())
                    val onResult = CallActionLambda(
                        holder, number, phoneAccountHandle, slotId,
                        missedCallPhotoUri, missedCallName, missedCallContactId
                    )
                    // Set before subscribing because finish() below leads to onDestroy, which must
                    // not dispose the AppServices while the lookup still needs them; doFinally
                    // disposes them once the lookup succeeds, fails or is disposed.
                    callPending = true
                    call.doFinally { (holder.source as AppServices).dispose() }
                        .subscribe { onResult(it) }
                }
            }
        }
        // Reached on every path, including just after the call-back lookup has been started, which
        // then keeps running.
        finish()
    }

    override fun onDestroy() {
        // Disposes the holder's AppServices only if a holder was built and no call-back lookup has
        // taken over their disposal.
        sender?.takeIf { !callPending }?.let {
            (it.source as AppServices).dispose()
        }
        super.onDestroy()
    }
}

/** The number lookup model (DependencyFactory kind 21), as app.providers.ServiceSupplier builds it for the call log models. */
private fun ColorUtils.createGaFacade(): PhoneLookupModel = Decorator.decorate(DependencyFactory(21)) as PhoneLookupModel
