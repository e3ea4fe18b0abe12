/*
 * Checks each entry point of the missed-call notification path on its own.
 * CallLogNotificationReceiver and CallLogNotificationCustomReceiver turn system broadcasts into
 * CallLogNotificationService starts. The service posts or withholds a notification while the user
 * is locked. MissedCallDeleteActionReceiver asks the service to mark calls old, and onStart queues
 * their ids, while MissedCallServiceImpl posts one call's notification with its message button.
 * Service starts are read back from Robolectric's queue of started services, one pop per start.
 * tearDown restores the shared user-unlock flag to unlocked and empties the shared delete queue.
 */
package com.samsung.android.dialer.notification.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.UserHandle;
import android.telecom.TelecomManager;
import app.UserManagerHelper;
import app.fenmevan.MissedCallData;
import app.missedcall.MissedCallServiceImpl;
import com.samsung.android.dialer.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.List;
import missedcall.notification.AbstractMissedCallNotifier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The missed-call notification job: telecom's broadcast starts the notification service, the service posts the
 * notification, and its buttons (message, delete) mark the calls as old through the same service.
 */
@RunWith(RobolectricTestRunner.class)
public class MissedCallNotificationTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
        // Trampolines keep Rx work on the test thread, so posted notifications can be read as soon
        // as onHandleIntent returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // Tests below set the singleton's unlock flag to false; setting it back to true keeps that
        // out of later tests.
        UserManagerHelper.INSTANCE.getUserManagerSource().getUserUnlockMonitor().setUserUnlocked(true);
        synchronized (AbstractMissedCallNotifier.deleteQueue) {
            AbstractMissedCallNotifier.deleteQueue.items.clear();
        }
    }

    /**
     * Pops the next started service, checks that it is CallLogNotificationService and returns its
     * bundle; each call consumes one start.
     */
    private Bundle startedServiceBundle() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CallLogNotificationService.class.getName(), started.getComponent().getClassName());
        return started.getBundleExtra("NOTIFICATION_BUNDLE");
    }

    @Test
    public void missedCallBroadcastStartsTheNotificationService() {
        Intent broadcast = new Intent(TelecomManager.ACTION_SHOW_MISSED_CALLS_NOTIFICATION)
                .putExtra(TelecomManager.EXTRA_NOTIFICATION_COUNT, 2)
                .putExtra(TelecomManager.EXTRA_NOTIFICATION_PHONE_NUMBER, "01012345678")
                .putExtra("userhandle", UserHandle.of(0));
        // The receiver copies telecom's count and number into the bundle and takes the user id, 0
        // here, from the userhandle extra.
        new CallLogNotificationReceiver().onReceive(app, broadcast);

        Bundle bundle = startedServiceBundle();
        assertEquals("ACTION_RECEIVE_NEW_MISSED_CALLS", bundle.getString("notification_action"));
        assertEquals(2, bundle.getInt("MISSED_CALL_COUNT"));
        assertEquals("01012345678", bundle.getString("MISSED_CALL_NUMBER"));
        assertEquals(0, bundle.getInt("MISSED_CALL_USER_ID"));
    }

    @Test
    public void voicemailBroadcastsAskForAVoicemailRefreshMarkedByOrigin() {
        new CallLogNotificationReceiver().onReceive(app, new Intent("android.intent.action.NEW_VOICEMAIL"));
        Bundle network = startedServiceBundle();
        assertEquals("ACTION_RECEIVE_NEW_VOICE_MAILS", network.getString("notification_action"));
        // The default of true means this passes only when IS_ON_DEVICE_VM is present and false.
        assertFalse(network.getBoolean("IS_ON_DEVICE_VM", true));

        // The on-device voicemail action comes through the custom receiver and sets the flag to
        // true.
        new CallLogNotificationCustomReceiver().onReceive(app,
                new Intent("com.samsung.android.intent.action.ON_DEVICE_VOICEMAIL_NOTIFICATION"));
        Bundle onDevice = startedServiceBundle();
        assertEquals("ACTION_RECEIVE_NEW_VOICE_MAILS", onDevice.getString("notification_action"));
        assertTrue(onDevice.getBoolean("IS_ON_DEVICE_VM"));

        new CallLogNotificationCustomReceiver().onReceive(app, new Intent("some.other.ACTION"));
        // An unrelated action starts nothing; the null also shows that the two earlier starts were
        // both consumed.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void serviceShowsTheMissedCallNotificationBeforeTheUserUnlocks() {
        // The user is locked and no call-log provider is registered, yet a notification is still
        // expected.
        UserManagerHelper.INSTANCE.getUserManagerSource().getUserUnlockMonitor().setUserUnlocked(false);
        Bundle bundle = new Bundle();
        bundle.putString("notification_action", "ACTION_RECEIVE_NEW_MISSED_CALLS");
        bundle.putInt("MISSED_CALL_COUNT", 3);
        Intent intent = new Intent(app, CallLogNotificationService.class).putExtra("NOTIFICATION_BUNDLE", bundle);
        CallLogNotificationService service = Robolectric.buildService(CallLogNotificationService.class, intent)
                .create().get();
        // Called directly, since create() runs only onCreate and delivers no intent.
        service.onHandleIntent(intent);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("missedCall", notification.getChannelId());
        // While the user is locked the notification is generic, with the app name as its title and
        // the missed-call title string as its text.
        assertEquals(app.getString(R.string.dialer_app_name),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.notification_missedCallTitle),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("missed_call", notification.category);
    }

    @Test
    public void nothingIsShownBeforeUnlockWithoutACountOrForOtherActions() {
        UserManagerHelper.INSTANCE.getUserManagerSource().getUserUnlockMonitor().setUserUnlocked(false);
        CallLogNotificationService service = Robolectric.buildService(CallLogNotificationService.class).create().get();
        // Neither bundle has MISSED_CALL_COUNT, and while the user is locked neither the
        // missed-calls action nor the voicemail action posts anything.
        for (String action : new String[]{"ACTION_RECEIVE_NEW_MISSED_CALLS", "ACTION_RECEIVE_NEW_VOICE_MAILS"}) {
            Bundle bundle = new Bundle();
            bundle.putString("notification_action", action);
            service.onHandleIntent(new Intent(app, CallLogNotificationService.class).putExtra("NOTIFICATION_BUNDLE", bundle));
        }
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Zero notifications went through the manager, so neither action posted.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void deleteActionMarksTheListedCallsAsOldForTheCurrentUserOnly() {
        Intent delete = new Intent("com.samsung.android.dialer.ACTION_DELETE_MISSED_CALL_NOTIFICATION")
                .putExtra("MISSED_CALL_USER_ID", 0)
                .putExtra("MISSED_CALL_COUNT", 2)
                .putExtra("MISSED_CALL_CALLID_LIST", new long[]{11L, 12L});
        // For user 0 the receiver forwards the id list unchanged.
        new MissedCallDeleteActionReceiver().onReceive(app, delete);
        Bundle bundle = startedServiceBundle();
        assertEquals("ACTION_MARK_NEW_MISSED_CALLS_AS_OLD", bundle.getString("notification_action"));
        assertArrayEquals(new long[]{11L, 12L}, bundle.getLongArray("MISSED_CALL_CALLID_LIST"));

        // The service queues those ids for removal as the intent arrives.
        CallLogNotificationService service = Robolectric.buildService(CallLogNotificationService.class).create().get();
        // onStart is where the listed ids enter the shared delete queue; 1 is the start id.
        service.onStart(new Intent(app, CallLogNotificationService.class).putExtra("NOTIFICATION_BUNDLE", bundle), 1);
        // Reads the shared queue while holding its lock.
        synchronized (AbstractMissedCallNotifier.deleteQueue) {
            assertTrue(AbstractMissedCallNotifier.deleteQueue.items.contains(11L));
            assertTrue(AbstractMissedCallNotifier.deleteQueue.items.contains(12L));
        }

        // The same intent with user id 95 leads the receiver to start no service.
        delete.putExtra("MISSED_CALL_USER_ID", 95);
        new MissedCallDeleteActionReceiver().onReceive(app, delete);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theMissedCallNotificationsMessageButtonReadsAsAWord() throws Exception {
        MissedCallData call = new MissedCallData();
        call.setCallId(52L);
        call.setTitle("Kim Minji");
        call.setUgc("01055556666");
        call.setIcon(R.drawable.ic_message_btn_vd_theme_24);
        call.setMessageAvailable(true);
        // Posts straight through MissedCallServiceImpl, with no service or call log involved; the
        // tag is built from user 0 and call id 52.
        new MissedCallServiceImpl(app).notifyMissedCalls(call, false);

        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification("0:52", 3);
        assertEquals(1, posted.actions.length);
        // With message available, the single action is the message button, titled with the
        // notification_missedCall_message string.
        assertEquals(app.getString(R.string.notification_missedCall_message), posted.actions[0].title.toString());
    }
}
