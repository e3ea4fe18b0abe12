package app.calllog6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.net.Uri;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.calllog.dialog.CallToShowDialogFragment;
import app.common.DeviceSpec;
import app.dialer.main.LazyValueSupplier;
import app.menu.BaseMenuHelper;
import calllog.ui.CallHistoryFragment;
import com.samsung.android.dialer.DialtactsActivity;
import com.samsung.android.dialer.InWindow;
import com.samsung.android.dialer.R;
import com.samsung.android.dialer.calllog.view.CallDurationActivity;
import com.samsung.android.dialer.tab.view.TabLayout;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.util.ReflectionHelpers;

/** The recents tab of the first screen: the call log rows, the missed-calls filter, call back and the detail. */
@RunWith(RobolectricTestRunner.class)
public class RecentCallsTest {
    private LogsProviderFake logs;

    @Before
    public void setUp() {
        long now = System.currentTimeMillis();
        logs = LogsProviderFake.install();
        logs.addCall("01099998888", CallLog.Calls.INCOMING_TYPE, now - 3_600_000, 65);
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, now - 60_000, 0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        DeviceSpec.getInstance().isTablet = false;
    }

    /** Starts the first screen with the given intent (as FirstScreenLauncher does) and opens its recents tab. */
    static DialtactsActivity startRecents(Intent intent) {
        ActivityController<DialtactsActivity> controller = Robolectric.buildActivity(DialtactsActivity.class, intent);
        ReflectionHelpers.setField(controller.get().getBaseContext(), "mContextType", 2);
        DialtactsActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The list as the window laid it out. */
    static RecyclerView list(DialtactsActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recycler_view);
    }

