package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Typing digits on the keypad tab searches the contacts: the keypad's search list shows the matching contact. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device, so the window lays the keys out at their real size
@Config(qualifiers = "w360dp-h740dp") // a phone
public class KeypadSearchTest {
    /** The contacts provider's keypad search (contacts/dialer_keypad/filter/DIGITS): one contact, Jane Keller, found by her number's 555 and her name's J-A-N-E (5263). */
    public static class ContactsProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id"});
            if (uri.getPath().contains("dialer_keypad/filter/555") || uri.getPath().contains("dialer_keypad/filter/5263")) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add("contact_id", 7).add("display_name", "Jane Keller").add("display_name_alt", "Keller, Jane")
                        .add("sort_key", "Jane Keller").add("lookup", "jk").add("data1", "5551234")
                        .add("starred", 0).add("photo_id", 0);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void typedDigitsShowTheMatchingContactInTheSearchList() {
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        for (int key : new int[] {R.id.five, R.id.five, R.id.five}) {
            InWindow.tap(activity.findViewById(key));
        }

        RecyclerView list = activity.findViewById(R.id.fourth_view_ids_8);
        assertEquals(1, list.getAdapter().getItemCount());
        // As the window laid it out, the list lies between the digits field and the keys; its row shows the name.
        int[] keypad = KeypadDialTest.assertKeypadLaidOut(activity);
        int[] at = KeypadDialTest.shownAt(list);
        assertTrue("list below the field: " + at[1] + " / " + keypad[0], keypad[0] <= at[1]);
        assertTrue("list above the keys: " + at[3] + " / " + keypad[1], at[3] <= keypad[1]);
        TextView name = list.getChildAt(0).findViewById(R.id.dialpad_search_result_main);
        assertEquals("Jane Keller", name.getText().toString());
        // A screen reader on her photo hears, after her name, that it opens her details.
        String photo = String.valueOf(list.getChildAt(0).findViewById(R.id.dialpad_search_result_photo).getContentDescription());
        assertEquals("Details", photo.substring(photo.lastIndexOf('\n') + 1));
        // The row shows her name with the keys still there, drawn where it lies.
        int[] box = InWindow.box(name);
        assertTrue(InWindow.drawnAt(list.getRootView(), (box[0] + box[2]) / 2, (box[1] + box[3]) / 2) == name);
        assertTrue(activity.findViewById(R.id.keypad_view).isShown());
    }

