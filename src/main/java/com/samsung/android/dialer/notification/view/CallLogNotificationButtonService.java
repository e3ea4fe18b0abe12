/*
 * A started service that carries out the buttons of a missed-call notification: call back, send
 * SMS, add reminder and show on phone. SMS, reminder and show-on-phone each delete the
 * notification through a broadcast, do their work and stop the service at once. Call back places
 * the call and keeps the service alive. It deletes the notification and stops when the phone goes
 * off hook or after a three-second timer, whichever comes first. The disposables field holds both
 * the listener removal and that timer, so clearing or disposing it cancels both. onDestroy
 * disposes it and releases the lazily made notifier.
 */
package com.samsung.android.dialer.notification.view;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.dialer.dependency.DialpadDependencies;
import com.samsung.android.dialer.missedcall.action.MissedCallNotifier;
import app.Logger2;
import com.wearable.shared.core.util.locator.ServiceLocator;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Handles actions from a notification.
 */
public class CallLogNotificationButtonService extends Service {
    /**
     * These action strings are matched in the switch of onStartCommand.
     */
    public static final String ACTION_CALL_BACK_FROM_MISSED_CALL_NOTIFICATION =
            "ACTION_CALL_BACK_FROM_MISSED_CALL_NOTIFICATION";
    public static final String ACTION_ADD_REMINDER_FROM_MISSED_CALL_NOTIFICATION =
            "ACTION_ADD_REMINDER_FROM_MISSED_CALL_NOTIFICATION";
    public static final String ACTION_ADD_SHOW_ON_PHONE_FROM_MISSED_CALL_NOTIFICATION =
            "ACTION_ADD_SHOW_ON_PHONE_FROM_MISSED_CALL_NOTIFICATION";
    public static final String ACTION_SEND_SMS_FROM_MISSED_CALL_NOTIFICATION =
            "ACTION_SEND_SMS_FROM_MISSED_CALL_NOTIFICATION";

    private static final String TAG = "CLN-ButtonService";

    /**
     * Holds the pending call-back timeout and listener.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The most recent call-back intent. A later call back first sends that intent's delete
     * broadcast before replacing it.
     */
    private Intent pendingCallBackIntent;
    private MissedCallNotifier missedCallNotifier;