    /** The rows' main texts (the number or name), top to bottom. */
    static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView main = list.getChildAt(i).findViewById(R.id.text_call_log_main);
            if (main != null) {
                texts.add(main.getText().toString());
            }
        }
        return texts;
    }

    static View row(RecyclerView list, String number) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView main = list.getChildAt(i).findViewById(R.id.text_call_log_main);
            if (main != null && number.contentEquals(main.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + number);
    }

    @Test
    public void recentsTabShowsTheCallLogRowsNewestFirst() {
        DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));
        RecyclerView list = list(activity);

        assertTrue(list.isShown());
        assertEquals(List.of("01012345678", "01099998888"), rowTexts(list));
    }

    @Test
    public void missedCallsFilterShowsOnlyTheMissedCalls() {
        DialtactsActivity activity = startRecents(new Intent("com.samsung.dialer.action.SHOW_MISSEDCALL"));

        assertEquals(List.of("01012345678"), rowTexts(list(activity)));
    }

    @Test
    public void filterDialogNarrowsTheListToMissedCalls() {
        DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));
        CallLogFragment fragment = (CallLogFragment) activity.getSupportFragmentManager().findFragmentByTag("calllog");

        // The list's filter action opens the "calls to show" dialog; picking missed calls and OK reloads the list.
        fragment.onToolbarItemClicked(R.id.actionbar_item_call_record, activity.findViewById(R.id.toolbar));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) fragment.getCallToShowDialog().getDialog();
        RecyclerView options = dialog.findViewById(R.id.recycler_view_2);
        options.getChildAt(1).performClick(); // the list's second entry: missed calls
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("01012345678"), rowTexts(list(activity)));
    }

    /** The first screen's options menu as the recents tab prepares it (the toolbar's menu, every item bound). */
    static Menu recentsMenu(DialtactsActivity activity) {
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = activity.getOptionMenuManager().getMenu();
        assertNotNull(menu);
        return menu;
    }

    @Test
    public void filterItemOfTheRecentsMenuOpensTheCallsToShowDialog() {
        DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));
        CallLogFragment fragment = (CallLogFragment) activity.getSupportFragmentManager().findFragmentByTag("calllog");
        Menu menu = recentsMenu(activity);
        MenuItem filter = menu.findItem(R.id.actionbar_item_call_record);
        assertTrue(filter.isVisible());

        // A tap on a toolbar item: the menu hands it to the first screen's menu callback, then to the recents tab.
        assertTrue(menu.performIdentifierAction(R.id.actionbar_item_call_record, 0));
        shadowOf(Looper.getMainLooper()).idle();

        CallToShowDialogFragment dialog = fragment.getCallToShowDialog();
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void callDurationItemOfTheRecentsMenuOpensCallDurations() {
        DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));
        Menu menu = recentsMenu(activity);
        assertTrue(menu.findItem(R.id.calllogs_bottom_nav_total_call_time).isVisible());

        assertTrue(menu.performIdentifierAction(R.id.calllogs_bottom_nav_total_call_time, 0));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CallDurationActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void blockedCallsItemsToggleTheShowBlockedCallsSetting() {
        DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));
        Menu menu = recentsMenu(activity);
        // Blocked calls are shown by default: only the hide item is offered.
        assertTrue(menu.findItem(R.id.addition_information_settings).isVisible());
        assertFalse(menu.findItem(R.id.calllogs_bottom_nav_show_blocked_call).isVisible());

        assertTrue(menu.performIdentifierAction(R.id.addition_information_settings, 0));
        shadowOf(Looper.getMainLooper()).idle();
        menu = recentsMenu(activity);

        assertFalse(activity.getModelSet().getSimCardInfo().isShowBlockedCalls());
        assertTrue(menu.findItem(R.id.calllogs_bottom_nav_show_blocked_call).isVisible());
        assertFalse(menu.findItem(R.id.addition_information_settings).isVisible());
    }

    @Test
    public void settingsItemOpensTheCallSettings() {
        DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));
        Menu menu = recentsMenu(activity);
        // The settings item the recents tab's menu helper binds and shows.
        MenuItem settings = ((BaseMenuHelper) activity.getOptionMenuManager().getMenuCallback()).getCallSettingItem();
        assertTrue(settings.isVisible());

        assertTrue(menu.performIdentifierAction(settings.getItemId(), 0));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS", started.getAction());
    }

    /** A finger drawn across the row through the window, by the given distance (right is positive), in 20 moves. */
    private static void swipe(View row, float distance) {
        int[] box = InWindow.box(row);
        float x = box[0] + row.getWidth() / 2f - distance / 2;
        float y = (box[1] + box[3]) / 2f;
        View root = row.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + distance * i / 20, y, 0));
            frame(root);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, x + distance, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        frame(root);
    }

    /** The window draws a frame, as the screen does while a finger moves (the list draws the swiped row then). */
    private static void frame(View root) {
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
            android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** A finger swiped right across a row calls its number back; swiped left across another, it writes to it. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void swipingARowCallsItsNumberBack() {
        DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));
        // The list takes swipes once it has settled after its load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = list(activity);
        activity.getWindow().getDecorView().jumpDrawablesToCurrentState();

        swipe(row(list, "01099998888"), list.getWidth() * 0.8f);

        TelecomManager telecom = activity.getSystemService(TelecomManager.class);
        List<ShadowTelecomManager.OutgoingCallRecord> calls = shadowOf(telecom).getAllOutgoingCalls();
        assertEquals(1, calls.size());
        assertEquals(Uri.parse("tel:01099998888"), calls.get(0).address);
        shownInPlace(list, "01099998888");

        swipe(row(list, "01012345678"), -list.getWidth() * 0.8f);
        assertEquals(Uri.parse("smsto:01012345678"), shadowOf(activity).getNextStartedActivity().getData());
        shownInPlace(list, "01012345678");
    }

    /** Once the call or message has started, the swiped row shows its number and time again inside the window. */
    private static void shownInPlace(RecyclerView list, String number) {
        InWindow.box(row(list, number).findViewById(R.id.text_call_log_main));
        InWindow.box(row(list, number).findViewById(R.id.text_view_time));
    }

    @Test
    public void tappingARowOpensItsCallHistory() {
        DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));
        RecyclerView list = list(activity);

        row(list, "01012345678").findViewById(R.id.click_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        CallHistoryFragment history =
            (CallHistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("call_history");
        assertNotNull(history);
        assertTrue(history.isAdded());
        assertEquals("01012345678", history.getCallLogIntent().getStringExtra("phone"));
        assertEquals("01012345678", history.getPresenter().getPhoneNumber());
    }

    /** Where the spam call service is supported but off, and no reporting app is installed, a long-pressed unknown caller gets no spam report item. */
    @Test
    public void anUnknownCallersMenuOffersNoSpamReportWithoutAReportingService() {
        app.device.CscFeatures csc = (app.device.CscFeatures) com.samsung.android.dialtacts.util.CscFeatureUtil.getDataSource();
        String provider = csc.unknownNumberSvcProvider;
        csc.unknownNumberSvcProvider = "on,on,on";
        try {
            DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));
            CallLogFragment fragment = (CallLogFragment) activity.getSupportFragmentManager().findFragmentByTag("calllog");
            com.android.internal.view.menu.ContextMenuBuilder menu = new com.android.internal.view.menu.ContextMenuBuilder(activity);
            fragment.getViewManager().swipeHandler.onCreateContextMenu(menu, row(list(activity), "01012345678"), null);

            assertNotNull(menu.findItem(100));
            assertEquals(null, menu.findItem(130));
        } finally {
            csc.unknownNumberSvcProvider = provider;
        }
    }

    /** Opens the "calls to show" dialog, picks its entry at the given position and confirms. */
    private static void pickCallsToShow(DialtactsActivity activity, int position) {
        CallLogFragment fragment = (CallLogFragment) activity.getSupportFragmentManager().findFragmentByTag("calllog");
        fragment.onToolbarItemClicked(R.id.actionbar_item_call_record, activity.findViewById(R.id.toolbar));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) fragment.getCallToShowDialog().getDialog();
        RecyclerView options = dialog.findViewById(R.id.recycler_view_2);
        options.getChildAt(position).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void eachCallsToShowEntryKeepsOnlyItsCallTypes() {
        long now = System.currentTimeMillis();
        logs.addCall("01022220001", CallLog.Calls.OUTGOING_TYPE, now - 50_000, 30);
        logs.addCall("01022220002", CallLog.Calls.REJECTED_TYPE, now - 40_000, 0);
        logs.addCall("01022220003", CallLog.Calls.BLOCKED_TYPE, now - 30_000, 0);
        logs.addCall("01022220004", CallLog.Calls.ANSWERED_EXTERNALLY_TYPE, now - 20_000, 0);
        DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));

        // The dialog lists all, missed, rejected, outgoing, incoming, ... in that order.
        pickCallsToShow(activity, 2);
        // Rejected calls, with the blocked ones while blocked calls are shown.
        assertEquals(List.of("01022220003", "01022220002"), rowTexts(list(activity)));
        pickCallsToShow(activity, 3);
        assertEquals(List.of("01022220001"), rowTexts(list(activity)));
        pickCallsToShow(activity, 4);
        // Incoming calls, answered here or on another device.
        assertEquals(List.of("01022220004", "01099998888"), rowTexts(list(activity)));
        pickCallsToShow(activity, 0);
        assertEquals(List.of("01022220004", "01022220003", "01022220002", "01022220001", "01012345678", "01099998888"),
            rowTexts(list(activity)));
    }

    /** A screen reader on each row's call-type icon hears the call's type. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void eachRowsCallTypeIconSaysItsCallsType() {
        long now = System.currentTimeMillis();
        logs.addCall("01022220001", CallLog.Calls.OUTGOING_TYPE, now - 50_000, 30);
        logs.addCall("01022220002", CallLog.Calls.REJECTED_TYPE, now - 40_000, 0);
        logs.addCall("01022220003", CallLog.Calls.BLOCKED_TYPE, now - 30_000, 0);
        RecyclerView list = list(startRecents(new Intent(Intent.ACTION_MAIN)));
        String[][] rows = {{"01099998888", "Incoming call"}, {"01012345678", "Missed call"},
            {"01022220001", "Outgoing call"}, {"01022220002", "Rejected call"}, {"01022220003", "Blocked call"}};
        for (String[] row : rows) {
            View icon = row(list, row[0]).findViewById(R.id.image_view_call_type);
            InWindow.box(icon);
            assertEquals(row[1], String.valueOf(icon.getContentDescription()));
        }
    }

    /** The row views top to bottom: a date header as "# text", a call row as its number and its count. */
    private static List<String> rowsAndHeaders(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView main = child.findViewById(R.id.text_call_log_main);
            if (main != null) {
                TextView count = child.findViewById(R.id.text_call_log_count);
                rows.add(main.getText() + (count != null && count.isShown() ? count.getText().toString() : ""));
            } else if (list.getChildViewHolder(child) instanceof app.calllog8.PaddedItemViewHolder) {
                rows.add("# " + ((app.calllog8.PaddedItemViewHolder) list.getChildViewHolder(child)).primaryText.getText());
            }
        }
        return rows;
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void consecutiveCallsOfANumberOnOneDayShareARowUnderTheirDayHeader() {
        // The calls are placed around today's noon and three days before, whatever the time of the run.
        RuntimeEnvironment.getApplication().getContentResolver().delete(Uri.parse("content://logs/call"), null, null);
        java.util.Calendar noon = java.util.Calendar.getInstance();
        noon.set(java.util.Calendar.HOUR_OF_DAY, 12);
        noon.set(java.util.Calendar.MINUTE, 0);
        long today = noon.getTimeInMillis();
        long earlier = today - 3 * 86_400_000L;
        // Two missed calls of one number; an outgoing then an incoming call of another, whose older missed call a
        // third number's call splits off; two days earlier, two more missed calls of the first number.
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, today - 60_000, 0);
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, today - 90_000, 0);
        logs.addCall("01033334444", CallLog.Calls.OUTGOING_TYPE, today - 600_000, 40);
        logs.addCall("01033334444", CallLog.Calls.INCOMING_TYPE, today - 700_000, 20);
        logs.addCall("01099998888", CallLog.Calls.INCOMING_TYPE, today - 3_600_000, 65);
        logs.addCall("01033334444", CallLog.Calls.MISSED_TYPE, today - 7_200_000, 0);
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, earlier, 0);
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, earlier - 60_000, 0);
        DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));

        // Each day starts with its header: today's label, an older day its date.
        String todayHeader = activity.getString(R.string.app_text);
        String olderHeader = noon.get(java.util.Calendar.DAY_OF_YEAR) > 3
            ? android.text.format.DateUtils.formatDateTime(activity, earlier, 18)
            : java.text.DateFormat.getDateInstance(0).format(earlier);
        assertEquals(List.of("# " + todayHeader, "01012345678 (2)", "01033334444 (2)", "01099998888", "01033334444",
            "# " + olderHeader, "01012345678 (2)"), rowsAndHeaders(list(activity)));
    }

    /** The recents' own words: the day headers say today and yesterday; the delete confirmation counts the calls and its button says delete. */
    @Test
    public void dayHeadersAndTheDeleteConfirmationSayWhatTheyAreFor() {
        RuntimeEnvironment.getApplication().getContentResolver().delete(Uri.parse("content://logs/call"), null, null);
        java.util.Calendar noon = java.util.Calendar.getInstance();
        noon.set(java.util.Calendar.HOUR_OF_DAY, 12);
        noon.set(java.util.Calendar.MINUTE, 0);
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, noon.getTimeInMillis(), 0);
        logs.addCall("01099998888", CallLog.Calls.INCOMING_TYPE, noon.getTimeInMillis() - 86_400_000L, 65);
        DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));
        RecyclerView list = list(activity);
        assertEquals(List.of("# Today", "01012345678", "# Yesterday", "01099998888"), rowsAndHeaders(list));

        CallLogFragment fragment = (CallLogFragment) activity.getSupportFragmentManager().findFragmentByTag("calllog");
        row(list, "01099998888").findViewById(R.id.click_container).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        CallLogActionModeManager selection = fragment.getViewManager().searchController;
        android.view.ActionMode mode = selection.getActionMode();
        selection.getController().onActionItemClicked(mode, mode.getMenu().findItem(R.id.menu_delete));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) fragment.getDeleteCallLogDialog().getDialog();
        assertEquals("1 call will be deleted from your call log.",
            ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Delete", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    /** 120 calls of numbers no contact holds (more than the first load brings in): the window lists the oldest too. */
    @Test
    public void moreThanAHundredCallsOfUnknownNumbersAreAllListed() {
        RuntimeEnvironment.getApplication().getContentResolver().delete(Uri.parse("content://logs/call"), null, null);
        long now = System.currentTimeMillis();
        for (int i = 0; i < 120; i++) {
            logs.addCall(String.format("03155500%03d", i), CallLog.Calls.OUTGOING_TYPE, now - (i + 1) * 60_000L, 30);
        }
        DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));
        // The first hundred come in two loads, the rest in a lazy load, each 0.7 s after the one before.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        RecyclerView list = list(activity);
        View decor = activity.getWindow().getDecorView();

        // Every call has its row (plus the day headers), not only the first hundred.
        assertTrue(list.getAdapter().getItemCount() + " rows", list.getAdapter().getItemCount() > 120);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        View last = row(list(activity), "03155500119");
        int[] at = new int[2];
        last.getLocationInWindow(at);
        assertTrue(last.getWidth() > 0 && last.getHeight() > 0);
        assertTrue(at[1] >= 0 && at[1] + last.getHeight() <= decor.getHeight());
    }

    /**
     * A phone window opened to the recents with a withheld call in the log, as its window draws it: the rows show no
     * check box outside select mode, nothing green is drawn (the rows' dividers and numbers), and the day header's
     * first letter stands clear of the list's rounded corner.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhoneWindowDrawsTheRowsReadableWithoutCheckBoxes() {
        long withheld = logs.addCall("", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 600_000, 10);
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("presentation", CallLog.Calls.PRESENTATION_RESTRICTED);
        RuntimeEnvironment.getApplication().getContentResolver().update(Uri.parse("content://logs/call/" + withheld), values, null, null);
        DialtactsActivity activity = startRecents(new Intent("com.android.phone.action.RECENT_CALLS"));
        View decor = activity.getWindow().getDecorView();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(drawn));
        RecyclerView list = list(activity);
        int[] listBox = InWindow.box(list);

        for (int i = 0; i < list.getChildCount(); i++) {
            View box = list.getChildAt(i).findViewById(R.id.call_log_checkbox);
            assertTrue("row " + i + " shows a check box", box == null || !box.isShown());
        }
        for (int y = listBox[1]; y < listBox[3]; y++) {
            for (int x = listBox[0]; x < listBox[2]; x++) {
                int c = drawn.getPixel(x, y);
                assertFalse("green at " + x + "," + y, android.graphics.Color.green(c)
                    > 40 + Math.max(android.graphics.Color.red(c), android.graphics.Color.blue(c)));
            }
        }
        TextView header = list.findViewById(R.id.primary_text_2);
        assertEquals("Today", header.getText().toString());
        int cornerClear = (int) (12 * activity.getResources().getDisplayMetrics().density);
        assertTrue(InWindow.box(header)[0] + header.getTotalPaddingLeft() >= listBox[0] + cornerClear);
    }

    /** A call with a recording in the log: the list lays its row out with the recording indicator in sight, which says so. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aRecordedCallsRowShowsItsRecordingIndicator() {
        long id = logs.addCall("0215550202", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 120_000, 95);
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("sec_record", "/storage/emulated/0/Recordings/Call/Call_0215550202.m4a");
        RuntimeEnvironment.getApplication().getContentResolver().update(Uri.parse("content://logs/call/" + id), values, null, null);
        DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));

        View indicator = row(list(activity), "0215550202").findViewById(R.id.image_call_log_indicator_icon);
        assertTrue(indicator.isShown());
        InWindow.box(indicator);
        assertEquals("Call recording", indicator.getContentDescription());
    }

    /** On a phone window a tapped row's history takes the screen in the list's place: its number, calls and bar. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aTappedRowsHistoryTakesTheListsPlaceOnAPhone() {
        DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));
        InWindow.tap(row(list(activity), "01012345678").findViewById(R.id.click_container));

        CallHistoryFragment history =
            (CallHistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("call_history");
        assertEquals("01012345678", history.getPresenter().getPhoneNumber());
        assertFalse(list(activity).isShown());
        View view = history.requireView();
        InWindow.topDown(view.findViewById(R.id.header_name_view), view.findViewById(R.id.list), view.findViewById(R.id.menu_container));
        assertTrue(InWindow.box(view)[1] < activity.getWindow().getDecorView().getHeight() / 4);
    }

    /**
     * On a phone window the history a row tap opened deletes its calls: its bar's Delete and select all pick them, and
     * the selection bar's Delete asks in a dialog whose buttons a finger reaches inside the window.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aTappedRowsHistoryDeletesItsCallsAfterAsking() {
        logs.addCall("01012345678", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - 120_000, 30);
        DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));
        InWindow.tap(row(list(activity), "01012345678").findViewById(R.id.click_container));
        View history = activity.getSupportFragmentManager().findFragmentByTag("call_history").requireView();

        InWindow.tap(history.findViewById(R.id.actionbar_item_create_voicerecord)); // the bar's Delete
        InWindow.tap(history.findViewById(R.id.select_all_container));
        activity.getWindow().getDecorView().jumpDrawablesToCurrentState();
        InWindow.tap(history.findViewById(R.id.bottom_bar).findViewById(R.id.menu_delete));
        AlertDialog confirm = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        InWindow.box(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        InWindow.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(List.of("01099998888"), logs.numbers());
    }

    /**
     * On a phone window each call row gives a finger room, its number and time whole inside it; after one row's history
     * is closed by Back, a finger on another row opens that row's history (the first history was only detached, so the
     * second tap found it under its tag without its view: a blank screen keeping the first number).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aPhoneRowIsAFingertipHighAndAnotherRowsHistoryOpensAfterBack() {
        DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));
        RecyclerView list = list(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        for (String number : List.of("01012345678", "01099998888")) {
            View row = row(list, number).findViewById(R.id.click_container);
            int[] rowBox = InWindow.box(row);
            assertTrue(number + " row is " + row.getHeight() + " px high", row.getHeight() >= 48 * density);
            for (int id : new int[] {R.id.text_call_log_main, R.id.text_view_time}) {
                int[] text = InWindow.box(row.findViewById(id));
                assertTrue(number + " text clipped", text[1] >= rowBox[1] && text[3] <= rowBox[3]);
            }
        }
        InWindow.tap(row(list, "01012345678").findViewById(R.id.click_container));
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list(activity).isShown());
        // The first row's press ripple is still animating; under Robolectric its frames run the clock on through a
        // later press (into a long press), so it is settled as the list shows again.
        activity.getWindow().getDecorView().jumpDrawablesToCurrentState();

        InWindow.tap(row(list(activity), "01099998888").findViewById(R.id.click_container));
        CallHistoryFragment history =
            (CallHistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("call_history");
        assertEquals("01099998888", history.getPresenter().getPhoneNumber());
        assertFalse(list(activity).isShown());
        View view = history.requireView();
        InWindow.topDown(view.findViewById(R.id.header_name_view), view.findViewById(R.id.list), view.findViewById(R.id.menu_container));
    }

    /**
     * A window wider than 860 dp in which the first screen keeps its one-pane layout: the list takes its share of the
     * width between its side views (sized by weight), and a finger on a row opens the row's history.
     */
    @Test
    @Config(qualifiers = "w1280dp-h1400dp")
    public void aWideWindowWithoutTheTabletLayoutGivesTheListItsWidthAndAFingerOnARowOpensIt() {
        DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));
        RecyclerView list = list(activity);
        int[] box = InWindow.box(list);
        assertTrue("the list is " + list.getWidth() + " px wide", list.getWidth() > list.getRootView().getWidth() / 2);
        assertTrue("the list lies off the window's middle: " + java.util.Arrays.toString(box),
            Math.abs(box[0] + box[2] - list.getRootView().getWidth()) < list.getRootView().getWidth() / 10);

        InWindow.tap(row(list, "01012345678").findViewById(R.id.click_container));
        CallHistoryFragment history =
            (CallHistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("call_history");
        assertEquals("01012345678", history.getPresenter().getPhoneNumber());
    }

    /**
     * A phone's window turned 1280x800 dp (wide, without the tablet layout): a finger on a row opens its history, whose
     * calls have room between the history's side views and a finger selects them.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void aWidePhoneWindowsHistoryGivesTheCallsRoomAndAFingerSelectsThem() {
        logs.addCall("01012345678", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - 120_000, 30);
        DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));
        InWindow.tap(row(list(activity), "01012345678").findViewById(R.id.click_container));

        View history = activity.getSupportFragmentManager().findFragmentByTag("call_history").requireView();
        com.samsung.android.dialer.callhistory.calllog.CallHistoryActivityTest.wideHistorysCallsHaveRoomAndAFingerSelectsThem(history, 2);
    }

    /** On a tablet, Back from the history a finger on a row opened shows the list again, and another row opens. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void backFromARowsHistoryOnATabletShowsTheListAgain() {
        DeviceSpec.getInstance().isTablet = true;
        logs.addCall("01055556666", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - 7_200_000, 30);
        DialtactsActivity activity = startRecents(new Intent(Intent.ACTION_MAIN));
        InWindow.tap(row(list(activity), "01012345678").findViewById(R.id.click_container));
        CallHistoryFragment history =
            (CallHistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("call_history");
        assertEquals("01012345678", history.getPresenter().getPhoneNumber());

        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getWindow().getDecorView().jumpDrawablesToCurrentState();
        InWindow.tap(row(list(activity), "01099998888").findViewById(R.id.click_container));
        history = (CallHistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("call_history");
        assertEquals("01099998888", history.getPresenter().getPhoneNumber());
    }

    /** A phone's and a tablet's 1280x500 window, no calls in the log: a finger on the Recents tab shows "No calls". */
    @Test
    @Config(qualifiers = "w1280dp-h500dp-land")
    public void anEmptyLogInAWideWindowShowsNoCalls() {
        logs.delete(CallLog.Calls.CONTENT_URI, null, null);
        for (boolean tablet : new boolean[] {false, true}) {
            DeviceSpec.getInstance().isTablet = tablet;
            ActivityController<DialtactsActivity> controller = Robolectric.buildActivity(DialtactsActivity.class);
            ReflectionHelpers.setField(controller.get().getBaseContext(), "mContextType", 2);
            DialtactsActivity activity = controller.setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            InWindow.tap(((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).view);
            shadowOf(Looper.getMainLooper()).idle();
            TextView empty = ((CallLogFragment) activity.getSupportFragmentManager().findFragmentByTag("calllog"))
                .getViewManager().emptyTextView;
            InWindow.box(empty);
            assertEquals("No calls", empty.getText().toString());
        }
    }

    /** Six calls of three numbers, interleaved (six rows, no group), in a phone window's recents; a finger held on the first row. */
    private DialtactsActivity holdTheFirstOfSixRows() {
        logs.delete(CallLog.Calls.CONTENT_URI, null, null);
        long now = System.currentTimeMillis();
        for (int i = 0; i < 6; i++) {
            logs.addCall(new String[] {"01033331111", "0264440002", "0515550003"}[i % 3], CallLog.Calls.INCOMING_TYPE, now - (i + 1) * 60_000L, 10);
        }
        DialtactsActivity activity = startRecents(new Intent("com.android.phone.action.RECENT_CALLS"));
        int[] row = InWindow.box(row(list(activity), "01033331111").findViewById(R.id.click_container));
        InWindow.touch(activity.getWindow().getDecorView(), (row[0] + row[2]) / 2, (row[1] + row[3]) / 2, 700);
        return activity;
    }

    /** Each row's number, with " +" when its box is ticked, top to bottom. */
    private static List<String> ticks(RecyclerView list) {
        List<String> ticks = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.CheckBox box = list.getChildAt(i).findViewById(R.id.call_log_checkbox);
            if (box != null) {
                ticks.add(((TextView) list.getChildAt(i).findViewById(R.id.text_call_log_main)).getText() + (box.isChecked() ? " +" : ""));
            }
        }
        return ticks;
    }

    /** A held row ticks itself alone (not its number's other row); the title counts the ticks and Delete deletes them. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aHeldRowTicksItselfAloneAndDeleteDeletesTheTickedCalls() {
        DialtactsActivity activity = holdTheFirstOfSixRows();
        InWindow.tap(row(list(activity), "0515550003").findViewById(R.id.click_container));

        assertEquals(List.of("01033331111 +", "0264440002", "0515550003 +", "01033331111", "0264440002"), ticks(list(activity)));
        assertEquals("2 selected", ((TextView) activity.findViewById(R.id.action_title)).getText().toString());
        InWindow.tap(activity.findViewById(R.id.bottom_navigation).findViewById(R.id.menu_delete));
        InWindow.tap(((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(List.of("0264440002", "01033331111", "0264440002", "0515550003"), logs.numbers());
        barGone(activity);
    }

    /** The select mode's Delete bar is gone from the window. */
    private static void barGone(DialtactsActivity activity) {
        View bar = activity.findViewById(R.id.bottom_navigation);
        assertFalse(bar.getWidth() + "x" + bar.getHeight(), bar.isShown() && bar.getHeight() > 0);
    }

    /** Back ends the select mode and takes its Delete bar away: nothing of it is left to touch. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void backEndsTheSelectModeAndItsDeleteBarGoes() {
        DialtactsActivity activity = holdTheFirstOfSixRows();
        InWindow.box(activity.findViewById(R.id.bottom_navigation));
        for (int action : new int[] {android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(((CallLogFragment) activity.getSupportFragmentManager().findFragmentByTag("calllog")).getViewManager().callLogAdapter.isSelectMode());
        barGone(activity);
    }

    /** Back ends the select mode; a finger on its Delete bar at once, while the bar slides out, does nothing. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aFingerOnTheDeleteBarAsItSlidesOutAfterBackDoesNothing() {
        DialtactsActivity activity = holdTheFirstOfSixRows();
        for (int action : new int[] {android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK));
        }
        InWindow.tap(activity.findViewById(R.id.bottom_navigation).findViewById(R.id.menu_delete));
        assertEquals(6, logs.numbers().size());
        barGone(activity);
    }
}
