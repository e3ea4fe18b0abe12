/*
 * Runs CallLogNotificationService with the user unlocked against a fake system call log holding
 * one new missed call, id 41. It checks the notification built from that call and its buttons.
 * MissedCallLog answers every query with that single row and drops writes, so each run of the
 * service posts the same call. postTheMissedCall runs a fresh service and returns the call's
 * notification, and action finds a button by its title string. The message-button test changes
 * TelephonyManager state between two posts so the button can be seen to follow SMS capability on a
 * single-SIM phone.
 */
package com.samsung.android.dialer.notification.view;

import static com.samsung.android.dialer.FirstScreenLauncher.forgetLazySchedulers;
import static org.junit.Assert.assertEquals;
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
import android.telephony.TelephonyManager;
import com.samsung.android.dialer.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The missed-call notification shown for a new missed call read from the system call log (user unlocked). */
@RunWith(RobolectricTestRunner.class)
public class MissedCallShowTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
        // Trampolines run the notifier's Rx work on the test thread during onHandleIntent.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Called after the handlers are set and again after the reset in tearDown.
        forgetLazySchedulers();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        forgetLazySchedulers();
    }

    /** The system call log, as the notifier reads it: one new, unread missed call. */
    public static class MissedCallLog extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, selection, args and order, so any query, filtered or not, returns
            // this one row in the requested column order.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Fills the known columns by name; type 3 with new 1 and is_read 0 gives a new,
                // unread row, and any other column is null.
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
            // Writes are dropped and report zero rows, so marking a call old never hides the row
            // from later queries.
            return 0;
        }
    }

    @Test
    public void serviceShowsTheNewMissedCallFromTheCallLog() {
        // The notifier reads the user-prefixed authority, content://0@logs/call.
        Robolectric.setupContentProvider(MissedCallLog.class, "0@logs");
        // Registered under both user-0 authorities so that whichever one the notifier reads
        // returns the row.
        Robolectric.setupContentProvider(MissedCallLog.class, "0@call_log_shadow");
        Bundle bundle = new Bundle();
        bundle.putString("notification_action", "ACTION_RECEIVE_NEW_MISSED_CALLS");
        bundle.putInt("MISSED_CALL_COUNT", 1);
        bundle.putInt("MISSED_CALL_USER_ID", 0);
        Intent intent = new Intent(app, CallLogNotificationService.class).putExtra("NOTIFICATION_BUNDLE", bundle);
        CallLogNotificationService service = Robolectric.buildService(CallLogNotificationService.class, intent)
                .create().get();
        // Called directly because create() runs only onCreate; the looper idle afterward runs the
        // work queued on the main thread.
        service.onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // One notification per call, tagged user:call id, under the group summary; call back and message buttons.
        Notification missed = shadowOf(manager).getNotification("0:41", 3);
        assertEquals(app.getString(R.string.notification_missedCallTitle),
                missed.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Kim Minji", missed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("missedCall", missed.getChannelId());
        // Two buttons: call back and message.
        assertEquals(2, missed.actions.length);
        // Two notifications in all: this call and the group summary.
        assertEquals(2, shadowOf(manager).size());
    }

    private Notification postTheMissedCall() {
        Bundle bundle = new Bundle();
        bundle.putString("notification_action", "ACTION_RECEIVE_NEW_MISSED_CALLS");
        bundle.putInt("MISSED_CALL_COUNT", 1);
        bundle.putInt("MISSED_CALL_USER_ID", 0);
        Intent intent = new Intent(app, CallLogNotificationService.class).putExtra("NOTIFICATION_BUNDLE", bundle);
        // A new service is built on every call, so each repost goes through onCreate again.
        Robolectric.buildService(CallLogNotificationService.class, intent).create().get().onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the call's notification by tag 0:41 and id 3.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification("0:41", 3);
    }

    /**
     * Returns the action whose title equals the given string resource, or null when none matches.
     */
    private Notification.Action action(Notification notification, int title) {
        for (Notification.Action action : notification.actions) {
            if (app.getString(title).equals(action.title.toString())) {
                return action;
            }
        }
        return null;
    }

    @Test
    public void aSingleSimPhoneThatSendsMessagesGetsTheMessageButtonWhichTextsTheCaller() {
        Robolectric.setupContentProvider(MissedCallLog.class, "0@logs");
        Robolectric.setupContentProvider(MissedCallLog.class, "0@call_log_shadow");
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // One active modem plus SMS capability is the setup under which the message button is
        // expected.
        shadowOf(telephony).setActiveModemCount(1);
        shadowOf(telephony).setIsSmsCapable(true);

        // One SIM, no call and message continuity: the button shows because the phone can send messages.
        Notification.Action message = action(postTheMissedCall(), R.string.notification_missedCall_message);
        // The button's PendingIntent opens NotificationActionActivity with the caller's number and
        // call id.
        Intent button = shadowOf(message.actionIntent).getSavedIntent();
        assertEquals(NotificationActionActivity.class.getName(), button.getComponent().getClassName());
        assertEquals("01055556666", button.getStringExtra("MISSED_CALL_NUMBER"));
        assertEquals(41L, button.getLongExtra("MISSED_CALL_CALLID", -1));

        // Pressing it opens messaging to the caller's own number and marks that missed call old.
        NotificationActionActivity activity = Robolectric.buildActivity(NotificationActionActivity.class, button)
                .create().get();
        // Creating the activity with the button's intent stands in for the press.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("sms:01055556666"), sms.getData());
        // The mark-old start is read directly here, without the component check that the helpers
        // in the other tests make.
        Bundle marked = shadowOf(app).getNextStartedService().getBundleExtra("NOTIFICATION_BUNDLE");
        assertEquals("ACTION_MARK_NEW_MISSED_CALLS_AS_OLD", marked.getString("notification_action"));
        assertEquals(41L, marked.getLong("MISSED_CALL_CALLID"));
        assertTrue(activity.isFinishing());

        // A phone that cannot send messages (and has no continuity) keeps call back but gets no message button.
        app.getSystemService(NotificationManager.class).cancelAll();
        shadowOf(telephony).setIsSmsCapable(false);
        Notification again = postTheMissedCall();
        assertNull(action(again, R.string.notification_missedCall_message));
        // Only call back is left, so the action count drops from 2 to 1.
        assertEquals(1, again.actions.length);
        assertEquals(app.getString(R.string.notification_missedCall_call_back), again.actions[0].title.toString());
    }
}
