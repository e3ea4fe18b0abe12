package com.samsung.android.dialer.speeddial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import com.samsung.android.dialer.InWindow;
import com.samsung.android.dialer.R;
import java.util.ArrayList;
import java.util.List;
import com.samsung.android.dialer.speeddial.view.speeddiallist.SpeedDialListSpinner;
import app.dialer.main.LazyValueSupplier;
import speeddial.ui.SpeedDialFragment;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Speed dial settings, opened from the keypad menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class SpeedDialActivityTest {
    /**
     * The contacts provider's speed dial table: key 1 (a contact's number), 2 (Bob Park) and 5 (Amy Lee), in the
     * key order the list asks for; it records the deletions and insertions made through it, and a deleted key
     * leaves the table.
     */
    public static class SpeedDialProvider extends ContentProvider {
        static final List<String> writes = new ArrayList<>();
        static final List<String> deletedKeys = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
            if (uri.getPath().startsWith("/contacts/speeddial")) {
                Object[][] entries = {{1L, "0101", "Carol Choi", 10L}, {2L, "0102", "Bob Park", 20L}, {5L, "0105", "Amy Lee", 50L}};
                for (Object[] entry : entries) {
                    if (deletedKeys.contains(String.valueOf(entry[0]))) continue;
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        switch (projection[i]) {
                            case "key_number": row[i] = entry[0]; break;
                            case "number": row[i] = entry[1]; break;
                            case "display_name": case "display_name_alt": row[i] = entry[2]; break;
                            case "photo_id": row[i] = 0L; break;
                            case "raw_contact_id": row[i] = entry[3]; break;
                            case "contact_id": row[i] = String.valueOf(entry[0]); break;
                            case "type": row[i] = "2"; break;
                            default: row[i] = null;
                        }
                    }
                    cursor.addRow(row);
                }
            } else if (uri.getPath().startsWith("/raw_contacts") && "_id=20".equals(selection)) {
                cursor.addRow(new Object[]{20L, "7"}); // Bob Park's raw contact belongs to contact 7
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            writes.add("insert " + uri + " key_number=" + values.get("key_number") + " speed_dial_data_id=" + values.get("speed_dial_data_id"));
            return null;
        }
        @Override public int delete(Uri uri, String selection, String[] args) {
            writes.add("delete " + uri);
            deletedKeys.add(uri.getLastPathSegment());
            return 1;
        }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Opens speed dial settings on a voice-capable phone (voicemail number 123) whose provider holds SpeedDialProvider's table. */
    private static SpeedDialActivity openOnAPhone() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setVoiceMailNumber("123");
        Robolectric.setupContentProvider(SpeedDialProvider.class, "com.android.contacts");
        SpeedDialProvider.writes.clear();
        SpeedDialProvider.deletedKeys.clear();
        SpeedDialActivity activity = Robolectric.buildActivity(SpeedDialActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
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

    private static int bottom(View view) {
        return top(view) + view.getHeight();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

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
    public void showsTheSpeedDialListWithItsPresenter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeedDialActivity.class);
        SpeedDialActivity activity = Robolectric.buildActivity(SpeedDialActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SpeedDialFragment fragment = activity.getSpeedDialFragment();
        assertSame(fragment, activity.getSupportFragmentManager().findFragmentByTag("SpeedDial"));
        assertTrue(fragment.isAdded());
        // The fragment got the activity's presenter and shows the speed dial list.
        assertSame(activity.speedDialPresenter, fragment.getSpeedDialPresenter());
        assertTrue(fragment.speedDialList.isAttachedToWindow());
    }

    @Test
    public void voicemailHoldsKeyOneAndTheProvidersEntriesFollowInKeyOrderWithTheirRemoveButtons() {
        SpeedDialActivity activity = openOnAPhone();
        SpeedDialFragment fragment = activity.getSpeedDialFragment();
        androidx.recyclerview.widget.RecyclerView list = fragment.speedDialList;

        // As the window lays it out: the title bar at the top, the key picker with its add button, the search field,
        // then the list; each row's texts and remove button readable and tappable inside the window.
        View decor = activity.getWindow().getDecorView();
        View titleBar = activity.findViewById(R.id.action_bar);
        assertInWindow(decor, titleBar);
        assertEquals(activity.getString(R.string.speed_dial_setting), activity.getSupportActionBar().getTitle().toString());
        View picker = fragment.getView().findViewById(R.id.spin_layout);
        assertInWindow(decor, picker);
        assertTrue(top(picker) >= bottom(titleBar));
        // The key picker says what it is and the key it shows (the first free one, 3), each part apart.
        assertEquals("Speed dial setting, Dropdown list, 3",
                fragment.getView().findViewById(R.id.spdl_spinner_container).getContentDescription().toString());
        android.widget.ImageView add = fragment.getView().findViewById(R.id.spdl_add_contact);
        assertInWindow(decor, add);
        assertTrue(add.getDrawable() != null && add.getHeight() >= 40);
        // The placeholder icons have their words on their buttons: a finger on "Add" opens the picker of a number for
        // the chosen key. The search field says what it finds.
        TextView addLabel = fragment.getView().findViewById(R.id.spdl_add_contact_label);
        assertEquals("Add", addLabel.getText().toString());
        com.samsung.android.dialer.InWindow.tap(addLabel);
        Intent picked = shadowOf(activity).getNextStartedActivity();
        assertEquals("intent.action.INTERACTION_LIST", picked.getAction());
        assertEquals(3, picked.getIntExtra("index", -1));
        TextView search = fragment.getView().findViewById(R.id.spdl_search_contacts_edittext);
        assertEquals(activity.getString(R.string.hint_findContacts), search.getHint().toString());
        assertInWindow(decor, search);
        assertTrue(top(search) >= bottom(picker));
        assertInWindow(decor, list);
        assertTrue(top(list) >= bottom(search));
        assertEquals(3, list.getChildCount());
        int rowsTop = top(list);
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertInWindow(decor, row.findViewById(R.id.spdl_idx));
            assertInWindow(decor, row.findViewById(R.id.name));
            assertTrue(top(row) >= rowsTop);
            rowsTop = bottom(row);
            if (i > 0) {
                android.widget.ImageView remove = row.findViewById(R.id.spd_delete_button);
                assertInWindow(decor, remove);
                assertTrue(remove.getDrawable() != null && remove.getHeight() >= 40);
                assertInWindow(decor, row.findViewById(R.id.spd_delete_label));
                assertEquals("Remove", text(row, R.id.spd_delete_label));
            } else {
                assertEquals(View.GONE, row.findViewById(R.id.spd_delete_label).getVisibility());
            }
        }

        // Key 1 is voicemail's: the provider's own key-1 entry (Carol Choi) is left out, the others follow by key.
        assertEquals(3, list.getAdapter().getItemCount());
        View voicemail = list.getChildAt(0);
        assertEquals("1", text(voicemail, R.id.spdl_idx));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.voicemail), text(voicemail, R.id.name));
        assertEquals(View.GONE, voicemail.findViewById(R.id.spd_delete_button).getVisibility());
        assertEquals("Voicemail, Button", voicemail.findViewById(R.id.contact_info).getContentDescription().toString());
        String[][] expected = {{"2", "Bob Park", "0102"}, {"5", "Amy Lee", "0105"}};
        for (int i = 0; i < expected.length; i++) {
            View row = list.getChildAt(i + 1);
            assertEquals(expected[i][0], text(row, R.id.spdl_idx));
            assertEquals(expected[i][1], text(row, R.id.name));
            assertEquals(expected[i][2], text(row, R.id.phone));
            assertEquals(View.VISIBLE, row.findViewById(R.id.spd_delete_button).getVisibility());
        }

        // A tap on a contact's row (its container, which holds the photo) opens its contact, the one its raw
        // contact belongs to, as a quick contact.
        ((View) list.getChildAt(1).findViewById(R.id.contact_item_photo).getParent()).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.provider.action.QUICK_CONTACT", opened.getAction());
        assertEquals("content://com.android.contacts/contacts/7", opened.getData().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device: the picker's centre is its number
    public void aFingerOpensTheKeyPickerAndTheChosenKeyIsTheOneGivenTheNumber() {
        SpeedDialActivity activity = openOnAPhone();
        SpeedDialFragment fragment = activity.getSpeedDialFragment();
        View decor = activity.getWindow().getDecorView();
        SpeedDialListSpinner picker = fragment.getView().findViewById(R.id.spdl_spinner_container);
        TextView shown = fragment.getView().findViewById(R.id.spdl_spinner_text);
        assertInWindow(decor, shown);
        assertEquals("3", shown.getText().toString());

        // A finger on the picker opens its list of free keys (1, 2 and 5 are taken) under the title, inside the
        // window, each key's row and number with a real size.
        InWindow.tap(picker);
        ListPopupWindow popup = picker.getSpinnerListPopupWindow();
        assertTrue(popup.isShowing());
        android.widget.ListView keys = popup.getListView();
        int[] at = new int[2];
        keys.getLocationOnScreen(at);
        int[] title = new int[2];
        fragment.getView().findViewById(R.id.speed_dial_title).getLocationOnScreen(title);
        assertTrue(at[1] > title[1] && at[0] >= 0 && at[0] + keys.getWidth() <= decor.getWidth()
                && at[1] + keys.getHeight() <= decor.getHeight());
        String[] free = {"3", "4", "6", "7", "8"};
        for (int i = 0; i < free.length; i++) {
            View row = keys.getChildAt(i);
            InWindow.box(row);
            InWindow.box(row.findViewById(R.id.title));
            assertTrue(row.getHeight() >= 40);
            assertEquals(free[i], text(row, R.id.title));
        }

        // Choosing key 4 closes the list, the picker shows and reads 4, and Add asks a number for key 4.
        InWindow.tap(keys.getChildAt(1));
        assertFalse(popup.isShowing());
        assertEquals("4", shown.getText().toString());
        assertEquals("Speed dial setting, Dropdown list, 4", picker.getContentDescription().toString());
        InWindow.tap(fragment.getView().findViewById(R.id.spdl_add_contact_label));
        Intent picked = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, picked.getIntExtra("index", -1));
    }

    @Test
    public void removingAKeyDeletesItAndAPickedNumberReplacesWhatTheKeyHeld() {
        SpeedDialFragment fragment = openOnAPhone().getSpeedDialFragment();

        // A finger on the word of the remove button of Amy Lee's row (key 5, third in the list) deletes key 5, the user
        // is told and the row leaves the list.
        com.samsung.android.dialer.InWindow.tap(fragment.speedDialList.getChildAt(2).findViewById(R.id.spd_delete_label));
        // The deletion may run on a worker thread; the main looper then shows its result.
        for (int i = 0; i < 250 && fragment.speedDialList.getChildCount() != 2; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(java.util.Arrays.asList("delete content://com.android.contacts/contacts/speeddial/5"), SpeedDialProvider.writes);
        assertEquals("Speed dial number removed.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, fragment.speedDialList.getAdapter().getItemCount());
        assertEquals(2, fragment.speedDialList.getChildCount());
        assertEquals("2", text(fragment.speedDialList.getChildAt(1), R.id.spdl_idx));

        // A number picked for key 3 (phone data row 300): the key's old entry goes first, then the key is given the row.
        SpeedDialProvider.writes.clear();
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("index", 3).putExtra("phone_data_id", 300L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("delete content://com.android.contacts/contacts/speeddial/3",
                "insert content://com.android.contacts/contacts/speeddial/ key_number=3 speed_dial_data_id=300"),
                SpeedDialProvider.writes);

        // A pick that was cancelled, or that came back without a number, changes nothing.
        SpeedDialProvider.writes.clear();
        fragment.onActivityResult(1, Activity.RESULT_CANCELED, new Intent().putExtra("index", 4).putExtra("phone_data_id", 400L));
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("index", 4));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SpeedDialProvider.writes.isEmpty());
    }
}
