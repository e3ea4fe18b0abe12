package com.samsung.android.dialer.tag.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.calllog6.LogsProviderFake;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.List;

/** Call tags: the recents menu opens the tag manage screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class DrasaNorActivityTest {
    @Before
    public void setUp() {
        // The screens read their display (insets, pop-over checks): a real activity context has one.
        System.setProperty("robolectric.createActivityContexts", "true");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.createActivityContexts");
        RxJavaPlugins.reset();
    }

    @Test
    public void showsTheTagListUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrasaNorActivity.class);
        DrasaNorActivity activity = Robolectric.buildActivity(DrasaNorActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.manage_tag_activity);
        assertTrue(fragment.isAdded());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.manage_tag_header), toolbar.getTitle().toString());
        assertNotNull(fragment.requireView().findViewById(R.id.manage_tag_recycler_view));
    }

    @Test
    public void listsTheLatestTagOfEachNumberAndAddsEditsAndDeletesTags() throws Exception {
        LogsWithMemos logs = Robolectric.setupContentProvider(LogsWithMemos.class, "logs");
        logs.addMemo("01011112222", "Work");
        logs.addMemo("01033334444", "Home");
        logs.addMemo("01011112222", "Gym");
        logs.addMemo("01055556666", "");

        DrasaNorActivity activity = Robolectric.buildActivity(DrasaNorActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), DrasaNorActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.manage_tag_recycler_view);
        // The page loads on a worker thread (the app's background scheduler) and is shown on the main thread.
        for (int i = 0; i < 250 && tags(list).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Newest first, one row a number (its latest tag), rows without a tag left out.
        assertEquals(List.of("Gym", "Home"), tags(list));
        assertEquals("01011112222", row(list, 0).<TextView>findViewById(R.id.number_text).getText().toString().replaceAll("[^0-9]", ""));
        assertEquals("2 tags", row(list, 0).<TextView>findViewById(R.id.count_index_text).getText().toString());
        // As the window lays it out: the toolbar with its menu at the top, the rows below it, each with its tag,
        // number and an Edit button a user can read and tap.
        View decor = activity.getWindow().getDecorView();
        Toolbar titleBar = activity.findViewById(R.id.toolbar);
        assertInWindow(decor, titleBar);
        assertTrue(top(titleBar) < decor.getHeight() / 4);
        int rowsTop = top(titleBar) + titleBar.getHeight();
        for (int i = 0; i < 2; i++) {
            View item = row(list, i).findViewById(R.id.tag_item);
            assertInWindow(decor, item);
            assertTrue("row tall enough to tap", item.getHeight() >= 48);
            assertTrue("row under the toolbar", top(item) >= rowsTop);
            rowsTop = top(item) + item.getHeight();
            assertInWindow(decor, row(list, i).findViewById(R.id.tag_text));
            assertInWindow(decor, row(list, i).findViewById(R.id.number_text));
            android.widget.Button edit = row(list, i).findViewById(R.id.edit_button);
            assertInWindow(decor, edit);
            assertEquals(activity.getString(R.string.edit), edit.getText().toString());
            // Read aloud as the row's tag and the select label.
            assertEquals(tags(list).get(i) + activity.getString(R.string.comma) + " Select", edit.getContentDescription().toString());
        }
        assertTrue(row(list, 0).findViewById(R.id.action_button_2).getVisibility() != View.VISIBLE);

        // Delete in the toolbar starts the selection mode; a tap checks a row, another tap unchecks it,
        // and the bottom bar's delete item reads "delete" or, with every tag checked, "delete all".
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.manage_tag_activity);
        com.google.android.material.bottomnavigation.BottomNavigationView bottomBar =
            fragment.requireView().findViewById(R.id.bottom_navigation);
        android.view.MenuItem delete = bottomBar.getMenu().findItem(R.id.action_icon);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar offers only the items the screen handles: delete and add.
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            if (toolbar.getMenu().getItem(i).isVisible()) shown.add(toolbar.getMenu().getItem(i).getItemId());
        }
        assertEquals(List.of(R.id.menu_delete, R.id.menu_add), shown);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_delete, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.check_box).getVisibility());
        assertFalse(row(list, 1).<CheckBox>findViewById(R.id.check_box).isChecked());
        row(list, 1).findViewById(R.id.tag_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row(list, 1).<CheckBox>findViewById(R.id.check_box).isChecked());
        assertFalse(row(list, 0).<CheckBox>findViewById(R.id.check_box).isChecked());
        assertEquals(activity.getString(R.string.menu_deleteContact), delete.getTitle().toString());
        row(list, 0).findViewById(R.id.tag_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row(list, 0).<CheckBox>findViewById(R.id.check_box).isChecked());
        assertEquals(activity.getString(R.string.menu_delete_all_contact), delete.getTitle().toString());
        row(list, 1).findViewById(R.id.tag_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(row(list, 1).<CheckBox>findViewById(R.id.check_box).isChecked());
        assertEquals(activity.getString(R.string.menu_deleteContact), delete.getTitle().toString());

        // The bar's delete asks to confirm; Delete removes the checked number's tags only and ends the selection mode.
        assertTrue(bottomBar.getMenu().performIdentifierAction(R.id.action_icon, 0));
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Delete 1 tag?", confirm.<TextView>findViewById(android.R.id.message).getText().toString());
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setIoSchedulerHandler(scheduler -> io.reactivex.rxjava3.schedulers.Schedulers.trampoline());
        try {
            confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            io.reactivex.rxjava3.plugins.RxJavaPlugins.reset();
        }
        List<String> left = new ArrayList<>();
        try (Cursor memos = logs.query(Uri.parse("content://logs/sec_memo"), null, null, null, null)) {
            while (memos.moveToNext()) {
                left.add(memos.getString(memos.getColumnIndexOrThrow("number")));
            }
        }
        assertEquals(List.of("01033334444", "01055556666"), left);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.check_box).getVisibility());
        await(() -> tags(list).equals(List.of("Home")));

        // Add: once the number is found free, Save is on for a tag and off for an empty one; the list shows the new tag.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_add, 0));
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != confirm);
        androidx.appcompat.app.AlertDialog add = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.Button save = add.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        // The fields say what they take.
        assertEquals("Tag", add.<TextView>findViewById(R.id.edit_tag_text).getHint().toString());
        assertEquals("Phone number", add.<TextView>findViewById(R.id.edit_tag_number).getHint().toString());
        add.<TextView>findViewById(R.id.edit_tag_text).setText("Gym");
        // The counter shows the tag's length against its limit.
        assertEquals("3/20", add.<TextView>findViewById(R.id.tag_counter_text).getText().toString());
        assertFalse(save.isEnabled());
        add.<TextView>findViewById(R.id.edit_tag_number).setText("01077778888");
        await(save::isEnabled);
        add.<TextView>findViewById(R.id.edit_tag_text).setText("");
        assertFalse(save.isEnabled());
        add.<TextView>findViewById(R.id.edit_tag_text).setText("Gym");
        save.performClick();
        await(() -> tags(list).equals(List.of("Gym", "Home")));

        // Edit: the dialog shows the row's tag; Save turns on once it changes, and the row shows the new tag.
        com.samsung.android.dialer.InWindow.tap(row(list, 1).findViewById(R.id.edit_button));
        androidx.appcompat.app.AlertDialog edit = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Home", edit.<TextView>findViewById(R.id.edit_tag_text).getText().toString());
        save = edit.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertFalse(save.isEnabled());
        edit.<TextView>findViewById(R.id.edit_tag_text).setText("Office");
        assertTrue(save.isEnabled());
        save.performClick();
        await(() -> tags(list).equals(List.of("Office", "Gym")));
    }

    /** Lets the app's worker threads and the main looper run until the condition holds (at most 5 s). */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static View row(RecyclerView list, int position) {
        // A rebound row is laid out by the window's next frame.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view is laid out by the window with a real size, wholly inside it. */
    private static void assertInWindow(View decor, View view) {
        assertTrue(view + " shown", view.isShown());
        assertTrue(view + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view + " inside the window", at[0] >= 0 && at[1] >= 0
            && at[0] + view.getWidth() <= decor.getWidth() && at[1] + view.getHeight() <= decor.getHeight());
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static List<String> tags(RecyclerView list) {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tag = list.getChildAt(i).findViewById(R.id.tag_text);
            if (tag != null) {
                tags.add(tag.getText().toString());
            }
        }
        return tags;
    }

    /** The logs provider with its tag table (content://logs/sec_memo) as well: one memo row a tag given to a number. */
    public static class LogsWithMemos extends LogsProviderFake {
        private SQLiteDatabase memos;

        @Override
        public boolean onCreate() {
            memos = SQLiteDatabase.create(null);
            memos.execSQL("CREATE TABLE sec_memo (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, "
                + "normalized_number TEXT, e164_number TEXT, uuid TEXT, sec_memo TEXT)");
            return super.onCreate();
        }

        void addMemo(String number, String memo) {
            ContentValues values = new ContentValues();
            values.put("number", number);
            values.put("normalized_number", number);
            values.put("sec_memo", memo);
            memos.insert("sec_memo", null, values);
        }

        private static boolean isMemo(Uri uri) {
            return !uri.getPathSegments().isEmpty() && uri.getPathSegments().get(0).equals("sec_memo");
        }

        /** content://logs/sec_memo/NUMBER keeps the rows of that number. */
        private static String byNumber(Uri uri, String selection) {
            if (uri.getPathSegments().size() < 2) {
                return selection;
            }
            String number = android.database.DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));
            String clause = number + " IN (number, normalized_number)";
            return selection == null ? clause : "(" + selection + ") AND " + clause;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return isMemo(uri) ? memos.query("sec_memo", projection, byNumber(uri, selection), args, null, null, sort)
                : super.query(uri, projection, selection, args, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return isMemo(uri) ? notified(uri, ContentUris.withAppendedId(uri, memos.insert("sec_memo", null, values))) : super.insert(uri, values);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return isMemo(uri) ? notified(uri, memos.update("sec_memo", values, byNumber(uri, selection), args)) : super.update(uri, values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return isMemo(uri) ? notified(uri, memos.delete("sec_memo", byNumber(uri, selection), args)) : super.delete(uri, selection, args);
        }

        /** As the device's provider does, a change of the tag table is told to its observers. */
        private <T> T notified(Uri uri, T result) {
            getContext().getContentResolver().notifyChange(uri, null);
            return result;
        }
    }
}
