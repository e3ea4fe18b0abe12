package com.samsung.android.dialer.detail.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import androidx.appcompat.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.calllog6.LogsProviderFake;
import app.calls.ui3.GalsaLioFragment;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.InWindow;
import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The KISA spam-report history: call history's report action opens the number's calls to report. */
@RunWith(RobolectricTestRunner.class)
public class GalsaLioActivityTest {
    private static final String NUMBER = "01012345678";

    @Before
    public void setUp() {
        System.setProperty("robolectric.createActivityContexts", "true");
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.createActivityContexts");
        RxJavaPlugins.reset();
    }

    /** The intent call history's report action (SwitchLambda kind 15) starts the screen with. */
    private static Intent reportIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), GalsaLioActivity.class)
            .putExtra("EXTRA_PHONE_NUMBER", NUMBER)
            .putExtra("EXTRA_E164_NUMBER", "+821012345678");
    }

    /** A call of the phone's own telephony account, as the call log provider stores it. */
    private static void addCall(String number, int type, long date) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("normalized_number", number);
        values.put("type", type);
        values.put("date", date);
        values.put("countryiso", "KR");
        values.put("subscription_component_name",
            "com.android.phone/com.android.services.telephony.TelephonyConnectionService");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://logs/call"), values);
    }

    /** Starts the screen with the permissions over a call log holding two reportable calls of the number. */
    private static GalsaLioFragment startWithTwoCalls() {
        return startWithCalls(0);
    }

    /** As {@link #startWithTwoCalls}, with this many more incoming calls of the number, a day apart. */
    private static GalsaLioFragment startWithCalls(int more) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        LogsProviderFake.install();
        long now = System.currentTimeMillis();
        addCall(NUMBER, CallLog.Calls.INCOMING_TYPE, now - 60_000L);
        addCall(NUMBER, CallLog.Calls.MISSED_TYPE, now - 3_600_000L);
        // Neither another number's call nor the number's own outgoing call can be reported.
        addCall("01099998888", CallLog.Calls.INCOMING_TYPE, now - 120_000L);
        addCall(NUMBER, CallLog.Calls.OUTGOING_TYPE, now - 7_200_000L);
        for (int i = 1; i <= more; i++) {
            addCall(NUMBER, CallLog.Calls.INCOMING_TYPE, now - i * 86_400_000L);
        }

        GalsaLioActivity activity = Robolectric.buildActivity(GalsaLioActivity.class, reportIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.report_container);
        assertTrue(fragment instanceof GalsaLioFragment);
        return (GalsaLioFragment) fragment;
    }

    /** The row at this position as the list shows it once scrolled to it: with a real size, inside the window. */
    private static View shownRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        InWindow.box(row);
        return row;
    }

    @Test
    public void listsTheNumbersCallsToReport() {
        GalsaLioFragment fragment = startWithTwoCalls();
        RecyclerView list = fragment.requireView().findViewById(R.id.history_recycler_view);

        // As the window lays the screen out: the selection bar's "Select all" on top with its real size, the list in
        // the room under it, the report bar last, all inside the window.
        View bar = fragment.requireActivity().findViewById(R.id.action_mode_bar);
        InWindow.topDown(bar, list, fragment.requireView().findViewById(R.id.bottom_navigation_container));
        InWindow.box(bar.findViewById(R.id.select_all_checkbox));
        InWindow.box(bar.findViewById(R.id.selected_count_view));
        assertEquals(fragment.getString(R.string.select_all),
            ((TextView) bar.findViewById(R.id.selected_count_view)).getText().toString());

        // Each of the number's two incoming calls is a row with its check box to pick it for the report.
        assertEquals(2, list.getAdapter().getItemCount());
        CheckBox first = shownRow(list, 0).findViewById(R.id.check_box);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertFalse(first.isChecked());
        InWindow.box(shownRow(list, 1).findViewById(R.id.check_box));
    }

    @Test
    public void selectAllPicksEveryCall() {
        GalsaLioFragment fragment = startWithTwoCalls();

        // The screen opens in selection mode; a finger on its bar's "All" box checks every row and counts them.
        View bar = fragment.requireActivity().findViewById(R.id.action_mode_bar);
        InWindow.tap(fragment.getActionModeCallback().selectAll.getSelectAllView());

        RecyclerView list = fragment.requireView().findViewById(R.id.history_recycler_view);
        assertTrue(((CheckBox) bar.findViewById(R.id.select_all_checkbox)).isChecked());
        assertEquals(fragment.getString(R.string.Nitems_selected, 2),
            ((TextView) bar.findViewById(R.id.selected_count_view)).getText().toString());
        assertTrue(((CheckBox) shownRow(list, 0).findViewById(R.id.check_box)).isChecked());
        assertTrue(((CheckBox) shownRow(list, 1).findViewById(R.id.check_box)).isChecked());

        // A second tap clears them all and the report bar slides away; a third brings the ticks and the bar back.
        InWindow.tap(fragment.getActionModeCallback().selectAll.getSelectAllView());
        View report = fragment.requireView().findViewById(R.id.bottom_navigation);
        assertFalse(report.isShown());
        assertFalse(((CheckBox) bar.findViewById(R.id.select_all_checkbox)).isChecked());
        assertEquals(fragment.getString(R.string.select_all),
            ((TextView) bar.findViewById(R.id.selected_count_view)).getText().toString());
        assertFalse(((CheckBox) shownRow(list, 0).findViewById(R.id.check_box)).isChecked());
        assertFalse(((CheckBox) shownRow(list, 1).findViewById(R.id.check_box)).isChecked());
        InWindow.tap(fragment.getActionModeCallback().selectAll.getSelectAllView());
        assertTrue(((CheckBox) shownRow(list, 1).findViewById(R.id.check_box)).isChecked());
        InWindow.box(report);
    }

    /** The messaging app's store of the user's consent to send spam reports: the consent is given. */
    public static class ConsentGiven extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"key", "value"});
            cursor.addRow(new Object[] {args[0], "true"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void reportAsksInPlainWords() {
        GalsaLioFragment fragment = startWithTwoCalls();
        Robolectric.setupContentProvider(ConsentGiven.class, "com.android.mms.csc.PreferenceProvider");
        RecyclerView list = fragment.requireView().findViewById(R.id.history_recycler_view);

        // A finger picks the first call and taps the bar's Report; the consent is given, so the report dialog opens.
        InWindow.tap(shownRow(list, 0));
        InWindow.tap(fragment.requireView().findViewById(R.id.bottom_navigation).findViewById(R.id.bnv_action_button));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        InWindow.box(dialog.findViewById(R.id.spam_report_confirm_check_box));
        TextView description = dialog.findViewById(R.id.spam_report_confirm_description);
        TextView message = dialog.findViewById(R.id.dialog_message);
        InWindow.topDown(description, message);
        assertEquals("Report sends the picked calls of this number to the spam reporting service through your messaging"
            + " app, with the call recordings you tick below.", description.getText().toString());
        assertEquals("Also delete this number's call history once the report is sent.", message.getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Report", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void aSixthCallIsNotPickedAndAToastSaysWhy() {
        GalsaLioFragment fragment = startWithCalls(4);
        RecyclerView list = fragment.requireView().findViewById(R.id.history_recycler_view);
        assertEquals(6, list.getAdapter().getItemCount());

        for (int i = 0; i < 6; i++) {
            InWindow.tap(shownRow(list, i));
        }
        assertEquals("You can select up to 5 calls.", ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckBox) shownRow(list, 4).findViewById(R.id.check_box)).isChecked());
        assertFalse(((CheckBox) shownRow(list, 5).findViewById(R.id.check_box)).isChecked());
    }

    @Test
    public void withoutThePermissionStartsThePermissionScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_MEDIA_AUDIO");
        GalsaLioActivity activity = Robolectric.buildActivity(GalsaLioActivity.class, reportIntent()).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestPermissionsActivity.class.getName(), started.getComponent().getClassName());
        // The name the permission screen fills into its "To use ..." words.
        assertEquals("Spam reporting", started.getStringExtra("app_or_function_name"));
    }

    /** The media scanner as the platform runs it, except that its callback waits for the test to call it. */
    @Implements(MediaScannerConnection.class)
    public static class ScanWaits {
        static final List<MediaScannerConnection.OnScanCompletedListener> callbacks = new ArrayList<>();
        static final List<String> paths = new ArrayList<>();

        @Implementation
        protected static void scanFile(Context context, String[] scanned, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            paths.addAll(Arrays.asList(scanned));
            callbacks.add(callback);
        }
    }

    /**
     * Starts the screen over a call log holding three calls of the number, the newest with its recording file of this
     * size where the phone's call recorder keeps it, and another number's call; returns the recorded call's id.
     */
    private static long startWithARecordedCall(long size) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        logs = LogsProviderFake.install();
        long now = System.currentTimeMillis();
        long recorded = addRecordedCall(now - 60_000L, size);
        addCall(NUMBER, CallLog.Calls.MISSED_TYPE, now - 3_600_000L);
        addCall("01099998888", CallLog.Calls.INCOMING_TYPE, now - 120_000L);
        addCall(NUMBER, CallLog.Calls.INCOMING_TYPE, now - 7_200_000L);
        GalsaLioActivity activity = Robolectric.buildActivity(GalsaLioActivity.class, reportIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (GalsaLioFragment) activity.getSupportFragmentManager().findFragmentById(R.id.report_container);
        Robolectric.setupContentProvider(ConsentGiven.class, "com.android.mms.csc.PreferenceProvider");
        return recorded;
    }

    private static LogsProviderFake logs;
    private static GalsaLioFragment fragment;

    /** A call of the number whose recording file lies where the phone's call recorder keeps it; returns its id. */
    private static long addRecordedCall(long date, long size) throws Exception {
        File recording = new File(Environment.getExternalStorageDirectory(), "Recordings/Call/Call_01012345678_1.m4a");
        recording.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(recording, "rw")) {
            file.setLength(size);
        }
        ContentValues values = new ContentValues();
        values.put("number", NUMBER);
        values.put("normalized_number", NUMBER);
        values.put("type", CallLog.Calls.INCOMING_TYPE);
        values.put("date", date);
        values.put("countryiso", "KR");
        values.put("subscription_component_name",
            "com.android.phone/com.android.services.telephony.TelephonyConnectionService");
        values.put("sec_record", recording.getPath());
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
            .insert(Uri.parse("content://logs/call"), values));
    }

    /** The reports sent to the messaging app so far: each broadcast's report bundle. */
    private static List<Bundle> reports() {
        List<Bundle> reports = new ArrayList<>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.samsung.intent.action.KISA_SPAM_REPORT".equals(sent.getAction())) {
                assertEquals("com.samsung.android.messaging", sent.getPackage());
                reports.add(sent.getBundleExtra("request_spam_report"));
            }
        }
        return reports;
    }

    /**
     * A finger ticks a recorded call and one without a recording, taps Report, ticks the recording and the box in the
     * dialog and taps its Report: the call without a recording is reported at once, the recorded one once its file is
     * scanned, with the file; the box goes along as the delete-call-history flag, which the result brings back.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp", shadows = ScanWaits.class)
    public void reportSendsTheTickedCallsWithTheTickedRecording() throws Exception {
        ScanWaits.callbacks.clear();
        ScanWaits.paths.clear();
        long recorded = startWithARecordedCall(1024);
        RecyclerView list = fragment.requireView().findViewById(R.id.history_recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());

        // The recorded call (newest) and the next one, without a recording.
        InWindow.tap(shownRow(list, 0));
        InWindow.tap(shownRow(list, 1));
        InWindow.tap(fragment.requireView().findViewById(R.id.bottom_navigation).findViewById(R.id.bnv_action_button));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The dialog lists the one recording, by its file name, under the words saying what Report sends.
        View row = dialog.findViewById(R.id.spam_report_item_1);
        TextView name = row.findViewById(R.id.spam_report_item_date);
        assertEquals("Call_01012345678_1.m4a", name.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.spam_report_item_2).getVisibility());
        TextView message = dialog.findViewById(R.id.dialog_message);
        InWindow.topDown(dialog.findViewById(R.id.spam_report_confirm_description), row, message);
        assertEquals("Also delete this number's call history once the report is sent.", message.getText().toString());
        Button report = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Report", report.getText().toString());

        InWindow.tap(name);
        assertTrue(((CheckBox) row.findViewById(R.id.spam_report_item_check_box)).isChecked());
        InWindow.tap(message);
        assertTrue(((CheckBox) dialog.findViewById(R.id.spam_report_confirm_check_box)).isChecked());
        assertTrue(reports().isEmpty());
        InWindow.tap(report);

        // The call without a recording is reported at once, without a file; the screen finishes.
        assertTrue(fragment.requireActivity().isFinishing());
        List<Bundle> reports = reports();
        assertEquals(1, reports.size());
        assertEquals(NUMBER, reports.get(0).getString("recipient"));
        assertEquals("voice_call", reports.get(0).getString("type"));
        assertFalse(reports.get(0).containsKey("attachmentUri"));
        assertFalse(reports.get(0).getString("callLogUri").endsWith("/" + recorded));

        // The recorded call's file is scanned; once the scan is done its report goes with the file's uri.
        assertEquals(1, ScanWaits.callbacks.size());
        assertTrue(ScanWaits.paths.get(0).endsWith("Recordings/Call/Call_01012345678_1.m4a"));
        ScanWaits.callbacks.get(0).onScanCompleted(ScanWaits.paths.get(0), Uri.parse("content://media/external/audio/media/7"));
        reports = reports();
        assertEquals(2, reports.size());
        Bundle withFile = reports.get(1);
        assertEquals(NUMBER, withFile.getString("recipient"));
        assertEquals("content://logs/call/" + recorded, withFile.getString("callLogUri"));
        assertEquals("VoiceCall", withFile.getString("type"));
        assertEquals("Call_01012345678_1.m4a", withFile.getString("filename"));
        assertEquals("content://media/external/audio/media/7", withFile.getString("attachmentUri"));

        // The messaging app's result comes back to the result receiver with the box's flag: the number's calls go.
        PendingIntent result = withFile.getParcelable("pendingIntent");
        Intent back = shadowOf(result).getSavedIntent();
        assertTrue(back.getBooleanExtra("EXTRA_DELETE_CALL_HISTORY", false));
        assertEquals(NUMBER, back.getStringExtra("EXTRA_PHONE_NUMBER"));
        assertTrue(logs.numbers().contains(NUMBER));
        result.send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logs.numbers().contains(NUMBER));
        assertTrue(logs.numbers().contains("01099998888"));
    }

    /** A recording of 5 MB or more brings the warning first, in place of the recordings dialog. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aLargeRecordingBringsTheWarningFirst() throws Exception {
        startWithARecordedCall(5L * 1024 * 1024);
        RecyclerView list = fragment.requireView().findViewById(R.id.history_recycler_view);

        InWindow.tap(shownRow(list, 0));
        InWindow.tap(fragment.requireView().findViewById(R.id.bottom_navigation).findViewById(R.id.bnv_action_button));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Report this number as spam?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals("Don't report", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(dialog.findViewById(R.id.spam_report_item_1) == null);

        // The dialog is as tall as its words: the buttons sit right under the link, and Don't report closes it.
        View link = dialog.findViewById(R.id.alertMessage);
        Button dontReport = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        InWindow.topDown(dialog.findViewById(R.id.dialog_message), link, dontReport);
        int gap = InWindow.box(dontReport)[1] - InWindow.box(link)[3];
        assertTrue("the buttons lie " + gap + " px under the link", gap < 100);
        InWindow.tap(dontReport);
        assertFalse(dialog.isShowing());
        assertTrue(reports().isEmpty());
    }

    /** A call without a recording reported with the box ticked: no result comes back, so its history goes at once. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void withoutARecordingTheTickedBoxDeletesTheHistoryAtOnce() throws Exception {
        startWithARecordedCall(1024);
        RecyclerView list = fragment.requireView().findViewById(R.id.history_recycler_view);

        InWindow.tap(shownRow(list, 1));
        InWindow.tap(fragment.requireView().findViewById(R.id.bottom_navigation).findViewById(R.id.bnv_action_button));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.spam_report_item_1).getVisibility());
        InWindow.tap(dialog.findViewById(R.id.dialog_message));
        InWindow.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();

        List<Bundle> reports = reports();
        assertEquals(1, reports.size());
        assertEquals("+821012345678", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
            .filter(sent -> sent.hasExtra("EXTRA_E164_NUMBER")).findFirst().get().getStringExtra("EXTRA_E164_NUMBER"));
        assertFalse(reports.get(0).containsKey("attachmentUri"));
        assertFalse(logs.numbers().contains(NUMBER));
        assertTrue(logs.numbers().contains("01099998888"));
    }
}