    /** The call log's search (logs/call/search_log, number LIKE %DIGITS%): one call from 444 5263, no contact's. */
    public static class LogSearchProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id"});
            if (uri.getPath().equals("/call/search_log") && args != null && "%5263%".equals(args[0])) {
                cursor.newRow().add("_id", 1).add("contactid", 0).add("logtype", 100).add("number", "4445263")
                        .add("date", 1_700_000_000_000L).add("countryiso", "US").add("presentation", 1).add("type", 1);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The list's row at the position: the one the window laid out, or (below the list's fold) the row bound for it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(position);
        if (shown != null) {
            return shown.itemView;
        }
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String highlighted(TextView view) {
        CharSequence text = view.getText();
        if (!(text instanceof Spanned)) {
            return "";
        }
        Spanned spanned = (Spanned) text;
        StringBuilder marked = new StringBuilder();
        for (Object span : spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)) {
            marked.append(text.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)));
        }
        return marked.toString();
    }

    @Test
    public void typedDigitsFindContactsByTheirNamesLettersAndCallsByTheirNumbers() {
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        Robolectric.setupContentProvider(LogSearchProvider.class, "logs");
        DialtactsActivity activity = FirstScreenLauncher.start();
        for (int key : new int[] {R.id.five, R.id.two, R.id.six, R.id.three}) {
            InWindow.tap(activity.findViewById(key));
        }

        RecyclerView list = activity.findViewById(R.id.fourth_view_ids_8);
        assertEquals(2, list.getAdapter().getItemCount());
        // The results scrolled to their top hide the keypad (its keys and buttons); the digits field stays, and the
        // results lie under it with the room down to the tab bar's place, their first row drawn with its name.
        assertFalse(activity.findViewById(R.id.keypad_view).isShown());
        EditText field = activity.findViewById(R.id.dialpad_input_field_view_digits);
        assertEquals("5263", field.getText().toString().replaceAll("[^0-9]", ""));
        InWindow.topDown(field, list);
        int[] rows = InWindow.box(list);
        assertTrue("the results' room: " + (rows[3] - rows[1]), rows[3] - rows[1] > list.getRootView().getHeight() / 2);
        View first = row(list, 0).findViewById(R.id.dialpad_search_result_main);
        int[] firstBox = InWindow.box(first);
        assertTrue("the first name lies in the results", firstBox[1] >= rows[1] && firstBox[3] <= rows[3]);
        assertTrue(InWindow.drawnAt(list.getRootView(), (firstBox[0] + firstBox[2]) / 2, (firstBox[1] + firstBox[3]) / 2) == first);

        // The contact: her name with the letters the keys spell (J-a-n-e) marked, her number beneath.
        TextView name = row(list, 0).findViewById(R.id.dialpad_search_result_main);
        TextView number = row(list, 0).findViewById(R.id.dialpad_search_result_sub);
        assertEquals("Jane Keller", name.getText().toString());
        assertEquals("Jane", highlighted(name));
        assertEquals("5551234", number.getText().toString().replaceAll("[^0-9]", ""));

        // The logged call: its number, with the typed digits marked.
        TextView logged = row(list, 1).findViewById(R.id.dialpad_search_result_main);
        assertEquals("4445263", logged.getText().toString().replaceAll("[^0-9]", ""));
        assertEquals("5263", highlighted(logged).replaceAll("[^0-9]", ""));

        // Digits that found someone are not offered for adding to the contacts.
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.menu_create_contact_like_pc).isVisible());

        // Cleared digits clear the list.
        EditText digits = activity.findViewById(R.id.dialpad_input_field_view_digits);
        digits.getText().clear();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** A finger laid on the window at (x, y0), moved down to y1 and lifted. */
    private static void drag(View root, float x, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 5; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 5, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A tablet (landscape): a finger scrolling the results typed by finger hides the keypad (as any scroll of the results
     * does); the digits field and the results stay, the results with the room down to the bottom, each row drawn.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletResultsStayWithTheFieldOnceTheirScrollHidesTheKeypad() {
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        Robolectric.setupContentProvider(LogSearchProvider.class, "logs");
        DialtactsActivity activity = FirstScreenLauncher.start();
        for (int key : new int[] {R.id.five, R.id.two, R.id.six, R.id.three}) {
            InWindow.tap(activity.findViewById(key));
        }
        RecyclerView list = activity.findViewById(R.id.fourth_view_ids_8);
        assertEquals(2, list.getAdapter().getItemCount());
        int[] rows = InWindow.box(list);
        drag(list.getRootView(), (rows[0] + rows[2]) / 2, rows[1] + 10, rows[1] + 110);

        assertFalse(activity.findViewById(R.id.keypad_view).isShown());
        InWindow.topDown(activity.findViewById(R.id.dialpad_input_field_view_digits), list);
        rows = InWindow.box(list);
        assertTrue("the results' room: " + (rows[3] - rows[1]), rows[3] - rows[1] > list.getRootView().getHeight() / 2);
        for (int position = 0; position < 2; position++) {
            View name = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.dialpad_search_result_main);
            int[] box = InWindow.box(name);
            assertTrue(InWindow.drawnAt(list.getRootView(), (box[0] + box[2]) / 2, (box[1] + box[3]) / 2) == name);
        }
    }

    /** The keypad search of four contacts: each whose number holds the typed digits. */
    public static class TeamProvider extends ContactsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id"});
            String[][] team = {{"Oscar Nunez", "0219876543"}, {"Pam Beesly", "0314446789"},
                    {"Greta Lindqvist", "0217654321"}, {"Tomas Berg", "0458812345"}};
            for (int i = 0; i < team.length; i++) {
                if (uri.getPath().contains("dialer_keypad/filter/") && team[i][1].contains(uri.getLastPathSegment())) {
                    cursor.newRow().add("contact_id", 20 + i).add("display_name", team[i][0]).add("sort_key", team[i][0])
                            .add("lookup", "k" + i).add("data1", team[i][1]).add("starred", 0).add("photo_id", 0);
                }
            }
            return cursor;
        }
    }

    /**
     * By finger: 9 lists Oscar and Pam and the results' scroll to their top hides the keys; the rows stay drawn, and the
     * show-keypad button, a fingertip in size with its word over the results' corner, brings the keys back for the 8.
     */
    @Test
    public void showKeypadButtonOverTheResultsBringsTheKeysBackForTheNextDigit() {
        Robolectric.setupContentProvider(TeamProvider.class, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        InWindow.tap(activity.findViewById(R.id.nine));
        assertFalse(activity.findViewById(R.id.keypad_view).isShown());
        RecyclerView list = activity.findViewById(R.id.fourth_view_ids_8);
        assertEquals(2, list.getAdapter().getItemCount());
        int[] rows = InWindow.box(list);
        for (int position = 0; position < 2; position++) {
            View name = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.dialpad_search_result_main);
            int[] box = InWindow.box(name);
            assertTrue(InWindow.drawnAt(list.getRootView(), (box[0] + box[2]) / 2, (box[1] + box[3]) / 2) == name);
        }
        ViewGroup button = activity.findViewById(R.id.click_target);
        int[] at = InWindow.box(button);
        float fingertip = 40 * activity.getResources().getDisplayMetrics().density;
        assertTrue("a fingertip: " + (at[2] - at[0]) + "x" + (at[3] - at[1]), at[2] - at[0] >= fingertip && at[3] - at[1] >= fingertip);
        assertTrue("over the results", at[1] >= rows[1] && at[3] <= rows[3]);
        assertEquals("Keypad", ((TextView) button.getChildAt(0)).getText().toString());

        activity.getWindow().getDecorView().jumpDrawablesToCurrentState();
        InWindow.tap(button);
        assertTrue(activity.findViewById(R.id.keypad_view).isShown());
        InWindow.tap(activity.findViewById(R.id.eight));
        EditText field = activity.findViewById(R.id.dialpad_input_field_view_digits);
        assertEquals("98", field.getText().toString().replaceAll("[^0-9]", ""));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * A tablet's 1280x500 window (display type 90), by finger: 021 finds Oscar and Greta; the results lie under or
     * beside the digits field, never over it, and a finger on the first row puts its number in the field.
     */
    @Test
    @Config(qualifiers = "w1280dp-h500dp-land")
    public void narrowTabletResultsLieClearOfTheField() {
        app.common.DeviceSpec.getInstance().isTablet = true;
        try {
            Robolectric.setupContentProvider(TeamProvider.class, "com.android.contacts");
            DialtactsActivity activity = FirstScreenLauncher.start();
            for (int key : new int[] {R.id.zero, R.id.two, R.id.one}) {
                InWindow.tap(activity.findViewById(key));
            }
            RecyclerView list = activity.findViewById(R.id.fourth_view_ids_8);
            assertEquals(2, list.getAdapter().getItemCount());
            int[] field = InWindow.box(activity.findViewById(R.id.dialpad_input_field_view_digits));
            int[] rows = InWindow.box(list);
            assertTrue("the results clear of the field: " + java.util.Arrays.toString(rows) + " / "
                    + java.util.Arrays.toString(field), rows[1] >= field[3] || rows[0] >= field[2]);
            View first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dialpad_search_result_content_layout);
            String number = ((TextView) first.findViewById(R.id.dialpad_search_result_sub)).getText().toString();
            activity.getWindow().getDecorView().jumpDrawablesToCurrentState();
            InWindow.tap(first);
            assertEquals(number.replaceAll("[^0-9]", ""), ((EditText) activity.findViewById(
                    R.id.dialpad_input_field_view_digits)).getText().toString().replaceAll("[^0-9]", ""));
        } finally {
            app.common.DeviceSpec.getInstance().isTablet = false;
        }
    }

    /**
     * Back while the results hide the keys (the Back key, then the activity's Back) brings the keys back with the
     * digits, the screen staying with its tab bar; the keys then type on by finger.
     */
    @Test
    public void backWhileTheResultsHideTheKeysBringsThemBack() {
        Robolectric.setupContentProvider(TeamProvider.class, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        EditText field = activity.findViewById(R.id.dialpad_input_field_view_digits);
        InWindow.tap(activity.findViewById(R.id.nine));
        assertFalse(activity.findViewById(R.id.keypad_view).isShown());
        View window = activity.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        KeypadDialTest.assertKeypadLaidOut(activity);
        assertEquals("9", field.getText().toString().replaceAll("[^0-9]", ""));

        InWindow.tap(activity.findViewById(R.id.very_right_frame));
        InWindow.tap(activity.findViewById(R.id.nine));
        assertFalse(activity.findViewById(R.id.keypad_view).isShown());
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        KeypadDialTest.assertKeypadLaidOut(activity);
        assertEquals("9", field.getText().toString().replaceAll("[^0-9]", ""));
        View tabBar = activity.findViewById(R.id.floating_bottom_container);
        InWindow.box(tabBar);
        assertTrue("the tab bar: " + tabBar.getHeight(), tabBar.getHeight() > 1);
        assertFalse(activity.isFinishing());
        InWindow.tap(activity.findViewById(R.id.eight));
        assertEquals("98", field.getText().toString().replaceAll("[^0-9]", ""));
    }

    /** A finger on Tomas's row (the keys hidden by the results) puts his number in the field and brings the keys back. */
    @Test
    public void resultRowTapPutsItsNumberInTheFieldWithTheKeys() {
        Robolectric.setupContentProvider(TeamProvider.class, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        InWindow.tap(activity.findViewById(R.id.eight));
        assertFalse(activity.findViewById(R.id.keypad_view).isShown());
        RecyclerView list = activity.findViewById(R.id.fourth_view_ids_8);
        View tomas = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.dialpad_search_result_content_layout);
        assertEquals("Tomas Berg", ((TextView) tomas.findViewById(R.id.dialpad_search_result_main)).getText().toString());

        activity.getWindow().getDecorView().jumpDrawablesToCurrentState();
        InWindow.tap(tomas);
        EditText field = activity.findViewById(R.id.dialpad_input_field_view_digits);
        assertEquals("0458812345", field.getText().toString().replaceAll("[^0-9]", ""));
        assertTrue(activity.findViewById(R.id.keypad_view).isShown());
    }

    /** Small phone: after a finger took Jane's row, a further typed 5 that still finds her hides the keys again; her row takes a finger. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void smallPhoneDigitTypedAfterATakenRowHidesTheKeysForTheResults() {
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        for (int key : new int[] {R.id.five, R.id.five, R.id.five}) {
            InWindow.tap(activity.findViewById(key));
        }
        RecyclerView list = activity.findViewById(R.id.fourth_view_ids_8);
        activity.getWindow().getDecorView().jumpDrawablesToCurrentState();
        InWindow.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dialpad_search_result_content_layout));
        assertTrue(activity.findViewById(R.id.keypad_view).isShown());

        InWindow.tap(activity.findViewById(R.id.five));
        EditText field = activity.findViewById(R.id.dialpad_input_field_view_digits);
        assertEquals("55512345", field.getText().toString().replaceAll("[^0-9]", ""));
        assertFalse(activity.findViewById(R.id.keypad_view).isShown());
        View jane = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dialpad_search_result_content_layout);
        InWindow.box(jane);
        InWindow.tap(jane);
        assertEquals("5551234", field.getText().toString().replaceAll("[^0-9]", ""));
    }

    /** The team and twelve more, numbers 0215550101 to 0215550112. */
    public static class CrowdProvider extends TeamProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = (MatrixCursor) super.query(uri, projection, selection, args, sortOrder);
            for (int i = 1; i <= 12; i++) {
                String number = String.format("02155501%02d", i);
                if (uri.getPath().contains("dialer_keypad/filter/") && number.contains(uri.getLastPathSegment())) {
                    cursor.newRow().add("contact_id", 40 + i).add("display_name", "Crowd " + i).add("sort_key", "Crowd " + i)
                            .add("lookup", "c" + i).add("data1", number).add("starred", 0).add("photo_id", 0);
                }
            }
            return cursor;
        }
    }

    /**
     * By finger: the key's matches take the keys' place, the Keypad button shows, and the results flung to their end
     * show the last row clear of the button; a finger on it puts its number in the field with the keys back.
     */
    private static void lastResultScrollsClearOfTheKeypadButton(int key) {
        Robolectric.setupContentProvider(CrowdProvider.class, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        InWindow.tap(activity.findViewById(key));
        assertFalse(activity.findViewById(R.id.keypad_view).isShown());
        RecyclerView list = activity.findViewById(R.id.fourth_view_ids_8);
        int last = list.getAdapter().getItemCount() - 1;
        int[] rows = InWindow.box(list);
        drag(list.getRootView(), (rows[0] + rows[2]) / 2, rows[3] - 10, rows[1] + 10);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        View row = list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.dialpad_search_result_content_layout);
        int[] at = InWindow.box(row);
        int[] button = InWindow.box(activity.findViewById(R.id.click_target));
        assertTrue("the last row above the Keypad button: " + at[3] + " / " + button[1], at[3] <= button[1]);
        String number = ((TextView) row.findViewById(R.id.dialpad_search_result_sub)).getText().toString().replaceAll("[^0-9]", "");

        activity.getWindow().getDecorView().jumpDrawablesToCurrentState();
        InWindow.tap(row);
        EditText field = activity.findViewById(R.id.dialpad_input_field_view_digits);
        assertEquals(number, field.getText().toString().replaceAll("[^0-9]", ""));
        assertTrue(activity.findViewById(R.id.keypad_view).isShown());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp") // a small phone: no room for results between the field and the keys
    public void smallPhoneResultsTakeTheKeysPlaceAndTheLastScrollsClearOfTheKeypadButton() {
        lastResultScrollsClearOfTheKeypadButton(R.id.nine);
    }

    @Test
    public void lastOfManyResultsScrollsClearOfTheKeypadButton() {
        lastResultScrollsClearOfTheKeypadButton(R.id.five);
    }
}
