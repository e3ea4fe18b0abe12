package com.samsung.android.dialer.callhistory.calllog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.calllog6.LogsProviderFake;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.InWindow;
import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import com.samsung.android.dialer.voicemail.VoicemailPlayerLayout;

/** Call history of one number: opened for the number in the "number" and "phone" extras. */
@RunWith(RobolectricTestRunner.class)
public class CallHistoryActivityTest {
    @Before
    public void setUp() {
        // The screens read their display (insets, pop-over checks): a real activity context has one.
        System.setProperty("robolectric.createActivityContexts", "true");
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.createActivityContexts");
        RxJavaPlugins.reset();
        com.samsung.android.dialer.FirstScreenLauncher.forgetLazySchedulers();
        app.common.DeviceSpec.getInstance().isTablet = false;
    }

    private static Intent historyOf(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallHistoryActivity.class);
        intent.putExtra("number", number);
        // The history fragment lists the calls of the number in "phone".
        intent.putExtra("phone", number);
        return intent;
    }

    @Test
    public void showsTheHistoryListWithItsPresenter() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        LogsProviderFake logs = LogsProviderFake.install();
        long now = System.currentTimeMillis();
        logs.addCall("01012345678", CallLog.Calls.OUTGOING_TYPE, now - 7_200_000, 125);
        logs.addCall("01099998888", CallLog.Calls.INCOMING_TYPE, now - 3_600_000, 65);
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, now - 60_000, 0);
        CallHistoryActivity activity = Robolectric.buildActivity(CallHistoryActivity.class, historyOf("01012345678")).setup().get();
        waitForRows(activity);

        assertSame(activity.getCallHistoryFragment(), activity.getSupportFragmentManager().findFragmentByTag("CallHistoryFragment"));
        assertTrue(activity.getCallHistoryFragment().isAdded());
        assertSame(activity.getPresenter(), activity.getCallHistoryFragment().getPresenter());

        // As the window lays the screen out: the header with the number on top, the list of the number's two calls
        // in the room left, the history's bottom bar last, all inside the window.
        RecyclerView list = activity.findViewById(R.id.list);
        InWindow.box(activity.findViewById(R.id.header_name_view));
        InWindow.topDown(activity.findViewById(R.id.title), list, activity.findViewById(R.id.menu_container));
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            InWindow.box(list.findViewHolderForAdapterPosition(i).itemView);
        }
    }

    /** On a phone window, the history of a number with one missed call (another number called too), as laid out. */
    private static CallHistoryActivity phoneHistoryWithOneCall(LogsProviderFake logs) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        long now = System.currentTimeMillis();
        logs.addCall("0424443333", CallLog.Calls.MISSED_TYPE, now - 7_200_000, 0);
        logs.addCall("01077776666", CallLog.Calls.INCOMING_TYPE, now - 3_600_000, 65);
        CallHistoryActivity activity = Robolectric.buildActivity(CallHistoryActivity.class, historyOf("0424443333")).setup().get();
        waitForRows(activity);
        activity.getWindow().getDecorView().jumpDrawablesToCurrentState();
        return activity;
    }

    /** Waits while the history loads its calls on a background thread: its rows and the bar's Delete then show. */
    private static void waitForRows(CallHistoryActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && (((RecyclerView) activity.findViewById(R.id.list)).getChildCount() == 0
                || activity.findViewById(R.id.actionbar_item_create_voicerecord) == null); i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Delete on the bar selects the only call (the select-all row counts it), and the selection bar's Delete deletes it after asking. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void deleteOnTheBarSelectsTheCallAndDeletesItAfterAsking() {
        LogsProviderFake logs = LogsProviderFake.install();
        CallHistoryActivity activity = phoneHistoryWithOneCall(logs);

        InWindow.tap(activity.findViewById(R.id.actionbar_item_create_voicerecord)); // the bar's Delete
        assertEquals("1 selected", ((TextView) activity.findViewById(R.id.selected_count_view)).getText().toString());
        activity.getWindow().getDecorView().jumpDrawablesToCurrentState();
        InWindow.tap(activity.findViewById(R.id.bottom_bar).findViewById(R.id.menu_delete));
        InWindow.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(List.of("01077776666"), logs.numbers());
    }

    /**
     * With three calls, select all selects all and again none; a finger on a row and on another row's box selects those
     * two (the count follows), and the selection bar's Delete deletes them after asking. The header's texts stand apart.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aFingerSelectsCallsOfALongerHistoryAndDeleteDeletesThem() {
        LogsProviderFake logs = LogsProviderFake.install();
        logs.addCall("0424443333", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - 60_000, 30);
        logs.addCall("0424443333", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 120_000, 65);
        CallHistoryActivity activity = phoneHistoryWithOneCall(logs); // and its two more calls: three in all

        InWindow.tap(activity.findViewById(R.id.actionbar_item_create_voicerecord)); // the bar's Delete
        TextView count = activity.findViewById(R.id.selected_count_view);
        assertTrue(InWindow.box(activity.findViewById(R.id.select_all_summary))[2] < InWindow.box(count)[0]);
        InWindow.tap(activity.findViewById(R.id.select_all_container));
        assertEquals("3 selected", count.getText().toString());
        InWindow.tap(activity.findViewById(R.id.select_all_container));
        assertEquals("Select items", count.getText().toString());
        RecyclerView list = activity.findViewById(R.id.list);
        InWindow.tap(list.getChildAt(0));
        assertEquals("1 selected", count.getText().toString());
        InWindow.tap(list.getChildAt(1).findViewById(R.id.check_box));
        assertEquals("2 selected", count.getText().toString());
        activity.getWindow().getDecorView().jumpDrawablesToCurrentState();
        InWindow.tap(activity.findViewById(R.id.bottom_bar).findViewById(R.id.menu_delete));
        InWindow.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(List.of("01077776666", "0424443333"), logs.numbers());
    }

    /** A finger held on a call starts selection mode: the call counts, select all and the selection bar show. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aFingerHeldOnACallStartsSelectionMode() {
        LogsProviderFake logs = LogsProviderFake.install();
        logs.addCall("0424443333", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 60_000, 30);
        CallHistoryActivity activity = phoneHistoryWithOneCall(logs); // and its one more call: two in all

        int[] call = InWindow.box(((RecyclerView) activity.findViewById(R.id.list)).getChildAt(0));
        InWindow.touch(activity.getWindow().getDecorView(), (call[0] + call[2]) / 2, (call[1] + call[3]) / 2, 1000);
        assertEquals("1 selected", ((TextView) activity.findViewById(R.id.selected_count_view)).getText().toString());
        InWindow.box(activity.findViewById(R.id.select_all_container));
        InWindow.box(activity.findViewById(R.id.bottom_bar).findViewById(R.id.menu_delete));
    }

    /** Back (the key, then the activity's Back) in selection mode leaves the mode and keeps the history; Back again closes it. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void backInSelectionModeLeavesTheModeAndKeepsTheHistory() {
        CallHistoryActivity activity = phoneHistoryWithOneCall(LogsProviderFake.install());
        View window = activity.getWindow().getDecorView();
        for (int press = 0; press < 2; press++) {
            int[] call = InWindow.box(((RecyclerView) activity.findViewById(R.id.list)).getChildAt(0));
            InWindow.touch(window, (call[0] + call[2]) / 2, (call[1] + call[3]) / 2, 1000);
            assertEquals("1 selected", ((TextView) activity.findViewById(R.id.selected_count_view)).getText().toString());
            if (press == 0) {
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                activity.getOnBackPressedDispatcher().onBackPressed();
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.isFinishing());
            assertFalse(activity.findViewById(R.id.selected_count_view).isShown());
            InWindow.box(activity.findViewById(R.id.list));
            activity.getWindow().getDecorView().jumpDrawablesToCurrentState();
        }
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The first screen's Recents tab with one missed call in the log. */
    private static com.samsung.android.dialer.DialtactsActivity recentsWithOneCall() {
        LogsProviderFake.install().addCall("0424443333", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 60_000, 0);
        com.samsung.android.dialer.DialtactsActivity activity = com.samsung.android.dialer.FirstScreenLauncher.start();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ((com.samsung.android.dialer.tab.view.TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** In the Recents tab, Back in the selection mode of a row's history leaves the mode and keeps the history. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void backInARecentsRowsHistorySelectionModeKeepsTheHistory() {
        com.samsung.android.dialer.DialtactsActivity activity = recentsWithOneCall();
        InWindow.tap(activity.findViewById(R.id.click_container));
        View history = activity.getSupportFragmentManager().findFragmentByTag("call_history").requireView();
        int[] call = InWindow.box(((RecyclerView) history.findViewById(R.id.list)).getChildAt(0));
        InWindow.touch(activity.getWindow().getDecorView(), (call[0] + call[2]) / 2, (call[1] + call[3]) / 2, 1000);
        assertEquals("1 selected", ((TextView) history.findViewById(R.id.selected_count_view)).getText().toString());
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        InWindow.box(history.findViewById(R.id.list));
        assertFalse(history.findViewById(R.id.selected_count_view).isShown());
    }

    /** The Recents list held in selection mode, its only call selected; a finger on All leaves none, read plainly. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void allWithNothingSelectedReadsNothingSelected() {
        com.samsung.android.dialer.DialtactsActivity activity = recentsWithOneCall();
        int[] call = InWindow.box(activity.findViewById(R.id.click_container));
        InWindow.touch(activity.getWindow().getDecorView(), (call[0] + call[2]) / 2, (call[1] + call[3]) / 2, 1000);
        View all = activity.findViewById(R.id.contextual_checkbox_view);
        InWindow.tap(all);
        String words = all.getContentDescription().toString();
        assertTrue(words, words.startsWith("Nothing selected Double tap to select all"));
    }

    /**
     * In a window wider than 860 dp the history's calls lie in a row between its side views (weighed by width), with the
     * room down to the bar; a finger on the bar's Delete, then on each call, selects the calls one by one.
     */
    public static void wideHistorysCallsHaveRoomAndAFingerSelectsThem(View history, int calls) {
        RecyclerView list = history.findViewById(R.id.list);
        InWindow.topDown(history.findViewById(R.id.header_name_view), list, history.findViewById(R.id.menu_container));
        int[] box = InWindow.box(list);
        assertTrue("the calls lie between the side views: " + java.util.Arrays.toString(box),
            InWindow.box(history.findViewById(R.id.left_horizontal_spacing))[2] <= box[0]
                && box[2] <= InWindow.box(history.findViewById(R.id.right_horizontal_spacing))[0]);
        assertEquals(calls, list.getAdapter().getItemCount());
        InWindow.tap(history.findViewById(R.id.actionbar_item_create_voicerecord)); // the bar's Delete
        for (int i = 0; i < calls; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            InWindow.tap(list.findViewHolderForAdapterPosition(i).itemView);
            assertEquals((i + 1) + " selected", ((TextView) history.findViewById(R.id.selected_count_view)).getText().toString());
        }
    }

    /** A tablet's window 1280x500 dp (wide, below the tablet layout): the history's calls have room and a finger selects them. */
    @Test
    @Config(qualifiers = "w1280dp-h500dp-land")
    public void aWideLowTabletWindowGivesTheCallsRoomAndAFingerSelectsThem() {
        app.common.DeviceSpec.getInstance().isTablet = true;
        LogsProviderFake logs = LogsProviderFake.install();
        logs.addCall("0424443333", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - 60_000, 30);
        CallHistoryActivity activity = phoneHistoryWithOneCall(logs); // and its one more call: two in all

        wideHistorysCallsHaveRoomAndAFingerSelectsThem(activity.getCallHistoryFragment().requireView(), 2);
    }

    /** Block on the bar asks with its message and its check box in sight, and its Block blocks the number. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void blockOnTheBarAsksWithItsWordsAndBlocks() {
        CallHistoryActivity activity = phoneHistoryWithOneCall(LogsProviderFake.install());

        InWindow.tap(activity.findViewById(R.id.menu_item_anchor)); // the bar's Block
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        InWindow.topDown(dialog.findViewById(R.id.menu_item_view_4), dialog.findViewById(R.id.check_box_3),
            dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Calls from this number will be blocked.", ((TextView) dialog.findViewById(R.id.menu_item_view_4)).getText().toString());
        InWindow.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        List<ShadowContentResolver.NotifiedUri> notified = shadowOf(activity.getContentResolver()).getNotifiedUris();
        assertTrue(notified.stream().anyMatch(n -> n.uri.equals(Uri.parse("content://com.android.phone.callsettings/reject_num"))));
    }

    /** The voicemail provider: each voicemail unread, its audio downloaded. */
    public static class VoicemailProviderFake extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] {"is_read", "has_content"});
            cursor.addRow(new Object[] {0, 1});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * A voicemail's row shows its play button; a finger on it opens the player with its play button, seek bar and times,
     * and once the audio is prepared it plays: the button turns to pause and the position moves on.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aVoicemailsPlayButtonOpensThePlayer() {
        CallHistoryActivity activity = voicemailHistory();
        // The player prepares and times its position on background schedulers, run here by the test (untraced).
        app.dispatch.LazyScheduler traced = app.dispatch.Schedulers.hook;
        app.dispatch.Schedulers.hook = null;
        TestScheduler background = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> background);
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> background);

        InWindow.tap(activity.findViewById(R.id.call_log_voicemail_button));
        ImageView play = activity.findViewById(R.id.playback_start_stop);
        InWindow.topDown(activity.findViewById(R.id.record_file_title), play);
        InWindow.box(activity.findViewById(R.id.playback_seek));
        InWindow.box(activity.findViewById(R.id.playback_duration_text));
        assertTrue(((VoicemailPlayerLayout) play.getParent().getParent()).getPresenter() != null);
        for (int i = 0; i < 4; i++) {
            background.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.cross_app_pause_button_description), play.getContentDescription());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        background.advanceTimeBy(2, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        TextView position = activity.findViewById(R.id.playback_position_text);
        assertEquals("00:02", position.getText().toString());
        assertTrue(!activity.findViewById(R.id.player_error_text).isShown()); // no "fetching" over the playing voicemail

        // A finger on pause pauses it, on play resumes it, and on the seek bar's last quarter moves it there.
        InWindow.tap(play);
        assertEquals(activity.getString(R.string.cross_app_start_button_description), play.getContentDescription());
        runFor(background, 2);
        assertEquals("00:02", position.getText().toString());
        InWindow.tap(play);
        runFor(background, 2);
        assertEquals(activity.getString(R.string.cross_app_pause_button_description), play.getContentDescription());
        assertEquals("00:04", position.getText().toString());
        int[] seek = InWindow.box(activity.findViewById(R.id.playback_seek));
        InWindow.touch(play.getRootView(), seek[0] + (seek[2] - seek[0]) * 3 / 4, (seek[1] + seek[3]) / 2, 50);
        background.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(position.getText().toString(), position.getText().toString().compareTo("00:15") > 0);
        app.dispatch.Schedulers.hook = traced;
    }

    /** The history of a number with one unread voicemail, its audio downloaded. */
    private static CallHistoryActivity voicemailHistory() {
        Robolectric.setupContentProvider(VoicemailProviderFake.class, "com.android.voicemail");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
            Uri.parse("content://com.android.voicemail/voicemail/7")), new ShadowMediaPlayer.MediaInfo(25_000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO", "com.android.voicemail.permission.ADD_VOICEMAIL");
        LogsProviderFake logs = LogsProviderFake.install();
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("voicemail_uri", "content://com.android.voicemail/voicemail/7");
        values.put("is_read", 0);
        logs.update(Uri.parse("content://logs/call/" + logs.addCall("0215550101", CallLog.Calls.VOICEMAIL_TYPE, System.currentTimeMillis() - 600_000, 25)), values, null, null);
        CallHistoryActivity activity = Robolectric.buildActivity(CallHistoryActivity.class, historyOf("0215550101")).setup().get();
        waitForRows(activity);
        activity.getWindow().getDecorView().jumpDrawablesToCurrentState();
        return activity;
    }

    /** The clock runs on the given seconds for the player and its position ticks. */
    private static void runFor(TestScheduler background, int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        background.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With the voice recorder and My Files installed, a finger on a recorded call's play button opens the player with
     * its links, which read as what they open.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aRecordedCallsPlayButtonOpensThePlayerWithTheVoiceRecorderLink() throws Exception {
        CallHistoryActivity activity = recordedCallHistory();

        InWindow.tap(activity.findViewById(R.id.call_log_record_button));
        InWindow.topDown(activity.findViewById(R.id.record_file_title), activity.findViewById(R.id.recording_myfiles_btn),
            activity.findViewById(R.id.playback_start_stop));
        assertEquals("Open with Voice Recorder", ((TextView) activity.findViewById(R.id.recording_myfiles_btn)).getText().toString());
        TextView myFiles = activity.findViewById(R.id.record_helper_text);
        InWindow.box(myFiles);
        assertEquals("Show call recording in My Files", myFiles.getText().toString());
    }

    /**
     * Without the voicemail permission, a finger on the play button hands the history over to the permission screen for
     * a permission the app declares; the grant brings the history back, and there the play button plays the voicemail.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aPlayButtonWithoutTheVoicemailPermissionAsksForItAndPlaysOnceGranted() throws Exception {
        CallHistoryActivity activity = voicemailHistory();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("com.android.voicemail.permission.ADD_VOICEMAIL");
        InWindow.tap(activity.findViewById(R.id.call_log_voicemail_button));
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestPermissionsActivity.class.getName(), request.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The system grants only what the app declares: the rest is refused without asking.
        List<String> declared = java.util.Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(),
            android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        RequestPermissionsActivity permissions = Robolectric.buildActivity(RequestPermissionsActivity.class, request).setup().get();
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            results[i] = declared.contains(asked[i]) ? 0 : -1;
            if (results[i] == 0) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked[i]);
            }
        }
        permissions.onRequestPermissionsResult(198, asked, results);
        Intent back = shadowOf(permissions).getNextStartedActivity();
        while (back != null && back.getComponent() == null) { // the system's permission dialog
            back = shadowOf(permissions).getNextStartedActivity();
        }
        assertTrue("the history comes back", back != null && back.getComponent().getClassName().equals(CallHistoryActivity.class.getName()));

        activity = Robolectric.buildActivity(CallHistoryActivity.class, back).setup().get();
        waitForRows(activity);
        activity.getWindow().getDecorView().jumpDrawablesToCurrentState();
        app.dispatch.LazyScheduler traced = app.dispatch.Schedulers.hook;
        app.dispatch.Schedulers.hook = null;
        TestScheduler background = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> background);
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> background);
        InWindow.tap(activity.findViewById(R.id.call_log_voicemail_button));
        assertFalse(activity.isFinishing()); // no second request
        for (int i = 0; i < 4; i++) {
            background.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        }
        runFor(background, 2);
        ImageView play = activity.findViewById(R.id.playback_start_stop);
        InWindow.box(play);
        assertEquals(activity.getString(R.string.cross_app_pause_button_description), play.getContentDescription());
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.playback_position_text)).getText().toString());
        app.dispatch.Schedulers.hook = traced;
    }

    /**
     * A finger held on a recorded call, and on a voicemail, starts selection mode like on any call (not the play
     * button's tooltip), and a tap on the row then unticks it as on a plain call, opening no player.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aFingerHeldOnARecordedCallOrAVoicemailStartsSelectionMode() throws Exception {
        for (int i = 0; i < 2; i++) {
            CallHistoryActivity activity = i == 0 ? recordedCallHistory() : voicemailHistory();
            int[] call = InWindow.box(((RecyclerView) activity.findViewById(R.id.list)).getChildAt(0));
            InWindow.touch(activity.getWindow().getDecorView(), (call[0] + call[2]) / 2, (call[1] + call[3]) / 2, 1000);
            TextView count = activity.findViewById(R.id.selected_count_view);
            assertEquals("1 selected", count.getText().toString());
            InWindow.box(activity.findViewById(R.id.select_all_container));
            InWindow.touch(activity.getWindow().getDecorView(), (call[0] + call[2]) / 2, (call[1] + call[3]) / 2, 50);
            assertEquals("Select items", count.getText().toString());
            assertTrue(activity.findViewById(R.id.record_file_title) == null);
        }
    }

    /** The history of a number with one recorded call, the voice recorder and My Files installed. */
    private static CallHistoryActivity recordedCallHistory() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        ResolveInfo voiceRecorder = new ResolveInfo();
        voiceRecorder.activityInfo = new ActivityInfo();
        voiceRecorder.activityInfo.applicationInfo = new ApplicationInfo();
        voiceRecorder.activityInfo.packageName = voiceRecorder.activityInfo.applicationInfo.packageName = "com.sec.android.app.voicenote";
        voiceRecorder.activityInfo.name = "com.sec.android.app.voicenote.main.VNMainActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
            new Intent("com.sec.android.app.voicenote.action.VIEW_CATEGORY_FILTER"), voiceRecorder);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
            new Intent("samsung.myfiles.intent.action.LAUNCH_MY_FILES"), voiceRecorder);
        File recording = new File(Environment.getExternalStorageDirectory(), "Recordings/Call/Call_0215550202.m4a");
        recording.getParentFile().mkdirs();
        recording.createNewFile();
        LogsProviderFake logs = LogsProviderFake.install();
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("sec_record", recording.getPath());
        logs.update(Uri.parse("content://logs/call/" + logs.addCall("0215550202", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 600_000, 95)), values, null, null);
        CallHistoryActivity activity = Robolectric.buildActivity(CallHistoryActivity.class, historyOf("0215550202")).setup().get();
        waitForRows(activity);
        activity.getWindow().getDecorView().jumpDrawablesToCurrentState();
        return activity;
    }

    @Test
    public void withoutPermissionsHandsOverToThePermissionRequest() {
        CallHistoryActivity activity = Robolectric.buildActivity(CallHistoryActivity.class, historyOf("01012345678")).create().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestPermissionsActivity.class.getName(), started.getComponent().getClassName());
        assertArrayEquals(CallHistoryActivity.REQUIRED_PERMISSIONS, started.getStringArrayExtra("required_permissions"));
        assertTrue(activity.isFinishing());
    }
    /**
     * Each selection mode of a history has its All box, also after Back or a Delete ended the one before: a finger held
     * on a call starts the mode again, and a finger on All ticks every call and clears them.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void everySelectionModeOfAHistoryHasItsAllBox() {
        LogsProviderFake logs = LogsProviderFake.install();
        logs.addCall("0424443333", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - 60_000, 30);
        logs.addCall("0424443333", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 120_000, 65);
        CallHistoryActivity activity = phoneHistoryWithOneCall(logs); // and its two more calls: three in all
        View window = activity.getWindow().getDecorView();
        TextView count = activity.findViewById(R.id.selected_count_view);
        for (int mode = 0; mode < 3; mode++) {
            int calls = mode < 2 ? 3 : 2;
            int[] call = InWindow.box(((RecyclerView) activity.findViewById(R.id.list)).getChildAt(0));
            InWindow.touch(window, (call[0] + call[2]) / 2, (call[1] + call[3]) / 2, 1000);
            assertEquals("1 selected", count.getText().toString());
            InWindow.tap(activity.findViewById(R.id.select_all_container));
            assertEquals(calls + " selected", count.getText().toString());
            InWindow.tap(activity.findViewById(R.id.select_all_container));
            assertEquals("Select items", count.getText().toString());
            if (mode == 0) {
                activity.getOnBackPressedDispatcher().onBackPressed();
                shadowOf(Looper.getMainLooper()).idle();
            } else if (mode == 1) {
                InWindow.tap(((RecyclerView) activity.findViewById(R.id.list)).getChildAt(0));
                window.jumpDrawablesToCurrentState();
                InWindow.tap(activity.findViewById(R.id.bottom_bar).findViewById(R.id.menu_delete));
                InWindow.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            window.jumpDrawablesToCurrentState();
        }
    }

    /**
     * A missed call that rang 75 s, loaded by the history of its number (op style 2, where CallLogViewItemBuilder adds
     * the ring time): the row text that builder makes for it, with the history's models, says how long it rang in words.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aMissedCallsRingTimeReadsInWords() {
        app.device.CscFeatures csc = (app.device.CscFeatures) com.samsung.android.dialtacts.util.CscFeatureUtil.getDataSource();
        int opStyle = csc.opStyleCode;
        csc.opStyleCode = 2;
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
            LogsProviderFake logs = LogsProviderFake.install();
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("sec_ringing_time", 75);
            logs.update(Uri.parse("content://logs/call/" + logs.addCall("0424443333", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 60_000, 0)), values, null, null);
            CallHistoryActivity activity = Robolectric.buildActivity(CallHistoryActivity.class, historyOf("0424443333")).setup().get();
            historyview.HistoryViewItemGenerator rows = activity.getPresenter().getItemGenerator();
            for (int i = 0; i < 100 && rows.items.isEmpty(); i++) {
                java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
                shadowOf(Looper.getMainLooper()).idle();
            }
            app.calllog4.BaseCallLog missed = ((call.history.CallLogItem) rows.items.values().iterator().next()).getCallLogEntry();
            String text = new app.calllog.detail.CallLogViewItemBuilder(activity, missed, rows.modelSet, "", 4, false, false, null, null,
                false, false, 0, false).build().getPrimaryText();
            assertEquals("Missed call, Rang for 1 min 15 sec", text);
        } finally {
            csc.opStyleCode = opStyle;
        }
    }
}
