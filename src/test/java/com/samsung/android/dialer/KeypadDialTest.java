package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.tabs.TabLayout;
import app.dialer.sim.SpeedDialDialogFragment;
import dialpad3.DialpadSearchBase;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Dialling from the keypad tab of the first screen: its keys type the number, its call button calls it, and its options
 * menu adds a 2-second pause or a wait, adds the number to the contacts and opens the speed dial numbers; a long press
 * on a speed dial key calls the number kept for it (or offers to assign one), and the call button on an empty field
 * brings back the last dialled number.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device, so the window lays the keys out at their real size
public class KeypadDialTest {
    private DialtactsActivity activity;
    private EditText digits;

    @Before
    public void setUp() {
        start(CallLogProvider.class);
    }

    /** Starts the first screen over the given call log. */
    private void start(Class<? extends ContentProvider> callLog) {
        // A phone: the options that place calls (speed dial) are offered only on a device with telephony.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // The call log holds an outgoing call; the keypad reads its number (on the background scheduler) when shown.
        Robolectric.setupContentProvider(callLog, CallLog.AUTHORITY);
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            activity = FirstScreenLauncher.start();
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
            FirstScreenLauncher.forgetLazySchedulers();
        }
        digits = activity.findViewById(R.id.dialpad_input_field_view_digits);
        // The speed dial guard of an earlier test's long press is over.
        DialpadSearchBase.firstLaunch = false;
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

    /** The view's left, top, right and bottom in the window, once checked to be shown with a size inside it. */
    static int[] shownAt(View view) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int[] box = {at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()};
        String where = view.getResources().getResourceEntryName(view.getId()) + " at " + Arrays.toString(box);
        assertTrue(where, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(where, box[0] >= 0 && box[1] >= 0 && box[2] <= window.getWidth() && box[3] <= window.getHeight());
        return box;
    }

    /**
     * As the window laid the keypad out: the digits field, the 12 keys and the call button each have a size inside the
     * window, top to bottom in that order. Returns the field's bottom and the keys' top.
     */
    public static int[] assertKeypadLaidOut(Activity activity) {
        int fieldBottom = shownAt(activity.findViewById(R.id.dialpad_input_field_view_digits))[3];
        int keysTop = Integer.MAX_VALUE;
        int keysBottom = 0;
        for (int key : new int[] {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
                R.id.eight, R.id.nine, R.id.star, R.id.zero, R.id.pound}) {
            int[] box = shownAt(activity.findViewById(key));
            keysTop = Math.min(keysTop, box[1]);
            keysBottom = Math.max(keysBottom, box[3]);
        }
        int callTop = shownAt(activity.findViewById(R.id.dialpad_call_button))[1];
        assertTrue("field above the keys: " + fieldBottom + " / " + keysTop, fieldBottom <= keysTop);
        assertTrue("call button below the keys: " + keysBottom + " / " + callTop, keysBottom <= callTop);
        return new int[] {fieldBottom, keysTop};
    }

