package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.view.Menu;
import android.widget.EditText;
import androidx.appcompat.widget.Toolbar;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Dialling from the keypad tab of the first screen: its keys type the number, its call button calls it, and its options
 * menu adds a 2-second pause or a wait, adds the number to the contacts and opens the speed dial numbers; a long press
 * on a speed dial key calls the number kept for it.
 */
@RunWith(RobolectricTestRunner.class)
public class KeypadDialTest {
    private DialtactsActivity activity;
    private EditText digits;

    @Before
    public void setUp() {
        // A phone: the options that place calls (speed dial) are offered only on a device with telephony.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        activity = FirstScreenLauncher.start();
        digits = activity.findViewById(R.id.dialpad_input_field_view_digits);
    }

    private void press(int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Menu optionsMenu() {
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private void select(Menu menu, int item) {
        assertTrue(menu.findItem(item).isVisible());
        assertTrue(menu.performIdentifierAction(item, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keysTypeTheNumberAndTheCallButtonCallsIt() {
        press(R.id.five, R.id.five, R.id.five, R.id.one, R.id.two);
        assertEquals("55512", digits.getText().toString().replaceAll("[^0-9]", ""));

        press(R.id.dialpad_call_button);

        TelecomManager telecom = activity.getSystemService(TelecomManager.class);
        assertEquals("tel:55512", shadowOf(telecom).getLastOutgoingCall().address.toString());
        assertEquals("", digits.getText().toString());
    }

    @Test
    public void menuAddsATwoSecondPauseAndAWaitToTheNumber() {
        press(R.id.five, R.id.five, R.id.five);
        Menu menu = optionsMenu();
        assertEquals("Add 2-sec pause", menu.findItem(R.id.menu_two_sec_pause).getTitle().toString());
        assertEquals("Add wait", menu.findItem(R.id.menu_add_wait).getTitle().toString());

        select(menu, R.id.menu_two_sec_pause);
        assertEquals("555,", digits.getText().toString());
        select(optionsMenu(), R.id.menu_add_wait);
        assertEquals("555,;", digits.getText().toString());
    }

    @Test
    public void menuAddsTheNumberToANewContact() {
        press(R.id.five, R.id.five, R.id.five);
        select(optionsMenu(), R.id.menu_create_contact_like_pc);

        // The add-to-contacts dialog: "Create contact" opens the contact editor with the typed number.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.add_to_contact).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, editor.getAction());
        assertEquals("555", editor.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    /** The contacts provider's speed dial numbers: key 2 holds 555 0100. */
    public static class SpeedDialProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id"});
            if (uri.getPath().endsWith("/speeddial") && "key_number=2".equals(selection)) {
                cursor.newRow().add("number", "5550100").add("raw_contact_id", 3L).add("key_number", 2);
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
    public void longPressOnASpeedDialKeyCallsItsNumber() {
        Robolectric.setupContentProvider(SpeedDialProvider.class, "com.android.contacts");
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            activity.findViewById(R.id.two).performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }

        TelecomManager telecom = activity.getSystemService(TelecomManager.class);
        assertEquals("tel:5550100", shadowOf(telecom).getLastOutgoingCall().address.toString());
    }

    @Test
    public void menuOpensTheSpeedDialNumbers() {
        select(optionsMenu(), R.id.menu_speed_dial_number);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.samsung.contacts.action.SPEED_DIAL", started.getAction());
    }
}
