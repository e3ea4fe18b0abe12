/*
 * Runs CallLogNotificationService against a fake call log that holds two new missed calls and
 * follows the group through three steps: posting, deleting one call's notification, and a zero
 * count from telecom. The TwoMissedCalls provider serves the unread rows and records every update.
 * Ids it has marked read drop out of later queries, so both the notifications and the call-log
 * writes can be checked after each onHandleIntent. The main looper is idled after every step
 * before NotificationManager is read. The provider's static lists, the notifier's delete queue and
 * isDeletingAll are cleared around each test so that one run does not see another's leftovers.
 */
package com.samsung.android.dialer.notification.view;

import static com.samsung.android.dialer.FirstScreenLauncher.forgetLazySchedulers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.service.notification.StatusBarNotification;
import com.samsung.android.dialer.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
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
 * Several new missed calls in the call log: one notification per call under one group summary that carries the
 * count; deleting one call's notification removes only it and marks only that call read in the call log; telecom's
 * "no missed calls" clears the whole group and marks every new missed call read.
 */
@RunWith(RobolectricTestRunner.class)
public class MissedCallGroupTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
        // Both the io and the computation schedulers become trampolines, so Rx work the notifier
        // schedules runs on the calling thread within onHandleIntent.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Called after the handlers are installed and again after RxJavaPlugins.reset in tearDown,
        // so it brackets each test around the scheduler swap.
        forgetLazySchedulers();
        // The provider's records are static and survive between tests, so both are emptied;
        // clearing read brings both calls back as new.
        TwoMissedCalls.updates.clear();
        TwoMissedCalls.read.clear();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        forgetLazySchedulers();
        // isDeletingAll and deleteQueue are static on AbstractMissedCallNotifier and this test
        // drives the delete path, so both are reset; the queue is emptied under its own lock, the
        // same lock the test body holds when it adds to it.
        AbstractMissedCallNotifier.isDeletingAll.set(false);
        synchronized (AbstractMissedCallNotifier.deleteQueue) {
            AbstractMissedCallNotifier.deleteQueue.items.clear();
        }
    }

    /**
     * The user's call log as the notifier reads it: two new missed calls, 41 (older) and 42, until they are marked
     * read; the updates are kept.
     */
    public static class TwoMissedCalls extends ContentProvider {
        /**
         * Each update is recorded as authority|new,is_read|selection, for example 0@logs|0,1|new =
         * 1 AND type IN (3,1250) AND _id IN (41).
         */
        static final List<String> updates = new ArrayList<>();
        /**
         * Call ids that update has marked read; query leaves these rows out.
         */
        static final java.util.Set<Long> read = new java.util.HashSet<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor covers exactly the requested projection. The uri, selection, args and
            // order are ignored, so every query sees the same rows, 42 and then 41, minus any ids
            // in read.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!read.contains(42L)) {
                cursor.addRow(row(projection, 42L, "01077778888", "Lee Jiwoo", 1_700_000_100_000L));
            }
            if (!read.contains(41L)) {
                cursor.addRow(row(projection, 41L, "01055556666", "Kim Minji", 1_700_000_000_000L));
            }
            return cursor;
        }

        /**
         * Fills each requested column by name: type 3, new 1, is_read 0 and presentation 1 for
         * both calls, and null for any other column.
         */
        private static Object[] row(String[] projection, long id, String number, String name, long date) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "_id": row[i] = id; break;
                    case "number": row[i] = number; break;
                    case "name": row[i] = name; break;
                    case "type": row[i] = 3; break;
                    case "new": row[i] = 1; break;
                    case "is_read": row[i] = 0; break;
                    case "date": row[i] = date; break;
                    case "presentation": row[i] = 1; break;
                    default: row[i] = null;
                }
            }
            return row;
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
            // Records the values written so the test can check that a mark sets new to 0 and
            // is_read to 1, and which selection it used.
            updates.add(uri.getAuthority() + "|" + values.getAsInteger("new") + "," + values.getAsInteger("is_read")
                    + "|" + selection);
            // A selection holding _id IN (...) marks only those ids, and adding 8 skips the eight
            // characters of that clause's opening. For ... _id IN (41) the substring is 41, so
            // only 41 is added to read. Without the clause, both calls are marked.
            int ids = selection.indexOf("_id IN (");
            if (ids < 0) {
                read.add(41L);
                read.add(42L);
            } else {
                for (String id : selection.substring(ids + 8, selection.indexOf(')', ids)).split(",")) {
                    read.add(Long.parseLong(id.trim()));
                }
            }
            // Reports one row changed, whatever was matched.
            return 1;
        }
    }

    /**
     * Wraps a bundle in the intent the service reads, under NOTIFICATION_BUNDLE.
     */
    private static Intent serviceIntent(Bundle bundle) {
        return new Intent(RuntimeEnvironment.getApplication(), CallLogNotificationService.class)
                .putExtra("NOTIFICATION_BUNDLE", bundle);
    }

    /**
     * Builds the ACTION_RECEIVE_NEW_MISSED_CALLS bundle for user 0 with the given count; a count
     * of 0 is telecom's no-missed-calls case.
     */
    private static Bundle missedCalls(int count) {
        Bundle bundle = new Bundle();
        bundle.putString("notification_action", "ACTION_RECEIVE_NEW_MISSED_CALLS");
        bundle.putInt("MISSED_CALL_COUNT", count);
        bundle.putInt("MISSED_CALL_USER_ID", 0);
        return bundle;
    }

    /**
     * Collects the tags of active notifications; calls are tagged userId:callId, which the asserts
     * use to tell the calls apart from the summary.
     */
    private static List<String> tags(NotificationManager manager) {
        List<String> tags = new ArrayList<>();
        for (StatusBarNotification sbn : manager.getActiveNotifications()) {
            tags.add(sbn.getTag());
        }
        return tags;
    }

    @Test
    public void eachCallIsNotifiedUnderOneSummaryAndDeletingOneMarksOnlyItRead() {
        // The same provider class is registered under both user-0 authorities and shares its
        // static state, so whichever one the notifier reads shows the two calls.
        Robolectric.setupContentProvider(TwoMissedCalls.class, "0@logs");
        Robolectric.setupContentProvider(TwoMissedCalls.class, "0@call_log_shadow");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        CallLogNotificationService service = Robolectric.buildService(CallLogNotificationService.class).create().get();

        service.onHandleIntent(serviceIntent(missedCalls(2)));
        shadowOf(Looper.getMainLooper()).idle();

        // The summary's tag joins -1 with the summary resource id; getNotification needs both a
        // tag and an id, and every lookup here uses id 3.
        String summaryTag = "-1:" + R.id.notification_missed_call_summary;
        List<String> posted = tags(manager);
        // Two calls plus the summary; posting alone writes nothing to the call log, as checked
        // below.
        assertEquals(posted.toString(), 3, posted.size());
        assertTrue(posted.toString(), posted.contains("0:41") && posted.contains("0:42") && posted.contains(summaryTag));
        Notification summary = shadowOf(manager).getNotification(summaryTag, 3);
        assertTrue(summary.isGroupSummary());
        assertEquals("default_missed_call_group", summary.getGroup());
        // The summary's missed count, read through SemNotificationCompat, is the 2 calls.
        assertEquals(2, com.samsung.android.sem.SemNotificationCompat.getSemMissedCount(summary));
        Notification first = shadowOf(manager).getNotification("0:41", 3);
        assertEquals("default_missed_call_group", first.getGroup());
        // Each call's text is the caller's name from its call-log row.
        assertEquals("Kim Minji", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Lee Jiwoo", shadowOf(manager).getNotification("0:42", 3).extras
                .getCharSequence(Notification.EXTRA_TEXT).toString());
        // Swiping a call's notification away sends the delete intent for that call.
        assertNotNull(first.deleteIntent);
        // The swipe-away intent names the delete action and call 41 only; the call log has not
        // been written yet.
        Intent delete = shadowOf(first.deleteIntent).getSavedIntent();
        assertEquals("com.samsung.android.dialer.ACTION_DELETE_MISSED_CALL_NOTIFICATION", delete.getAction());
        assertEquals(41L, delete.getLongExtra("MISSED_CALL_CALLID", -1));
        assertTrue(TwoMissedCalls.updates.isEmpty());

        // The delete intent reaches the service (which queues the id as the intent arrives).
        new MissedCallDeleteActionReceiver().onReceive(app, delete);
        // Takes the service start the receiver made, so it can be handed to onHandleIntent
        // directly instead of going through onStart.
        Intent started = shadowOf(app).getNextStartedService();
        synchronized (AbstractMissedCallNotifier.deleteQueue) {
            // MissedCallNotificationTest shows that onStart is where the ids enter the queue;
            // onHandleIntent is called directly below, so the id is added here by hand.
            AbstractMissedCallNotifier.deleteQueue.items.add(41L);
        }
        service.onHandleIntent(started);
        shadowOf(Looper.getMainLooper()).idle();

        posted = tags(manager);
        assertEquals(posted.toString(), 2, posted.size());
        assertTrue(posted.toString(), posted.contains("0:42") && posted.contains(summaryTag));
        assertEquals(1, TwoMissedCalls.updates.size());
        // The mark is limited by _id to call 41, so call 42 stays new; the string is compared
        // whole, spacing included.
        assertEquals("0@logs|0,1|new = 1 AND type IN (3,1250) AND _id IN (41)", TwoMissedCalls.updates.get(0));

        // Telecom reports no missed calls left: the group goes and every new missed call is marked read.
        service.onHandleIntent(serviceIntent(missedCalls(0)));
        // The zero count clears the summary together with the remaining call's notification.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tags(manager).toString(), tags(manager).isEmpty());
        assertEquals(TwoMissedCalls.updates.toString(), 2, TwoMissedCalls.updates.size());
        // This second update is the mark-all, and it has no _id clause, so the provider marks both
        // ids read; only its prefix and type clause are checked.
        String markAll = TwoMissedCalls.updates.get(1);
        assertTrue(markAll, markAll.startsWith("0@logs|0,1|new = 1 AND ") && markAll.contains("type IN (3, 1250)"));
        assertTrue(markAll, !markAll.contains("_id"));
    }
}