    /** The keys 0 to 9. */
    static final int[] DIGIT_KEYS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
            R.id.seven, R.id.eight, R.id.nine};

    /**
     * By finger, on the keypad as its window laid it out: every key is at least a fingertip high (28dp), each key of the
     * number is drawn where it lies and a tap there types its digit, the delete key then shows a fingertip high and a tap
     * on it takes back the last digit, and a tap on the call button calls the number.
     */
    public static void dialByTouch(Activity activity, String number) {
        assertKeypadLaidOut(activity);
        float fingertip = 28 * activity.getResources().getDisplayMetrics().density;
        for (int key : new int[] {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
                R.id.eight, R.id.nine, R.id.star, R.id.zero, R.id.pound, R.id.dialpad_call_button}) {
            View view = activity.findViewById(key);
            assertTrue(view.getResources().getResourceEntryName(key) + " " + view.getWidth() + "x" + view.getHeight(),
                    view.getWidth() >= fingertip && view.getHeight() >= fingertip);
        }
        EditText field = activity.findViewById(R.id.dialpad_input_field_view_digits);
        for (char digit : (number + "9").toCharArray()) {
            InWindow.tap(activity.findViewById(DIGIT_KEYS[digit - '0']));
        }
        assertEquals(number + "9", field.getText().toString().replaceAll("[^0-9]", ""));
        View delete = activity.findViewById(R.id.very_right_frame);
        assertTrue("delete " + delete.getWidth() + "x" + delete.getHeight(),
                delete.getWidth() >= fingertip && delete.getHeight() >= fingertip);
        InWindow.tap(delete);
        assertEquals(number, field.getText().toString().replaceAll("[^0-9]", ""));
        InWindow.tap(activity.findViewById(R.id.dialpad_call_button));
        TelecomManager telecom = activity.getSystemService(TelecomManager.class);
        assertEquals("tel:" + number, shadowOf(telecom).getLastOutgoingCall().address.toString());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void smallPhoneKeypadTakesFingerTouches() {
        // The call button's word fits under its disc.
        TextView call = activity.findViewById(R.id.dialpad_call_button);
        assertTrue("the word under the disc: " + call.getHeight(), call.getCompoundPaddingTop() + call.getLineHeight() <= call.getHeight());
        dialByTouch(activity, "5551");
    }

    /**
     * A tablet (landscape): the first screen opens on the keypad tab with its keys, which dial by finger; touches on the
     * contacts and keypad tabs switch to them.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletKeypadDialsAndItsTabsSwitchByTouch() {
        assertKeypadLaidOut(activity);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        InWindow.tap(tabs.getTabAt(2).view);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertFalse(activity.findViewById(R.id.five).isShown());
        InWindow.tap(tabs.getTabAt(0).view);
        assertEquals(0, tabs.getSelectedTabPosition());
        dialByTouch(activity, "5551");
    }

    @Test
    public void keysTypeTheNumberAndTheCallButtonCallsIt() {
        assertKeypadLaidOut(activity);
        // The app bar leaves the digits field uncovered.
        int fieldTop = shownAt(activity.findViewById(R.id.dialpad_input_field_view_digits))[1];
        int appBarBottom = shownAt(activity.findViewById(R.id.app_bar_layout))[3];
        assertTrue("field below the app bar: " + fieldTop + " / " + appBarBottom, fieldTop >= appBarBottom);
        press(R.id.five, R.id.five, R.id.five, R.id.one, R.id.two);
        assertEquals("55512", digits.getText().toString().replaceAll("[^0-9]", ""));

        press(R.id.dialpad_call_button);

        TelecomManager telecom = activity.getSystemService(TelecomManager.class);
        assertEquals("tel:55512", shadowOf(telecom).getLastOutgoingCall().address.toString());
        assertEquals("", digits.getText().toString());
        assertEquals("Enter a number", digits.getHint().toString());
    }

    /** A screen reader on a shown key hears its digit, then each of its letters once. */
    @Test
    public void eachKeyReadsItsDigitAndItsLettersOnce() {
        String[][] keys = {{"2", "A,B,C"}, {"7", "P,Q,R,S"}, {"9", "W,X,Y,Z"}};
        int[] ids = {R.id.two, R.id.seven, R.id.nine};
        for (int i = 0; i < ids.length; i++) {
            View key = activity.findViewById(ids[i]);
            InWindow.box(key);
            assertEquals(keys[i][0] + "\n," + keys[i][1], String.valueOf(key.getContentDescription()));
        }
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
        assertEquals("Add to contacts", shownText(dialog.findViewById(R.id.dialog_title)));
        View create = dialog.findViewById(R.id.add_to_contact);
        assertTrue("a fingertip high: " + create.getHeight(), create.getHeight() >= 48 * activity.getResources().getDisplayMetrics().density);
        InWindow.tap(create);

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, editor.getAction());
        assertEquals("555", editor.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    /**
     * The contacts provider's speed dial numbers: key 2 holds 555 0100 and key 12 holds 555 0112; the keys it is
     * asked to assign are kept in {@link #assigned}.
     */
    public static class SpeedDialProvider extends ContentProvider {
        static final List<ContentValues> assigned = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id"});
            if (uri.getPath().endsWith("/speeddial") && "key_number=2".equals(selection)) {
                cursor.newRow().add("number", "5550100").add("raw_contact_id", 3L).add("key_number", 2);
            } else if (uri.getPath().endsWith("/speeddial") && "key_number=12".equals(selection)) {
                cursor.newRow().add("number", "5550112").add("raw_contact_id", 4L).add("key_number", 12);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            assigned.add(values);
            return Uri.withAppendedPath(uri, "77");
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private void longPress(int key) {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            activity.findViewById(key).performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void longPressOnASpeedDialKeyCallsItsNumber() {
        Robolectric.setupContentProvider(SpeedDialProvider.class, "com.android.contacts");
        longPress(R.id.two);

        TelecomManager telecom = activity.getSystemService(TelecomManager.class);
        assertEquals("tel:5550100", shadowOf(telecom).getLastOutgoingCall().address.toString());
    }

    @Test
    public void menuOpensTheSpeedDialNumbers() {
        select(optionsMenu(), R.id.menu_speed_dial_number);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.samsung.contacts.action.SPEED_DIAL", started.getAction());
    }

    /** The platform call log: its newest outgoing call (type 2) went to 555 0199. */
    public static class CallLogProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id"});
            if ("type = ?".equals(selection) && "2".equals(args[0]) && "number".equals(projection[0])) {
                cursor.addRow(new Object[] {"5550199"});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** With nothing typed, a finger on Call places no call and fills in the last dialled number (none: nothing). */
    private void tapCallOnAnEmptyField(String last) {
        assertEquals("", digits.getText().toString());
        InWindow.tap(activity.findViewById(R.id.dialpad_call_button));
        assertTrue(shadowOf(activity.getSystemService(TelecomManager.class)).getAllOutgoingCalls().isEmpty());
        assertEquals(last, digits.getText().toString().replaceAll("[^0-9]", ""));
    }

    /** Call on an empty field brings back the last dialled number, and a second Call dials it. */
    private void callsTheLastDialledNumber() {
        tapCallOnAnEmptyField("5550199");
        InWindow.tap(activity.findViewById(R.id.dialpad_call_button));
        TelecomManager telecom = activity.getSystemService(TelecomManager.class);
        assertEquals("tel:5550199", shadowOf(telecom).getLastOutgoingCall().address.toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void callButtonOnAnEmptyFieldBringsBackTheLastDialledNumber() {
        callsTheLastDialledNumber();
    }

    @Test
    @Config(qualifiers = "w740dp-h360dp-land")
    public void turnedPhoneCallOnAnEmptyFieldBringsBackTheLastDialledNumber() {
        callsTheLastDialledNumber();
    }

    @Test
    @Config(qualifiers = "w1280dp-h500dp-land")
    public void tabletCallOnAnEmptyFieldBringsBackTheLastDialledNumber() {
        app.common.DeviceSpec.getInstance().isTablet = true;
        try {
            start(CallLogProvider.class);
            callsTheLastDialledNumber();
        } finally {
            app.common.DeviceSpec.getInstance().isTablet = false;
        }
    }

    /** An empty call log (the speed dial stand-in answers it with no rows): Call on an empty field places nothing. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void callButtonOnAnEmptyFieldWithAnEmptyLogPlacesNothing() {
        start(SpeedDialProvider.class);
        tapCallOnAnEmptyField("");
    }

    @Test
    public void typedDigitsBeforeTheLongPressedKeyMakeATwoDigitSpeedDialKey() {
        Robolectric.setupContentProvider(SpeedDialProvider.class, "com.android.contacts");
        TelecomManager telecom = activity.getSystemService(TelecomManager.class);

        // A lone 0 before a key is no speed dial key (05): nothing is called and the 0 stays.
        press(R.id.zero);
        longPress(R.id.five);
        assertTrue(shadowOf(telecom).getAllOutgoingCalls().isEmpty());
        assertEquals("0", digits.getText().toString());

        // 1 typed, then a long press on 2: key 12's number is called and the typed digit is cleared.
        digits.getText().clear();
        press(R.id.one);
        longPress(R.id.two);
        assertEquals("tel:5550112", shadowOf(telecom).getLastOutgoingCall().address.toString());
        assertEquals("", digits.getText().toString());
    }

    @Test
    public void longPressOnAKeyWithoutASpeedDialNumberOffersToAssignOne() {
        Robolectric.setupContentProvider(SpeedDialProvider.class, "com.android.contacts");
        SpeedDialProvider.assigned.clear();
        longPress(R.id.three);

        TelecomManager telecom = activity.getSystemService(TelecomManager.class);
        assertTrue(shadowOf(telecom).getAllOutgoingCalls().isEmpty());
        SpeedDialDialogFragment offer = (SpeedDialDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("NewSpeedDialDialogFragment");
        assertEquals(3, offer.getSpeedDialNumber());

        // "Assign" opens the contact picker; the number picked there (phone data 42) is kept for key 3.
        ((AlertDialog) offer.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("intent.action.INTERACTION_TAB", picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("index", picker.intent.getIntExtra("index", -1)).putExtra("phone_data_id", 42L));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, SpeedDialProvider.assigned.size());
        assertEquals(3, (int) SpeedDialProvider.assigned.get(0).getAsInteger("key_number"));
        assertEquals(42L, (long) SpeedDialProvider.assigned.get(0).getAsLong("speed_dial_data_id"));
    }

    @Test
    public void longPressesOnZeroAndStarTypeAPlusAndAPause() {
        // On an empty field a long press on 0 types "+" (no speed dial is tried), and one on * types nothing.
        longPress(R.id.star);
        assertEquals("", digits.getText().toString());
        longPress(R.id.zero);
        assertEquals("+", digits.getText().toString());

        // After digits, a long press on * adds a pause.
        press(R.id.four, R.id.four);
        longPress(R.id.star);
        assertEquals("+44,", digits.getText().toString().replaceAll("[^0-9+,]", ""));
    }

    @Test
    public void menuOffersPausesAndAddToContactsOnlyWhereTheyFit() {
        // Nothing typed: nothing to pause after and no number to add.
        Menu menu = optionsMenu();
        assertFalse(menu.findItem(R.id.menu_two_sec_pause).isVisible());
        assertFalse(menu.findItem(R.id.menu_add_wait).isVisible());
        assertFalse(menu.findItem(R.id.menu_create_contact_like_pc).isVisible());

        // Right after a wait, another wait is not offered; a pause still is.
        press(R.id.five, R.id.five, R.id.five);
        select(optionsMenu(), R.id.menu_add_wait);
        menu = optionsMenu();
        assertEquals("555;", digits.getText().toString());
        assertTrue(menu.findItem(R.id.menu_two_sec_pause).isVisible());
        assertFalse(menu.findItem(R.id.menu_add_wait).isVisible());
        assertTrue(menu.findItem(R.id.menu_create_contact_like_pc).isVisible());
    }

    @Test
    public void menuAddsTheNumberToAnExistingContact() {
        // "Update existing" opens the contact picker that adds the typed number to a chosen contact.
        press(R.id.five, R.id.five, R.id.five);
        select(optionsMenu(), R.id.menu_create_contact_like_pc);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_contact).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, editor.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_ITEM_TYPE, editor.getType());
        assertEquals("555", editor.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    /** The view's text, once the window has drawn it at its place. */
    private static String shownText(View view) {
        InWindow.box(view);
        return ((TextView) view).getText().toString();
    }

    /**
     * The dialog's button: drawn with its word in a colour that differs from the dialog's white, then tapped by finger.
     */
    private static void tapButton(Dialog dialog, int which, String word) {
        Button button = dialog.findViewById(which);
        assertEquals(word, shownText(button));
        assertTrue(word + " is drawn: " + Integer.toHexString(button.getCurrentTextColor()),
                (button.getCurrentTextColor() & 0xFFFFFF) != 0xFFFFFF && (button.getCurrentTextColor() >>> 24) > 0x80);
        InWindow.tap(button);
    }

    /**
     * On the phone, by finger: each key types its digit once, the delete key (shown with its word once digits are typed)
     * removes the last one, and the call button (its word under its disc) calls the number.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void fingerTypesDeletesAndCalls() {
        for (int key : new int[] {R.id.four, R.id.four, R.id.one, R.id.nine}) {
            InWindow.tap(activity.findViewById(key));
        }
        assertEquals("4419", digits.getText().toString().replaceAll("[^0-9]", ""));

        View delete = activity.findViewById(R.id.very_right_frame);
        int[] deleteBox = InWindow.box(delete);
        assertTrue("the delete key's height: " + deleteBox[3] + " - " + deleteBox[1], deleteBox[3] - deleteBox[1] >= 40);
        View call = activity.findViewById(R.id.dialpad_call_button);
        assertEquals("Call", shownText(call));
        assertTrue("delete beside the call button", deleteBox[0] >= InWindow.box(call)[2]);
        InWindow.tap(delete);
        assertEquals("441", digits.getText().toString().replaceAll("[^0-9]", ""));

        InWindow.tap(call);
        TelecomManager telecom = activity.getSystemService(TelecomManager.class);
        assertEquals("tel:441", shadowOf(telecom).getLastOutgoingCall().address.toString());
    }

    /** A finger held on key 6, which keeps no number: the offer reads in words, and its Assign opens the picker. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void longTouchOnAKeyWithoutANumberOffersToAssignOneInWords() {
        Robolectric.setupContentProvider(SpeedDialProvider.class, "com.android.contacts");
        int[] six = InWindow.box(activity.findViewById(R.id.six));
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            InWindow.touch(activity.getWindow().getDecorView(), (six[0] + six[2]) / 2, (six[1] + six[3]) / 2, 1500);
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("No speed dial number", shownText(offer.findViewById(androidx.appcompat.R.id.alertTitle)));
        assertEquals("No number is assigned to this speed dial key. Assign one now?",
                shownText(offer.findViewById(android.R.id.message)));
        tapButton(offer, android.R.id.button1, "Assign");
        assertEquals("intent.action.INTERACTION_TAB",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    /** "Send message" asks, in words, to make the app the default phone app; its buttons are drawn and close it. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void sendMessageAsksInWordsForTheDefaultPhoneApp() {
        for (int key : new int[] {R.id.four, R.id.four, R.id.one, R.id.nine}) {
            InWindow.tap(activity.findViewById(key));
        }
        select(optionsMenu(), R.id.menu_send_message);
        assertEquals("smsto:4419", shadowOf(activity).getNextStartedActivity().getDataString());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Default phone app", shownText(ask.findViewById(androidx.appcompat.R.id.alertTitle)));
        assertEquals("Set Phone as your default phone app to make calls and send messages from it too.",
                shownText(ask.findViewById(android.R.id.message)));
        assertEquals("Cancel", shownText(ask.findViewById(android.R.id.button2)));
        tapButton(ask, android.R.id.button1, "Set as default");
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());
    }
    /** The keypad menu's start options, by finger: each turns the stored start option on or off and offers the other. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void theMenuTurnsOpenToKeypadOnAndOff() {
        tapMenuRow("Open to keypad");
        assertEquals("The app will open to the keypad.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Menu menu = optionsMenu();
        assertFalse(menu.findItem(R.id.menu_open_to_keypad).isVisible());
        assertTrue(menu.findItem(R.id.menu_open_to_last_viewed_tab).isVisible());

        tapMenuRow("Open to last viewed tab");
        assertEquals("The app will open to the last screen you viewed.",
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        menu = optionsMenu();
        assertTrue(menu.findItem(R.id.menu_open_to_keypad).isVisible());
        assertFalse(menu.findItem(R.id.menu_open_to_last_viewed_tab).isVisible());
    }

    /** Opens the toolbar's overflow by finger and taps the popup's row with the title. */
    private void tapMenuRow(String title) {
        optionsMenu();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View overflow = null;
        for (View v : toolbar.getTouchables()) {
            if (v.getClass().getName().contains("OverflowMenuButton")) {
                overflow = v;
            }
        }
        InWindow.tap(overflow);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the overflow menu is showing", popup != null && popup.isShowing());
        View row = textIn(popup.getContentView().getRootView(), title);
        assertTrue(title + " is offered", row != null);
        InWindow.tap(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View textIn(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = textIn(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
