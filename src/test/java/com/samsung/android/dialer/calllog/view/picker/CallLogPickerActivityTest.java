package com.samsung.android.dialer.calllog.view.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CallLog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.os.Bundle;
import android.os.Looper;
import java.time.Duration;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import com.google.android.material.chip.Chip;
import androidx.recyclerview.widget.RecyclerView;
import app.calllog6.LogsProviderFake;
import com.samsung.android.dialer.InWindow;
import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView;
import com.samsung.android.dialtacts.common.utils.format.PickerData;
import java.util.ArrayList;
import java.util.List;
import app.dialer.main.LazyValueSupplier;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Select call log entries: another app (messages) opens the picker with its request in the intent's extras. */
@RunWith(RobolectricTestRunner.class)
public class CallLogPickerActivityTest {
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
    }

    private static CallLogPickerActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), CallLogPickerActivity.class);
        CallLogPickerActivity activity = Robolectric.buildActivity(CallLogPickerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
    }

    @Test
    public void showsThePickerWithTheDefaultSelectionLimits() {
        grantAll();
        Intent intent = new Intent();
        intent.putExtra("IS_MULTI_SELECTION", true);
        CallLogPickerActivity activity = open(intent);

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("CALL_LOG_PICKER");
        assertTrue(fragment.isAdded());
        Bundle arguments = fragment.getArguments();
        assertTrue(arguments.getBoolean("IS_MULTI_SELECTION"));
        assertEquals(100, arguments.getInt("MAX_SELECTION_COUNT"));
        assertEquals(100, arguments.getInt("MAX_SELECTION_COUNT_RCS"));
    }

    @Test
    public void nestedRequestWinsAndItsLimitCarriesToRcs() {
        grantAll();
        Bundle message = new Bundle();
        message.putInt("MAX_SELECTION_COUNT", 5);
        Intent intent = new Intent();
        intent.putExtra("MESSAGE_BUNDLE", message);
        intent.putExtra("MAX_SELECTION_COUNT", 50);
        CallLogPickerActivity activity = open(intent);

        Bundle arguments = activity.getPickerFragment().getArguments();
        assertEquals(5, arguments.getInt("MAX_SELECTION_COUNT"));
        assertEquals(5, arguments.getInt("MAX_SELECTION_COUNT_RCS"));
    }

    @Test
    public void messageRequestWithoutSmsPermissionAsksForIt() {
        grantAll();
        Intent intent = new Intent();
        intent.putExtra("IS_MESSAGE_REQUEST", true);
        CallLogPickerActivity activity = open(intent);

        assertNull(activity.getPickerFragment());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestPermissionsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(java.util.Arrays.asList(started.getStringArrayExtra("required_permissions"))
            .contains("android.permission.READ_SMS"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startedWithoutExtrasFinishes() {
        grantAll();
        CallLogPickerActivity activity = open(new Intent());

        assertNull(activity.getPickerFragment());
        assertTrue(activity.isFinishing());
    }

    /** The list as the window laid it out. */
    private static RecyclerView list(CallLogPickerActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recycler_view_call_log);
    }

    /** The texts of the list's views with this id (date headers, rows' main texts), top to bottom. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** A tap on the row of this number (its click container). */
    private static void tap(CallLogPickerActivity activity, String number) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView main = list.getChildAt(i).findViewById(R.id.text_call_log_main);
            if (main != null && number.contentEquals(main.getText())) {
                list.getChildAt(i).findViewById(R.id.click_container).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row for " + number + " in " + texts(list, R.id.text_call_log_main));
    }

    private static CallLogPickerActivity openWithCalls(boolean multiple) {
        grantAll();
        long now = System.currentTimeMillis();
        LogsProviderFake logs = LogsProviderFake.install();
        logs.addCall("01099998888", CallLog.Calls.INCOMING_TYPE, now - 3_600_000, 65);
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, now - 60_000, 0);
        Intent intent = new Intent();
        intent.putExtra("IS_MULTI_SELECTION", multiple);
        return open(intent);
    }

    @Test
    public void tappingACallOutsideSelectionModeReturnsItsNumber() {
        CallLogPickerActivity activity = openWithCalls(false);
        RecyclerView list = list(activity);
        assertFalse(texts(list, R.id.text_call_log_header).isEmpty());
        assertEquals(List.of("01012345678", "01099998888"), texts(list, R.id.text_call_log_main));

        tap(activity, "01099998888");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("01099998888", shadowOf(activity).getResultIntent().getStringExtra("NUMBER"));
        assertTrue(activity.isFinishing());
    }

    /**
     * On a phone window, once the window has drawn the list: no row shows a check box, the first date header reads
     * whole, and a finger's tap picks.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDrawnSinglePickListShowsNoCheckBoxesAndAFingerTapPicks() {
        CallLogPickerActivity activity = openWithCalls(false);
        View decor = activity.getWindow().getDecorView();
        decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
            android.graphics.Bitmap.Config.ARGB_8888)));
        RecyclerView list = list(activity);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View box = list.getChildAt(i).findViewById(R.id.call_log_checkbox);
            assertTrue("row " + i + " shows a check box", box == null || !box.isShown());
            TextView main = list.getChildAt(i).findViewById(R.id.text_call_log_main);
            row = main != null && "01099998888".contentEquals(main.getText()) ? list.getChildAt(i) : row;
        }

        // The first date header's first letter lies clear of the list's rounded top-left corner.
        TextView header = list.getChildAt(0).findViewById(R.id.text_call_log_header);
        android.graphics.Rect glyph = new android.graphics.Rect();
        header.getPaint().getTextBounds(header.getText().toString(), 0, 1, glyph);
        int r = ((RoundedCornerRecyclerView) list).roundedCorner.getRadiusPx();
        int dx = InWindow.box(header)[0] + header.getTotalPaddingLeft() + glyph.left - InWindow.box(list)[0] - list.getPaddingLeft();
        int dy = InWindow.box(header)[1] + header.getBaseline() + glyph.top - InWindow.box(list)[1];
        assertTrue(header.getText() + " starts under the corner", dx >= r || dy >= r || Math.hypot(r - dx, r - dy) <= r);

        InWindow.tap(row.findViewById(R.id.click_container));

        assertEquals("01099998888", shadowOf(activity).getResultIntent().getStringExtra("NUMBER"));
    }

    /** A user in Korea (the rows' selection keys are the numbers in E.164 for the user's country). */
    @Test
    @Config(qualifiers = "ko-rKR")
    public void multiplePickReturnsTheSelectedNumbersOnDone() {
        CallLogPickerActivity activity = openWithCalls(true);
        Menu menu = ((Toolbar) activity.findViewById(R.id.call_log_picker_toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.multi_select_action_mode_menu_2).isVisible());

        tap(activity, "01099998888");
        tap(activity, "01012345678");
        assertTrue(menu.findItem(R.id.multi_select_action_mode_menu_2).isVisible());
        assertTrue(menu.performIdentifierAction(R.id.multi_select_action_mode_menu_2, 0));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(List.of("01099998888", "01012345678"),
            shadowOf(activity).getResultIntent().getStringArrayListExtra("NUMBER"));
        assertTrue(activity.isFinishing());
    }

    /** The row of this number as the list shows it now. */
    private static View row(CallLogPickerActivity activity, String number) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView main = list.getChildAt(i).findViewById(R.id.text_call_log_main);
            if (main != null && number.contentEquals(main.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + number + " in " + texts(list, R.id.text_call_log_main));
    }

    /** A user in Korea picks by finger: the tapped row shows its tick, and a second tap on it clears it. */
    @Test
    @Config(qualifiers = "ko-rKR-w360dp-h740dp")
    public void aFingerOnARowTicksItsCheckBoxAndASecondTapClearsIt() {
        CallLogPickerActivity activity = openWithCalls(true);
        InWindow.tap(row(activity, "01099998888").findViewById(R.id.click_container));
        CheckBox box = row(activity, "01099998888").findViewById(R.id.call_log_checkbox);
        assertTrue(box.isShown() && box.isChecked());
        assertEquals("1/100", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        InWindow.tap(row(activity, "01099998888").findViewById(R.id.click_container));
        assertFalse(((CheckBox) row(activity, "01099998888").findViewById(R.id.call_log_checkbox)).isChecked());
    }

    /** Messages opens the picker with a recipient already picked: the picker opens with it counted, and Done returns it. */
    @Test
    public void aNumberPickedBeforeOpeningIsCountedAndReturned() {
        grantAll();
        LogsProviderFake logs = LogsProviderFake.install();
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 60_000, 0);
        PickerData picked = new PickerData();
        picked.setName("Sam Lee");
        picked.setNumber("2125551234");
        CallLogPickerActivity activity = open(new Intent().putExtra("IS_MULTI_SELECTION", true)
            .putParcelableArrayListExtra("PICKER_DATA", new ArrayList<>(List.of(picked))));
        assertEquals("1/100", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        Menu menu = ((Toolbar) activity.findViewById(R.id.call_log_picker_toolbar)).getMenu();
        assertTrue(menu.performIdentifierAction(R.id.multi_select_action_mode_menu_2, 0));
        assertEquals(List.of("2125551234"),
            shadowOf(activity).getResultIntent().getStringArrayListExtra("NUMBER"));
    }

    /**
     * A user in Korea; Messages opens the picker with two recipients that have no name (numbers not in contacts, one
     * with a null name, one with an empty one): their chips in the selection window read their numbers, a finger on a
     * row adds its chip, a finger on a chip's close icon removes just that one, and Done returns the rest.
     */
    @Test
    @Config(qualifiers = "ko-rKR-w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recipientsPickedWithoutANameShowTheirNumbers() {
        grantAll();
        LogsProviderFake logs = LogsProviderFake.install();
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 60_000, 0);
        PickerData unnamed = new PickerData();
        unnamed.setNumber("01077778888");
        PickerData empty = new PickerData();
        empty.setName("");
        empty.setNumber("01033334444");
        CallLogPickerActivity activity = open(new Intent().putExtra("IS_MULTI_SELECTION", true)
            .putParcelableArrayListExtra("PICKER_DATA", new ArrayList<>(List.of(unnamed, empty))));
        ViewGroup chips = ((CallLogSelectionWindow) activity.findViewById(R.id.call_log_picker_window)).chipGroup;
        assertEquals(List.of("01077778888", "01033334444"), chipTexts(chips));

        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.text_call_log_main) != null) {
                InWindow.tap(list.getChildAt(i).findViewById(R.id.click_container));
            }
        }
        assertEquals(List.of("01077778888", "01033334444", "01012345678"), chipTexts(chips));

        // The window draws the chips (a chip places its close icon as it draws) before the finger comes.
        View decor = activity.getWindow().getDecorView();
        decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
            android.graphics.Bitmap.Config.ARGB_8888)));
        Chip chip = (Chip) chips.getChildAt(1);
        int[] box = InWindow.box(chip);
        float iconEnd = chip.getChipEndPadding() + chip.getCloseIconEndPadding();
        InWindow.touch(chip.getRootView(), box[2] - iconEnd - chip.getCloseIconSize() / 2, (box[1] + box[3]) / 2f, 50);
        assertEquals(List.of("01077778888", "01012345678"), chipTexts(chips));

        Menu menu = ((Toolbar) activity.findViewById(R.id.call_log_picker_toolbar)).getMenu();
        assertTrue(menu.performIdentifierAction(R.id.multi_select_action_mode_menu_2, 0));
        assertEquals(List.of("01077778888", "01012345678"),
            shadowOf(activity).getResultIntent().getStringArrayListExtra("NUMBER"));
    }

    private static List<String> chipTexts(ViewGroup chips) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            texts.add(((TextView) chips.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * 30 calls an hour apart, more than the first screen-fill load brings in: the rest loads after it, and after a
     * finger scrolls to the end of the list, a finger's tap on the last row picks it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void theOldestOfMoreCallsThanAScreenHoldsCanBePicked() {
        grantAll();
        long now = System.currentTimeMillis();
        LogsProviderFake logs = LogsProviderFake.install();
        for (int i = 0; i < 30; i++) {
            logs.addCall(String.format("03155500%02d", i), CallLog.Calls.OUTGOING_TYPE, now - (i + 1) * 3_600_000L, 30);
        }
        CallLogPickerActivity activity = open(new Intent().putExtra("IS_MULTI_SELECTION", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView list = list(activity);
        int[] box = InWindow.box(list);
        View root = list.getRootView();
        int before = -1;
        for (int drag = 0; drag < 12 && list.computeVerticalScrollOffset() != before; drag++) {
            before = list.computeVerticalScrollOffset();
            long t = android.os.SystemClock.uptimeMillis();
            // Beside the list's go-to-top button, which shows at its bottom centre for a while after a scroll.
            float x = box[0] + (box[2] - box[0]) / 4f;
            float y0 = box[3] - 40;
            float y1 = box[1] + 40;
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y0, 0));
            for (int i = 1; i <= 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE,
                    x, y0 + (y1 - y0) * i / 10, 0));
            }
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, y1, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // The end: the last row shown is the oldest call's.
        View last = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            last = list.getChildAt(i).findViewById(R.id.text_call_log_main) != null ? list.getChildAt(i) : last;
        }
        assertEquals("0315550029", ((TextView) last.findViewById(R.id.text_call_log_main)).getText().toString());
        InWindow.tap(last.findViewById(R.id.click_container));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("0315550029", shadowOf(activity).getResultIntent().getStringExtra("NUMBER"));
    }

    /** Where the view lies in the window: its left, top, right and bottom. */
    private static int[] bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[] {at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()};
    }

    private static void assertInWindow(View view, View decor) {
        int[] b = bounds(view);
        assertTrue(view + " has no size: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view + " lies outside the window", b[0] >= 0 && b[1] >= 0 && b[2] <= decor.getWidth() && b[3] <= decor.getHeight());
    }

    /** Laid out by its window alone: the title bar on top, then rows of a row's height, and then nothing lays out again. */
    @Test
    public void theWindowShowsTheToolbarAboveRowsOfRealSizeAndThePickerGoesIdle() {
        CallLogPickerActivity activity = openWithCalls(true);
        View decor = activity.getWindow().getDecorView();
        View toolbar = activity.findViewById(R.id.call_log_picker_toolbar);
        assertInWindow(toolbar, decor);
        assertInWindow(activity.findViewById(R.id.toolbar_home_as_up), decor);
        assertInWindow(activity.findViewById(R.id.toolbar_title), decor);
        assertTrue(toolbar.getHeight() < decor.getHeight() / 4);

        RecyclerView list = list(activity);
        assertInWindow(list, decor);
        assertTrue(bounds(list)[1] >= bounds(toolbar)[3]);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView main = row.findViewById(R.id.text_call_log_main);
            if (main == null) {
                continue;
            }
            numbers.add(main.getText().toString());
            assertInWindow(row, decor);
            assertTrue("row " + main.getText() + " is " + row.getHeight() + " px high", row.getHeight() < decor.getHeight() / 4);
            // The number, the call's type and the time lie apart, side by side.
            TextView time = row.findViewById(R.id.text_view_time);
            View type = row.findViewById(R.id.image_view_call_type);
            assertInWindow(main, decor);
            assertInWindow(time, decor);
            assertInWindow(type, decor);
            assertTrue(bounds(type)[2] <= bounds(main)[0]);
            assertTrue(bounds(main)[2] <= bounds(time)[0]);
            // The other screens' views and the views of other modes take no room.
            for (int id : new int[] {R.id.bottom_navigation, R.id.call_log_contact_search, R.id.bottom_navigation_tab,
                R.id.expand_icon, R.id.voicemail_player, R.id.call_log_expand_button_layout}) {
                assertFalse(row.findViewById(id).isShown());
            }
        }
        assertEquals(List.of("01012345678", "01099998888"), numbers);

        // Idle: once its delayed work is done, a second's frames lay out nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int[] layouts = {0};
        decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> layouts[0]++);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, layouts[0]);
        assertFalse(decor.isLayoutRequested());
    }

    /**
     * With three calls logged, the picker closes without a throw: turned to landscape (the platform recreates it), then
     * closed by a finger on Navigate up and the platform's pause, stop and destroy.
     */
    @Test
    public void thePickerClosesOnRotationAndByAFingerOnNavigateUp() {
        grantAll();
        LogsProviderFake logs = LogsProviderFake.install();
        for (int i = 0; i < 3; i++) {
            logs.addCall("0101234567" + i, CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - (i + 1) * 60_000L, 30);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallLogPickerActivity.class);
        ActivityController<CallLogPickerActivity> controller =
            Robolectric.buildActivity(CallLogPickerActivity.class, intent.putExtra("IS_MULTI_SELECTION", false)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        CallLogPickerActivity activity = controller.get();
        InWindow.tap(activity.findViewById(R.id.toolbar_home_as_up));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isDestroyed());
    }

    /** The contacts' RCS rows the recipient picker reads (the contacts provider's data rows of the RCS kind). */
    public static class RcsRows extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                String[] args, String sortOrder) {
            if (selection == null || !selection.contains("rcs_data")) {
                return null;
            }
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            cursor.addRow(new Object[] {7L, "01012345678", 6L, 2L});
            return cursor;
        }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection,
                String[] args) { return 0; }
    }

    /** A message app's recipient picker loads the RCS capability of each number from the contacts' RCS rows. */
    @Test
    public void theRecipientPickerLoadsTheNumbersRcsCapabilities() {
        grantAll();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_SMS");
        Robolectric.setupContentProvider(RcsRows.class, "com.android.contacts");
        CallLogPickerActivity activity = open(new Intent().putExtra("IS_MESSAGE_REQUEST", true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(java.util.Map.of("01012345678", 6L),
            activity.getPickerFragment().getCallLogController().getImsPickerImpl().rcsNumberCapabilities);
    }

    /** The platform's call log with its search path (call/search/<text>): the calls whose name or number holds the text. */
    public static class SearchableLogs extends LogsProviderFake {
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args,
                String sort) {
            List<String> path = uri.getPathSegments();
            if (path.size() != 3 || !path.get(1).equals("search")) {
                return super.query(uri, projection, selection, args, sort);
            }
            String like = "%" + path.get(2) + "%";
            return super.query(android.net.Uri.parse("content://logs/calls"), projection,
                "(" + selection + ") AND (name LIKE ? OR number LIKE ?)", new String[] {like, like}, sort);
        }
    }

    /** Keys pressed on the keyboard into what holds the window's focus (a capital with shift). */
    private static void type(View root, String text) {
        for (char c : text.toCharArray()) {
            int code = c == '\b' ? android.view.KeyEvent.KEYCODE_DEL
                : android.view.KeyEvent.keyCodeFromString("KEYCODE_" + Character.toUpperCase(c));
            int meta = Character.isUpperCase(c) ? android.view.KeyEvent.META_SHIFT_ON : 0;
            long t = android.os.SystemClock.uptimeMillis();
            root.dispatchKeyEvent(new android.view.KeyEvent(t, t, android.view.KeyEvent.ACTION_DOWN, code, 0, meta));
            root.dispatchKeyEvent(new android.view.KeyEvent(t, t, android.view.KeyEvent.ACTION_UP, code, 0, meta));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * A user in Korea; eleven calls, two of them from an Ana: on a phone a finger on the search field at the bottom focuses it and it
     * keeps the focus; typed text filters the rows (a name, digits, and text matching nothing shows "No results"), a
     * row picked while filtered stays picked, and clearing the text brings every row back.
     */
    @Test
    @Config(qualifiers = "ko-rKR-w360dp-h740dp")
    public void typingInTheSearchFieldFiltersTheCalls() {
        grantAll();
        SearchableLogs logs = Robolectric.setupContentProvider(SearchableLogs.class, "logs");
        long now = System.currentTimeMillis();
        List<String> all = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            String number = String.format("0311000%03d", i);
            all.add(number);
            long id = logs.addCall(number, CallLog.Calls.INCOMING_TYPE, now - (i + 1) * 3_600_000L, 30);
            android.content.ContentValues name = new android.content.ContentValues();
            name.put("name", i == 2 ? "Ana Park" : i == 7 ? "Ana Lee" : "Bo Kim " + i);
            logs.update(android.net.Uri.parse("content://logs/calls/" + id), name, null, null);
        }
        CallLogPickerActivity activity = open(new Intent().putExtra("IS_MULTI_SELECTION", true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        ViewGroup search = activity.findViewById(R.id.tw_search_view);
        TextView field = search.findViewById(R.id.search_src_text);
        assertEquals(all.subList(0, 3), texts(list(activity), R.id.text_call_log_main).subList(0, 3));
        int rowCount = list(activity).getAdapter().getItemCount();
        assertTrue("the field is " + field.getWidth() + " px wide", field.getWidth() > root.getWidth() / 2);

        InWindow.tap(field);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(search.isShown());
        assertTrue(field.isFocused());
        InWindow.box(field);

        type(root, "Ana");
        assertEquals("Ana", field.getText().toString());
        assertEquals(List.of("0311000002", "0311000007"), texts(list(activity), R.id.text_call_log_main));
        InWindow.tap(row(activity, "0311000007").findViewById(R.id.click_container));
        assertTrue(((CheckBox) row(activity, "0311000007").findViewById(R.id.call_log_checkbox)).isChecked());

        type(root, "\b\b\b0005");
        assertEquals(List.of("0311000005"), texts(list(activity), R.id.text_call_log_main));

        type(root, "\b\b\b\bzzq");
        assertFalse(list(activity).isShown());
        // The empty view the list's container inflated in place of its stub (the rows hold views of the same ids).
        ViewGroup container = activity.findViewById(R.id.recycler_view_call_log_container);
        View emptyView = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            emptyView = container.getChildAt(i).getId() == R.id.call_log_empty_view ? container.getChildAt(i) : emptyView;
        }
        TextView empty = emptyView.findViewById(R.id.call_log_empty_text_view);
        assertEquals("No results", empty.getText().toString());
        InWindow.box(empty);

        type(root, "\b\b\b");
        assertEquals("", field.getText().toString());
        assertTrue(field.isFocused());
        // The list again holds every call (the selection window now shows below it, so it shows fewer at once).
        assertEquals(rowCount, list(activity).getAdapter().getItemCount());
        assertEquals(all.subList(0, 3), texts(list(activity), R.id.text_call_log_main).subList(0, 3));
        list(activity).scrollToPosition(rowCount - 1);
        assertTrue(((CheckBox) row(activity, "0311000007").findViewById(R.id.call_log_checkbox)).isChecked());
        assertEquals("1/100", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