    private void closeSystemDialogsForAction() {
        Intent intent = new Intent(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(intent);
    }

    /**
     * Created on first use and then reused; onDestroy releases it only if it was created.
     */
    private MissedCallNotifier getMissedCallNotifier() {
        if (missedCallNotifier == null) {
            missedCallNotifier = new MissedCallNotifier(new DialpadDependencies(),
                    ServiceLocator.SchedulerProvider.get());
        }
        return missedCallNotifier;
    }

    @SuppressLint("CheckResult")
    private void listenForCallState(Intent intent) {
        // Drops any timer and listener left from an earlier call-back, so only one timeout is
        // pending.
        if (pendingCallBackIntent != null) {
            sendDeleteBroadcast(pendingCallBackIntent);
        }
        // clear disposes the earlier listener-removal action and timer, which unregisters the old
        // listener, but leaves the composite usable for the new ones.
        disposables.clear();
        pendingCallBackIntent = intent;
        TelephonyManager telephonyManager = (TelephonyManager)
                getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // On off hook, disposing the composite cancels the timer and removes the listener.
        // stopListening then deletes the notification and stops the service.
        final PhoneStateListener callStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                Logger2.info(TAG, "call state changed " + state);
                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    Logger2.info(TAG, "call state changed offhook");
                    if (disposables != null && !disposables.isDisposed()) {
                        disposables.dispose();
                    }
                    stopListening(telephonyManager, this, intent);
                }
            }
        };

        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // fromAction wraps the unregister call, so clearing or disposing the composite also
        // removes this listener.
        disposables.add(Disposable.fromAction(() -> telephonyManager.listen(callStateListener,
                PhoneStateListener.LISTEN_NONE)));

        // Stop the service if no call goes off hook in time.
        Disposable failsafe = Completable.timer(3L, TimeUnit.SECONDS)
                .subscribe(() -> {
                    // Completable.timer runs on RxJava's computation scheduler by default, so this
                    // stop path runs off the main thread.
                    Logger2.info(TAG, "timeout stop service");
                    stopListening(telephonyManager, callStateListener, intent);
                });

        disposables.add(failsafe);
    }

    private void sendDeleteBroadcast(Intent intent) {
        closeSystemDialogsForAction();

        // Missing extras fall back to user id 0, call id 0 and count -1; missing group ids stay
        // null. All of them are copied unchanged into the delete intent.
        int userId = intent.getIntExtra("MISSED_CALL_USER_ID", 0);
        long callId = intent.getLongExtra("MISSED_CALL_CALLID", 0);
        int count = intent.getIntExtra("MISSED_CALL_COUNT", -1);
        String groupCallIds = intent.getStringExtra("MISSED_CALL_GROUP_CALLIDS");
        boolean groupFromPhone = intent.getBooleanExtra("MISSED_CALL_FROM_PHONE", false);

        Intent deleteIntent = new Intent();
        // The component is resolved relative to this app's package, so the broadcast goes only to
        // that receiver class.
        deleteIntent.setComponent(ComponentName
                .createRelative(getApplicationContext(), "com.samsung.android.dialer.notification"
                        + ".view.MissedCallDeleteActionReceiver"));
        deleteIntent.setAction("com.samsung.android.dialer"
                + ".ACTION_DELETE_MISSED_CALL_NOTIFICATION");
        deleteIntent.putExtra("MISSED_CALL_USER_ID", userId);
        deleteIntent.putExtra("MISSED_CALL_CALLID", callId);
        deleteIntent.putExtra("MISSED_CALL_COUNT", count);
        deleteIntent.putExtra("MISSED_CALL_GROUP_CALLIDS", groupCallIds);
        deleteIntent.putExtra("MISSED_CALL_FROM_PHONE", groupFromPhone);
        sendBroadcast(deleteIntent);
    }

    private void handleCallBack(Intent intent) {
        String number = intent.getStringExtra("MISSED_CALL_NUMBER");
        int phoneAccountId = intent.getIntExtra(
                "com.samsung.telecom.extra.CALL_BACK_PHONE_ACCOUNT_HANDLE",
                0);

        // The listener and timer are set up before the call is placed.
        listenForCallState(intent);
        getMissedCallNotifier().callBack(getApplicationContext(), number, phoneAccountId, null);
    }

    @SuppressLint("WrongConstant")
    private void addReminder(Intent intent) {
        // The notification is deleted before the reminder app is opened.
        sendDeleteBroadcast(intent);

        String name = intent.getStringExtra("MISSED_CALL_NAME");
        String number = intent.getStringExtra("MISSED_CALL_NUMBER");
        long time = intent.getLongExtra("MISSED_CALL_TIME", 0);

        Intent addReminderIntent = new Intent("com.samsung.android.app.reminder.action"
                + ".ReminderAddView");
        addReminderIntent.setPackage("com.samsung.android.app.reminder");
        // NEW_TASK is required to start an activity from a service context. CLEAR_TASK removes any
        // task the reminder app already has open.
        addReminderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        addReminderIntent.putExtra("type", "call");
        addReminderIntent.putExtra("skip_save_confirm", false);
        // A null or empty name becomes an empty string, and a missing time of 0 becomes the
        // current time.
        addReminderIntent.putExtra("primary_text", TextUtils.isEmpty(name) ? "" : name);
        addReminderIntent.putExtra("secondary_text", number);
        addReminderIntent.putExtra("primary_time", time == 0 ? System.currentTimeMillis() : time);
        startActivity(addReminderIntent);
    }

    private void sendSms(Intent intent) {
        // As with every action except call back, the notification is deleted first.
        sendDeleteBroadcast(intent);

        String number = intent.getStringExtra("MISSED_CALL_NUMBER");
        getMissedCallNotifier().sendSms(this, number);
    }

    private void launchCallLog(Intent intent) {
        sendDeleteBroadcast(intent);

        Intent launchCallLogIntent = new Intent("com.samsung.wear.contacts.sync.LAUNCH_CALLLOG");
        launchCallLogIntent.setPackage("com.samsung.wear.contacts.sync");
        sendBroadcast(launchCallLogIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    private void stopListening(TelephonyManager telephonyManager,
            PhoneStateListener callStateListener, Intent intent) {

        // Unregisters the listener whichever path called in, whether off hook or timeout.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);

        sendDeleteBroadcast(intent);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        Logger2.info(TAG, "onDestroy");
        disposables.dispose();
        if (missedCallNotifier != null) {
            missedCallNotifier.release();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an empty action returns without stopping. START_REDELIVER_INTENT asks
        // the system to redeliver the last intent if the process is killed.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return START_REDELIVER_INTENT;
        }

        String action = intent.getAction();
        Logger2.info(TAG, "action : " + action);

        switch (action) {
            case ACTION_SEND_SMS_FROM_MISSED_CALL_NOTIFICATION:
                sendSms(intent);
                stopSelf();
                return START_REDELIVER_INTENT;
            // The only action that doesn't call stopSelf here; stopping comes later from the
            // call-state listener or the timer.
            case ACTION_CALL_BACK_FROM_MISSED_CALL_NOTIFICATION:
                handleCallBack(intent);
                return START_REDELIVER_INTENT;
            case ACTION_ADD_REMINDER_FROM_MISSED_CALL_NOTIFICATION:
                addReminder(intent);
                stopSelf();
                return START_REDELIVER_INTENT;
            case ACTION_ADD_SHOW_ON_PHONE_FROM_MISSED_CALL_NOTIFICATION:
                launchCallLog(intent);
                stopSelf();
                return START_REDELIVER_INTENT;
            // Unknown actions do nothing but stop the service.
            default:
                stopSelf();
                return START_REDELIVER_INTENT;
        }
    }
}
