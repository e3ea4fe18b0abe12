/*
 * Drives CallLogNotificationActivity with the intents that a missed-call notification's buttons
 * send, then checks what follows. The message button should start an activity, call back should
 * place a call through telecom, and the reminder button should send a broadcast to the reminder
 * app. Each of these should also start CallLogNotificationService to mark the notified call old.
 * Each test builds the activity through create() and then reads Robolectric's records of started
 * activities, started services, broadcasts and outgoing calls. setUp swaps the io scheduler for a
 * trampoline so background work finishes inside create(), and tearDown resets it.
 */
package com.samsung.android.dialer.notification.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telecom.TelecomManager;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelecomManager;

/**
 * The missed-call notification's buttons: message and call back open the messaging app or place the call, and mark
 * the notified calls as old through the notification service; another profile's call is not marked here.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogNotificationActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Routes io-scheduled work onto the calling thread at once, so anything the activity
        // starts on that scheduler is already recorded when create() returns and before the
        // assertions look.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Restores RxJava's default schedulers so the trampoline does not carry into other test
        // classes in the same run.
        RxJavaPlugins.reset();
    }

    /**
     * Pops the next recorded service start, fails unless it targets CallLogNotificationService,
     * and returns its NOTIFICATION_BUNDLE extra; each call consumes one start.
     */
    private Bundle startedServiceBundle() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CallLogNotificationService.class.getName(), started.getComponent().getClassName());
        return started.getBundleExtra("NOTIFICATION_BUNDLE");
    }

    @Test
    public void messageButtonOpensMessagingAndMarksTheCallOld() {
        Intent button = new Intent(app, CallLogNotificationActivity.class)
                .setAction("ACTION_SEND_SMS_FROM_MISSED_CALL_NOTIFICATION")
                .putExtra("MISSED_CALL_NUMBER", "01012345678")
                .putExtra("MISSED_CALL_USER_ID", 0)
                .putExtra("MISSED_CALL_CALLID", 7L)
                .putExtra("MISSED_CALL_COUNT", 1);
        CallLogNotificationActivity activity = Robolectric.buildActivity(CallLogNotificationActivity.class, button)
                .create().get();

        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("sms:01012345678"), sms.getData());
        Bundle bundle = startedServiceBundle();
        // notification_action tells the service what to do, and the button's call id is passed on
        // so that only call 7 is marked.
        assertEquals("ACTION_MARK_NEW_MISSED_CALLS_AS_OLD", bundle.getString("notification_action"));
        assertEquals(7L, bundle.getLong("MISSED_CALL_CALLID"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherProfilesCallIsMessagedWithThePrefixAndLeftUnmarked() {
        Intent button = new Intent(app, CallLogNotificationActivity.class)
                .setAction("ACTION_SEND_SMS_FROM_MISSED_CALL_NOTIFICATION")
                .putExtra("MISSED_CALL_NUMBER", "5551234")
                .putExtra("MISSED_CALL_USER_ID", 95);
        CallLogNotificationActivity activity = Robolectric.buildActivity(CallLogNotificationActivity.class, button)
                .create().get();
        // For user id 95 the number gets a *77 prefix before it goes into the sms: URI, so 5551234
        // becomes sms:*775551234.
        assertEquals(Uri.parse("sms:*775551234"), shadowOf(activity).getNextStartedActivity().getData());
        // No mark-as-old service start is made for that user id, unlike the user-0 case above.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void callBackButtonPlacesTheCallAndMarksTheCallOld() {
        Intent button = new Intent(app, CallLogNotificationActivity.class)
                .setAction("ACTION_CALL_BACK_FROM_MISSED_CALL_NOTIFICATION")
                .putExtra("MISSED_CALL_NUMBER", "01012345678")
                .putExtra("MISSED_CALL_USER_ID", 0)
                .putExtra("MISSED_CALL_CALLID", 9L)
                .putExtra("MISSED_CALL_COUNT", 1);
        CallLogNotificationActivity activity = Robolectric.buildActivity(CallLogNotificationActivity.class, button)
                .create().get();
        // Runs any tasks queued on the main looper during create() so the placed call and the
        // service start are recorded before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        Bundle bundle = startedServiceBundle();
        assertEquals("ACTION_MARK_NEW_MISSED_CALLS_AS_OLD", bundle.getString("notification_action"));
        assertEquals(9L, bundle.getLong("MISSED_CALL_CALLID"));
        ShadowTelecomManager.OutgoingCallRecord call =
                shadowOf(app.getSystemService(TelecomManager.class)).getOnlyOutgoingCall();
        // The call goes out through TelecomManager to a tel: URI built from the raw number.
        assertEquals(Uri.fromParts("tel", "01012345678", null), call.address);
        assertTrue(activity.isFinishing());
    }
    @Test
    public void reminderButtonHandsTheCallToTheReminderApp() {
        Intent button = new Intent(app, CallLogNotificationActivity.class)
                .setAction("ACTION_ADD_REMINDER_FROM_MISSED_CALL_NOTIFICATION")
                .putExtra("MISSED_CALL_NAME", "Kim Minji")
                .putExtra("MISSED_CALL_NUMBER", "01012345678")
                .putExtra("MISSED_CALL_TIME", 1_700_000_000_000L)
                .putExtra("MISSED_CALL_USER_ID", 0)
                .putExtra("MISSED_CALL_CALLID", 5L);
        Robolectric.buildActivity(CallLogNotificationActivity.class, button).create();

        // The reminder registration is a broadcast aimed at the reminder app's package; index 0
        // expects it to be the first broadcast sent in this test.
        Intent reminder = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.samsung.android.app.reminder.action.REGISTER", reminder.getAction());
        assertEquals("com.samsung.android.app.reminder", reminder.getPackage());
        assertEquals("Kim Minji", reminder.getStringExtra("primary_text"));
        assertEquals(1_700_000_000_000L, reminder.getLongExtra("primary_time", 0));
        // The reminder carries a nested ACTION_DIAL intent under the action extra, so acting on
        // the reminder later opens the dialer on the caller's number.
        Intent dial = reminder.getParcelableExtra("action", Intent.class);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:01012345678"), dial.getData());
        // The call is still marked old, with call id 5 taken from the button's extras.
        assertEquals(5L, startedServiceBundle().getLong("MISSED_CALL_CALLID"));
    }
}
