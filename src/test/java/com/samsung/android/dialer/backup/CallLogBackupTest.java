/*
 * Robolectric tests of call log backup and restore: the receiver turns each recognised request
 * into a started-service intent for CallLogBNRQuabeBexService, which the tests build and start by
 * hand. The service answers with broadcasts, which awaitBroadcast polls for because its work may
 * run on another thread. RecordingCallLogProvider stands in for the device's call log, and
 * twoCallsInTheCallLog seeds it with two rows. The round-trip tests run a backup, empty the
 * provider's static list, run a restore from the same save path and check the result with
 * assertRestored. That static list is shared by every test in this class, so each seeding step
 * clears it first.
 */
package com.samsung.android.dialer.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import app.calllog2.BelraRelDataSource;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Call log backup and restore requested by Smart Switch: the receiver hands the request to the service. */
@RunWith(RobolectricTestRunner.class)
public class CallLogBackupTest {
    /**
     * Sent to the receiver as the request, and expected unchanged as the action of the forwarded
     * service intent.
     */
    private static final String PREPARE = "com.samsung.android.intent.action.REQUEST_PREPARE_OSMOSIS_CALL_LOGS";
    /**
     * shadowOf(app) records the started services and sent broadcasts for this whole test, and the
     * assertions below read them from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so schedulers the app resolves after this point run their work inline
     * on the calling thread.
     */
    @Before
    public void runBackgroundWorkInline() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        // Puts the real scheduler handlers back so that later tests in the same JVM do not inherit
        // the trampoline.
        RxJavaPlugins.reset();
    }

    /**
     * The service works on the app's background scheduler; the app may have built that scheduler before the test
     * could make it inline, so wait (at most 5 s) for the answer broadcast.
     */
    private Intent awaitBroadcast(String action) throws InterruptedException {
        // 250 rounds with a 20 ms sleep each bound the wait at about 5 s.
        for (int i = 0; i < 250; i++) {
            // Runs the tasks queued on the main looper, so that work posted there (such as a
            // broadcast sent from the main thread) is recorded before the scan.
            shadowOf(Looper.getMainLooper()).idle();
            // The service's thread may still send its progress broadcasts: read a copy of the list (toArray
            // does not fail on another thread's add, as an iterator does), skipping a slot not yet filled.
            for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
                if (intent != null && action.equals(intent.getAction())) {
                    return intent;
                }
            }
            Thread.sleep(20);
        }
        // Reached only after every round passes without a matching action.
        throw new AssertionError("no broadcast " + action);
    }

    @Test
    public void prepareRequestIsAnsweredToSmartSwitch() throws Exception {
        // The receiver is called directly, so forwarding only records a started service; nothing
        // runs the service yet.
        new CallLogBNRQuabeBexReceiver().onReceive(app, new Intent(PREPARE).putExtra("SESSION_KEY", "k"));
        // getNextStartedService takes the intent off the recorded queue, so a second call would
        // return the next one or null.
        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals(CallLogBNRQuabeBexService.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(PREPARE, forwarded.getAction());
        assertEquals("k", forwarded.getStringExtra("SESSION_KEY"));

        // create() runs onCreate only; onStartCommand is called by hand below so that its return
        // value can be checked.
        CallLogBNRQuabeBexService service = Robolectric.buildService(CallLogBNRQuabeBexService.class, forwarded)
                .create().get();
        // START_NOT_STICKY means the system does not restart the service after killing it with
        // this command pending.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(forwarded, 0, 1));

        Intent response = awaitBroadcast("com.samsung.android.intent.action.RESPONSE_PREPARE_OSMOSIS_CALL_LOGS");
        assertEquals("com.sec.android.easyMover", response.getPackage());
        assertEquals("PREPARE_BACKUP", response.getStringExtra("PREPARE_TYPE"));
        // Only the presence of the availability extra and the error-code extra is asserted here,
        // not their values.
        assertTrue(response.hasExtra("IS_AVAILABLE_BNR"));
        assertTrue(response.hasExtra("BNR_ERROR_CODE"));
    }

    @Test
    public void legacyRestoreActionIsForwardedAndUnknownActionIsNot() {
        CallLogBNRQuabeBexReceiver receiver = new CallLogBNRQuabeBexReceiver();
        // An action the receiver does not handle starts nothing, so the queue yields null.
        receiver.onReceive(app, new Intent("com.example.SOMETHING_ELSE"));
        assertNull(shadowOf(app).getNextStartedService());

        // The older restore action is still recognised and forwarded to the same service.
        receiver.onReceive(app, new Intent("com.sec.android.intent.action.REQUEST_RESTORE_CALLLOG"));
        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals(CallLogBNRQuabeBexService.class.getName(), forwarded.getComponent().getClassName());
    }

    @Test
    public void legacyRestoreWithoutACallLogProviderAnswersFailureAndStops() throws Exception {
        // An empty directory in the cache is the save path; this test registers no call log
        // provider.
        java.io.File backup = new java.io.File(app.getCacheDir(), "calllog_backup");
        backup.mkdirs();
        // setClass sends the request straight to the service, skipping the receiver.
        Intent restore = new Intent("com.sec.android.intent.action.REQUEST_RESTORE_CALLLOG")
                .setClass(app, CallLogBNRQuabeBexService.class)
                .putExtra("SAVE_PATH", backup.getAbsolutePath())
                .putExtra("SOURCE", "SmartSwitch")
                .putExtra("EXPORT_SESSION_TIME", "20261216")
                .putExtra("SESSION_KEY", "key");
        CallLogBNRQuabeBexService service = Robolectric.buildService(CallLogBNRQuabeBexService.class, restore)
                .create().get();
        service.onStartCommand(restore, 0, 1);

        Intent response = awaitBroadcast("com.samsung.android.intent.action.RESPONSE_RESTORE_CALLLOG");
        // No call log provider on this device: backup and restore are off (result 1, error 4), nothing is read.
        assertEquals("com.sec.android.easyMover", response.getPackage());
        // The -1 default tells a missing extra apart from a real 0 or 1.
        assertEquals(1, response.getIntExtra("RESULT", -1));
        assertEquals(4, response.getIntExtra("ERR_CODE", -1));
        // The request's SOURCE and EXPORT_SESSION_TIME extras are echoed back unchanged in the
        // response.
        assertEquals("SmartSwitch", response.getStringExtra("SOURCE"));
        assertEquals("20261216", response.getStringExtra("EXPORT_SESSION_TIME"));
        // Polls for at most 50 rounds of 20 ms, about 1 s.
        for (int i = 0; i < 50 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20); // stopSelf follows the answer on the worker thread
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * The device's call log, as far as a backup reads it and a restore writes it: every inserted row is kept, and a
     * query of all columns of the calls gives them back (the table's columns are at least those a backup reads).
     */
    public static class RecordingCallLogProvider extends android.content.ContentProvider {
        /**
         * Static, so the provider instances set up under both authorities share one list. Tests
         * seed it and read it directly, and each one must clear it first.
         */
        static final java.util.List<android.content.ContentValues> inserted = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args,
                String order) {
            // Only a query for all columns of the "/call" path returns rows. Any other query gets
            // an empty cursor with the asked columns, or just "_id" when none are asked.
            if (projection != null || !uri.getPath().equals("/call")) {
                return new android.database.MatrixCursor(projection == null ? new String[]{"_id"} : projection);
            }
            // The cursor's columns are the call log columns the data source reads, then "_id" and
            // "countryiso", then the tag data columns.
            java.util.List<String> columns = new java.util.ArrayList<>(java.util.Arrays.asList(
                    BelraRelDataSource.Companion.getCallLogColumns()));
            columns.addAll(java.util.Arrays.asList("_id", "countryiso"));
            columns.addAll(java.util.Arrays.asList(BelraRelDataSource.Companion.getTagDataColumns()));
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns.toArray(new String[0]));
            for (android.content.ContentValues row : inserted) {
                Object[] values = new Object[columns.size()];
                for (int i = 0; i < values.length; i++) {
                    // ContentValues.get gives null for a missing key, so a seeded row with five
                    // values leaves every other column null.
                    values[i] = row.get(columns.get(i));
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // The row is copied into a new ContentValues, so later changes to the caller's object
            // do not alter what was recorded.
            inserted.add(new android.content.ContentValues(values));
            // The new id is the list size after the add: the first insert gets 1, the second gets
            // 2.
            return android.content.ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows affected.
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Two calls in the device's call log; returns them as number, date, duration, type. */
    private String[][] twoCallsInTheCallLog() {
        // Registers a provider for the call log authority with the package manager. The failure
        // test lacks this, and gets result 1 and error 4.
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = android.provider.CallLog.AUTHORITY;
        info.name = RecordingCallLogProvider.class.getName();
        info.packageName = "com.android.providers.contacts";
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        // Clears rows left by an earlier test, since the list is static.
        RecordingCallLogProvider.inserted.clear();
        // The device's call log: found under the platform authority, written under its own ("logs").
        Robolectric.setupContentProvider(RecordingCallLogProvider.class, android.provider.CallLog.AUTHORITY);
        Robolectric.setupContentProvider(RecordingCallLogProvider.class, "logs");

        // Two calls in the call log.
        String[][] calls = {{"01012345678", "1765843200000", "42", "1"}, {"01099998888", "1765846800000", "0", "3"}};
        for (String[] call : calls) {
            android.content.ContentValues row = new android.content.ContentValues();
            row.put("number", call[0]);
            row.put("date", Long.parseLong(call[1]));
            row.put("duration", Long.parseLong(call[2]));
            row.put("type", Integer.parseInt(call[3]));
            // Ids follow the list size, giving 1 and 2, as insert would.
            row.put("_id", RecordingCallLogProvider.inserted.size() + 1);
            RecordingCallLogProvider.inserted.add(row);
        }
        return calls;
    }

    private void assertRestored(String[][] calls) {
        // Exactly two rows: the restore must insert each backed-up call once and nothing else.
        assertEquals(2, RecordingCallLogProvider.inserted.size());
        for (int i = 0; i < calls.length; i++) {
            android.content.ContentValues row = RecordingCallLogProvider.inserted.get(i);
            assertEquals(calls[i][0], row.getAsString("number"));
            // Long.valueOf parses the stored string so it can be compared with the row's Long.
            assertEquals(Long.valueOf(calls[i][1]), row.getAsLong("date"));
            assertEquals(Long.valueOf(calls[i][2]), row.getAsLong("duration"));
            assertEquals(Integer.valueOf(calls[i][3]), row.getAsInteger("type"));
        }
    }

    @Test
    public void legacyBackupOfTwoCallsRestoresIntoAnEmptyCallLog() throws Exception {
        String[][] calls = twoCallsInTheCallLog();

        // Smart Switch asks (through the receiver) for a backup into its save path, encrypted with its session key.
        java.io.File backup = new java.io.File(app.getCacheDir(), "calllog_backup");
        backup.mkdirs();
        // A request with the save path, the session key and the source, sent through the receiver
        // as the device would send it.
        new CallLogBNRQuabeBexReceiver().onReceive(app, new Intent("com.sec.android.intent.action.REQUEST_BACKUP_CALLLOG")
                .putExtra("SAVE_PATH", backup.getAbsolutePath()).putExtra("SESSION_KEY", "key").putExtra("SOURCE", "SmartSwitch"));
        Intent request = shadowOf(app).getNextStartedService();
        // Starts the forwarded intent, extras included.
        Robolectric.buildService(CallLogBNRQuabeBexService.class, request).create().get().onStartCommand(request, 0, 1);
        Intent backedUp = awaitBroadcast("com.samsung.android.intent.action.RESPONSE_BACKUP_CALLLOG");
        assertEquals("com.sec.android.easyMover", backedUp.getPackage());
        // A successful backup answers with result 0 and error code 0.
        assertEquals(0, backedUp.getIntExtra("RESULT", -1));
        assertEquals(0, backedUp.getIntExtra("ERR_CODE", -1));
        assertEquals("SmartSwitch", backedUp.getStringExtra("SOURCE"));

        // On a phone with an empty call log, the restore of that save path brings both calls back.
        RecordingCallLogProvider.inserted.clear();
        // Uses the same save path and session key as the backup, and targets the service directly.
        Intent restore = new Intent("com.sec.android.intent.action.REQUEST_RESTORE_CALLLOG")
                .setClass(app, CallLogBNRQuabeBexService.class)
                .putExtra("SAVE_PATH", backup.getAbsolutePath())
                .putExtra("SESSION_KEY", "key")
                .putExtra("SOURCE", "SmartSwitch");
        CallLogBNRQuabeBexService service = Robolectric.buildService(CallLogBNRQuabeBexService.class, restore)
                .create().get();
        service.onStartCommand(restore, 0, 1);

        Intent response = awaitBroadcast("com.samsung.android.intent.action.RESPONSE_RESTORE_CALLLOG");
        // The restore must report success before the inserted rows are checked.
        assertEquals(0, response.getIntExtra("RESULT", -1));
        assertRestored(calls);
    }

    @Test
    public void osmosisBackupOfTwoCallsRestoresIntoAnEmptyCallLog() throws Exception {
        String[][] calls = twoCallsInTheCallLog();

        // Smart Switch asks (through the receiver) for an osmosis backup: CallLogArray files under the save path.
        java.io.File backup = new java.io.File(app.getCacheDir(), "calllog_osmosis");
        backup.mkdirs();
        new CallLogBNRQuabeBexReceiver().onReceive(app, new Intent(
                "com.samsung.android.intent.action.REQUEST_BACKUP_OSMOSIS_CALL_LOGS").putExtra("SAVE_PATH",
                backup.getAbsolutePath()).putExtra("SESSION_KEY", "key").putExtra("SOURCE", "SmartSwitch"));
        Intent request = shadowOf(app).getNextStartedService();
        Robolectric.buildService(CallLogBNRQuabeBexService.class, request).create().get().onStartCommand(request, 0, 1);
        Intent backedUp = awaitBroadcast("com.samsung.android.intent.action.RESPONSE_BACKUP_OSMOSIS_CALL_LOGS");
        assertEquals("com.sec.android.easyMover", backedUp.getPackage());
        assertEquals(0, backedUp.getIntExtra("RESULT", -1));
        assertEquals(0, backedUp.getIntExtra("ERR_CODE", -1));
        // The response's SUCCESS_ITEM_CNT bundle counts both seeded rows under CALL_LOGS.
        assertEquals(2, backedUp.getBundleExtra("SUCCESS_ITEM_CNT").getInt("CALL_LOGS"));

        // The osmosis restore of that save path into an empty call log brings both calls back.
        RecordingCallLogProvider.inserted.clear();
        // The restore is told to expect 2 call log items, matching the count the backup reported.
        android.os.Bundle count = new android.os.Bundle();
        count.putInt("CALL_LOGS", 2);
        Intent restore = new Intent("com.samsung.android.intent.action.REQUEST_RESTORE_OSMOSIS_CALL_LOGS")
                .setClass(app, CallLogBNRQuabeBexService.class).putExtra("SAVE_PATH", backup.getAbsolutePath())
                .putExtra("SESSION_KEY", "key").putExtra("TOTAL_ITEM_CNT", count);
        Robolectric.buildService(CallLogBNRQuabeBexService.class, restore).create().get().onStartCommand(restore, 0, 1);
        assertEquals(0, awaitBroadcast("com.samsung.android.intent.action.RESPONSE_RESTORE_OSMOSIS_CALL_LOGS")
                .getIntExtra("RESULT", -1));
        // Same check as the legacy path: both calls come back with their number, date, duration
        // and type.
        assertRestored(calls);
    }
}
