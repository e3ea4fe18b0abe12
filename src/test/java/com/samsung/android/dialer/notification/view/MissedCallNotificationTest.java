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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.UserHandle;
import android.telecom.TelecomManager;
import app.UserManagerHelper;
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
import org.robolectric.shadows.ShadowTelecomManager;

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
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        UserManagerHelper.INSTANCE.getUserManagerSource().getUserUnlockMonitor().setUserUnlocked(true);
        synchronized (AbstractMissedCallNotifier.deleteQueue) {
            AbstractMissedCallNotifier.deleteQueue.items.clear();
        }
    }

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
        assertFalse(network.getBoolean("IS_ON_DEVICE_VM", true));

        new CallLogNotificationCustomReceiver().onReceive(app,
                new Intent("com.samsung.android.intent.action.ON_DEVICE_VOICEMAIL_NOTIFICATION"));
        Bundle onDevice = startedServiceBundle();
        assertEquals("ACTION_RECEIVE_NEW_VOICE_MAILS", onDevice.getString("notification_action"));
        assertTrue(onDevice.getBoolean("IS_ON_DEVICE_VM"));

        new CallLogNotificationCustomReceiver().onReceive(app, new Intent("some.other.ACTION"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void serviceShowsTheMissedCallNotificationBeforeTheUserUnlocks() {
        UserManagerHelper.INSTANCE.getUserManagerSource().getUserUnlockMonitor().setUserUnlocked(false);
        Bundle bundle = new Bundle();
        bundle.putString("notification_action", "ACTION_RECEIVE_NEW_MISSED_CALLS");
        bundle.putInt("MISSED_CALL_COUNT", 3);
        Intent intent = new Intent(app, CallLogNotificationService.class).putExtra("NOTIFICATION_BUNDLE", bundle);
        CallLogNotificationService service = Robolectric.buildService(CallLogNotificationService.class, intent)
                .create().get();
        service.onHandleIntent(intent);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("missedCall", notification.getChannelId());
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
        for (String action : new String[]{"ACTION_RECEIVE_NEW_MISSED_CALLS", "ACTION_RECEIVE_NEW_VOICE_MAILS"}) {
            Bundle bundle = new Bundle();
            bundle.putString("notification_action", action);
            service.onHandleIntent(new Intent(app, CallLogNotificationService.class).putExtra("NOTIFICATION_BUNDLE", bundle));
        }
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void deleteActionMarksTheListedCallsAsOldForTheCurrentUserOnly() {
        Intent delete = new Intent("com.samsung.android.dialer.ACTION_DELETE_MISSED_CALL_NOTIFICATION")
                .putExtra("MISSED_CALL_USER_ID", 0)
                .putExtra("MISSED_CALL_COUNT", 2)
                .putExtra("MISSED_CALL_CALLID_LIST", new long[]{11L, 12L});
        new MissedCallDeleteActionReceiver().onReceive(app, delete);
        Bundle bundle = startedServiceBundle();
        assertEquals("ACTION_MARK_NEW_MISSED_CALLS_AS_OLD", bundle.getString("notification_action"));
        assertArrayEquals(new long[]{11L, 12L}, bundle.getLongArray("MISSED_CALL_CALLID_LIST"));

        // The service queues those ids for removal as the intent arrives.
        CallLogNotificationService service = Robolectric.buildService(CallLogNotificationService.class).create().get();
        service.onStart(new Intent(app, CallLogNotificationService.class).putExtra("NOTIFICATION_BUNDLE", bundle), 1);
        synchronized (AbstractMissedCallNotifier.deleteQueue) {
            assertTrue(AbstractMissedCallNotifier.deleteQueue.items.contains(11L));
            assertTrue(AbstractMissedCallNotifier.deleteQueue.items.contains(12L));
        }

        delete.putExtra("MISSED_CALL_USER_ID", 95);
        new MissedCallDeleteActionReceiver().onReceive(app, delete);
        assertNull(shadowOf(app).getNextStartedService());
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
        assertEquals(Uri.parse("sms:*775551234"), shadowOf(activity).getNextStartedActivity().getData());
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
        shadowOf(Looper.getMainLooper()).idle();

        Bundle bundle = startedServiceBundle();
        assertEquals("ACTION_MARK_NEW_MISSED_CALLS_AS_OLD", bundle.getString("notification_action"));
        assertEquals(9L, bundle.getLong("MISSED_CALL_CALLID"));
        ShadowTelecomManager.OutgoingCallRecord call =
                shadowOf(app.getSystemService(TelecomManager.class)).getOnlyOutgoingCall();
        assertEquals(Uri.fromParts("tel", "01012345678", null), call.address);
        assertTrue(activity.isFinishing());
    }

    /** The system call log, as the notifier reads it: one new, unread missed call. */
    public static class MissedCallLog extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            System.out.println("QUERY " + uri + " " + selection);
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "_id": row[i] = 41L; break;
                    case "number": row[i] = "01055556666"; break;
                    case "formatted_number": row[i] = "010-5555-6666"; break;
                    case "name": row[i] = "Kim Minji"; break;
                    case "type": row[i] = 3; break;
                    case "new": row[i] = 1; break;
                    case "is_read": row[i] = 0; break;
                    case "date": row[i] = 1_700_000_000_000L; break;
                    case "presentation": row[i] = 1; break;
                    default: row[i] = null;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void serviceShowsTheNewMissedCallFromTheCallLog() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Robolectric.setupContentProvider(MissedCallLog.class, "logs");
        Robolectric.setupContentProvider(MissedCallLog.class, "0@logs");
        Robolectric.setupContentProvider(MissedCallLog.class, "call_log_shadow");
        System.out.println("DIRECT " + app.getContentResolver().query(Uri.parse("content://0@logs/call"), new String[]{"number"}, null, null, null));
        Bundle bundle = new Bundle();
        bundle.putString("notification_action", "ACTION_RECEIVE_NEW_MISSED_CALLS");
        bundle.putInt("MISSED_CALL_COUNT", 1);
        bundle.putInt("MISSED_CALL_USER_ID", 0);
        Intent intent = new Intent(app, CallLogNotificationService.class).putExtra("NOTIFICATION_BUNDLE", bundle);
        CallLogNotificationService service = Robolectric.buildService(CallLogNotificationService.class, intent)
                .create().get();
        service.onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            System.out.println("POSTED " + n + " " + n.extras);
        }
    }
}
