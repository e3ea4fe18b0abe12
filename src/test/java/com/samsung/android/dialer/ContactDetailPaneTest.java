/*
 * Robolectric tests for the contacts tab on a landscape tablet screen, where tapping a contact row
 * opens a detail pane beside the list instead of a new screen. They check the pane's layout, its
 * call, message and email buttons, the overflow menu's favorite, edit, share and delete actions,
 * home-screen shortcuts, and the number capability log. A fake contacts provider answers every
 * query with one contact (contact 7, raw contact 70, phone data row 700). Two subclasses copy its
 * cursors and add a second phone row (702) or an email row (703). Setup has a fixed order: set the
 * tablet flag and register the provider before the activity starts, then route RxJava's IO work to
 * the trampoline scheduler. The tablet flag, the RxJava hooks and the static update log outlive a
 * test, so tearDown resets all three.
 */
package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.common.DeviceSpec;
import com.samsung.android.dialer.tab.view.TabLayout;
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.time.Duration;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * On a tablet the contacts tab shows a tapped contact in its own detail pane (ContactDetailFragment beside the list,
 * added by the tab's two-pane interaction): the detail loads the contact from the contacts provider and shows its number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ContactDetailPaneTest {
    /**
     * The device's contacts: Alice Kim (contact 7, lookup key "alice", raw contact 70) with one mobile number,
     * 010-1234-5678 (data row 700); every other query is empty.
     */
    public static class ContactsProvider extends ContentProvider {
        /**
         * Maps a requested column name to the contact-level value. _id, contact_id and
         * name_contact_id all give 7, and both raw contact id columns give 70. Any column not
         * listed comes back null, so a row can be built for whatever projection the app asks for.
         */
        private static Object value(String column) {
            switch (column) {
                case "_id": case "contact_id": case "name_contact_id": return 7L;
                case "raw_contact_id": case "name_raw_contact_id": return 70L;
                case "display_name": case "display_name_primary": return "Alice Kim";
                case "display_name_alt": case "display_name_alternative": return "Kim, Alice";
                case "display_name_source": return 40;
                case "has_phone_number": return 1;
                case "sec_primary_name_initial": return "A";
                case "lookup": return "alice";
                case "starred": case "deleted": case "photo_id": return 0L;
                case "account_type": return "com.google";
                case "account_name": return "alice@example.com";
                default: return null;
            }
        }

        /**
         * Values for the phone data row. _id becomes 700 instead of the contact's 7, and every
         * other column falls back to value(), so the row also carries contact_id 7, raw_contact_id
         * 70 and the lookup key.
         */
        private static Object dataValue(String column) {
            switch (column) {
                case "_id": case "data_id": return 700L;
                case "mimetype": return "vnd.android.cursor.item/phone_v2";
                case "data1": return "010-1234-5678";
                case "data2": return 2; // Phone.TYPE_MOBILE
                case "data4": return "+821012345678";
                case "is_primary": case "is_super_primary": return 0;
                default: return value(column);
            }
        }

        /**
         * Returning true marks the provider as started. Without it, queries through the resolver
         * would not reach it.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null projection becomes a single _id column, so the cursor always has at least one
            // column for the loops below.
            String[] columns = projection == null ? new String[]{"_id"} : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            String path = uri.getPath();
            java.util.List<String> asked = Arrays.asList(columns);
            // A contact row is returned only for the contacts table or a lookup URI under the
            // contact's key, and only when the projection asks for display_name or lookup. Any
            // other contacts query gets an empty cursor.
            boolean contact = ("/contacts".equals(path) || path.startsWith("/contacts/lookup/alice"))
                    && (asked.contains("display_name") || asked.contains("lookup"));
            // Matches both the whole raw contacts table and raw contact 70's own URI. Any other
            // raw contact id gets nothing.
            boolean rawContact = "/raw_contacts".equals(path) || "/raw_contacts/70".equals(path);
            // A phone row is returned for data-like paths when the query names the phone mimetype,
            // filters on raw_contact_id, asks for entities, or reads under a raw contact. For
            // example, /data/702 with no selection or args fails every test here and returns
            // empty, which is why TwoNumbersProvider redirects it to /data/700.
            boolean phoneData = (path.startsWith("/data") || path.endsWith("/entities") || path.endsWith("/data"))
                    && ((args != null && Arrays.asList(args).contains("vnd.android.cursor.item/phone_v2"))
                        || (selection != null && selection.contains("raw_contact_id"))
                        || path.endsWith("/entities") || path.startsWith("/raw_contacts/") || "/data/700".equals(path));
            // Each matching query gets exactly one main row. Raw contact sub-paths also get the
            // name row added below.
            if (contact || rawContact || phoneData) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // When a path counts as both contact and phone data, such as a lookup URI
                    // ending in /entities, phoneData wins and the row gets the data values,
                    // including _id 700.
                    row[i] = phoneData ? dataValue(columns[i]) : value(columns[i]);
                }
                // Raw contact rows take their values from value(), whose _id is 7, so the _id
                // column is set to 70 here. If _id was not requested, row[0] is written back
                // unchanged.
                if (rawContact) {
                    row[asked.indexOf("_id") < 0 ? 0 : asked.indexOf("_id")] = asked.contains("_id") ? (Object) 70L : row[0];
                }
                cursor.addRow(row);
                // This also matches "/raw_contacts/70" itself, so the single raw contact query
                // gets the name row as well as the contact row.
                if (path.startsWith("/raw_contacts/")) {
                    // The raw contact's entity also holds its structured name.
                    Object[] name = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        switch (columns[i]) {
                            // The name row gets id 701, next to the phone row's 700.
                            case "_id": case "data_id": name[i] = 701L; break;
                            case "mimetype": name[i] = "vnd.android.cursor.item/name"; break;
                            case "data1": name[i] = "Alice Kim"; break;
                            case "data2": name[i] = "Alice"; break;
                            case "data3": name[i] = "Kim"; break;
                            // Other columns copy the first row, except string values in data
                            // columns, which are cleared. For example, data4's normalized number
                            // becomes null in the name row, while contact_id 7 and the lookup key
                            // carry over.
                            default: name[i] = row[i] instanceof String && columns[i].startsWith("data") ? null : row[i];
                        }
                    }
                    cursor.addRow(name);
                }
            }
            // Unmatched queries return an empty cursor with the requested columns rather than
            // null.
            return cursor;
        }
        /**
         * Type lookups, inserts and deletes change nothing and report no result.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        /**
         * Each update is logged as the URI followed by the ContentValues text and reported as one
         * changed row. The favorite test looks for the lookup key and "starred=1" in this text.
         */
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            updates.add(uri + " " + values);
            return 1;
        }
    }

    /** Alice with a second number: her home number 02-555-0202 (data row 702) beside her mobile one. */
    public static class TwoNumbersProvider extends ContactsProvider {
        /**
         * For most queries the base rows pass through, and a home-number copy follows each row
         * holding the mobile number. For /data/702 the base is asked for /data/700, and only the
         * derived home row is returned.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean second = "/data/702".equals(uri.getPath());
            // Redirecting to row 700 lets the base provider build a full phone row, which this
            // loop then rewrites into row 702.
            Cursor one = super.query(second ? Uri.parse("content://com.android.contacts/data/700") : uri,
                    projection, selection, args, order);
            MatrixCursor cursor = new MatrixCursor(one.getColumnNames());
            while (one.moveToNext()) {
                Object[] row = new Object[one.getColumnCount()];
                Object[] home = new Object[row.length];
                boolean number = false;
                for (int i = 0; i < row.length; i++) {
                    int type = one.getType(i);
                    // Values are copied by their cursor type, so the base's int values come back
                    // as Long. That is why 700 is compared as a Long below.
                    row[i] = type == Cursor.FIELD_TYPE_NULL ? null : type == Cursor.FIELD_TYPE_STRING ? one.getString(i) : (Object) one.getLong(i);
                    number |= "010-1234-5678".equals(row[i]);
                    // The copy swaps the number and its normalized form for the home ones and id
                    // 700 for 702. It sets data2 to 1, Phone.TYPE_HOME, in place of the mobile
                    // type 2. All other columns, such as contact_id and raw_contact_id, stay the
                    // same, so both numbers belong to the same contact.
                    home[i] = "010-1234-5678".equals(row[i]) ? "02-555-0202" : "+821012345678".equals(row[i]) ? "+82255550202"
                            : Long.valueOf(700L).equals(row[i]) ? 702L : "data2".equals(one.getColumnName(i)) ? (Object) 1L : row[i];
                }
                // For the 702 query the mobile row is dropped, so that URI yields only the home
                // number.
                if (!second) {
                    cursor.addRow(row);
                }
                // Rows without the mobile number, such as contact or name rows, get no home copy.
                if (number) {
                    cursor.addRow(home);
                }
            }
            return cursor;
        }
    }

    /** Alice with her home email address alice@example.org (data row 703) beside her mobile number. */
    public static class WithEmailProvider extends ContactsProvider {
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Reuses the base rows as they are and adds an email row after the phone row, except
            // for queries that want phone rows only.
            Cursor one = super.query(uri, projection, selection, args, order);
            // Queries for phone rows alone (by mimetype or by the number's own row) get no email row.
            boolean phonesOnly = "/data/700".equals(uri.getPath())
                    || (args != null && Arrays.asList(args).contains("vnd.android.cursor.item/phone_v2"));
            MatrixCursor cursor = new MatrixCursor(one.getColumnNames());
            while (one.moveToNext()) {
                Object[] row = new Object[one.getColumnCount()];
                Object[] email = new Object[row.length];
                boolean number = false;
                for (int i = 0; i < row.length; i++) {
                    int type = one.getType(i);
                    // As in TwoNumbersProvider, int values are read back as Long, so the id check
                    // below compares against 700L.
                    row[i] = type == Cursor.FIELD_TYPE_NULL ? null : type == Cursor.FIELD_TYPE_STRING ? one.getString(i) : (Object) one.getLong(i);
                    number |= "010-1234-5678".equals(row[i]);
                }
                for (int i = 0; i < row.length; i++) {
                    switch (one.getColumnName(i)) {
                        case "mimetype": email[i] = "vnd.android.cursor.item/email_v2"; break;
                        case "data1": email[i] = "alice@example.org"; break;
                        case "data2": email[i] = 1L; break; // Email.TYPE_HOME
                        case "data4": email[i] = null; break;
                        // The email row keeps the phone row's contact and raw contact ids but
                        // takes its own id, 703 in place of 700.
                        default: email[i] = Long.valueOf(700L).equals(row[i]) ? (Object) 703L : row[i];
                    }
                }
                cursor.addRow(row);
                // The email row follows only the row holding the mobile number, so contact and
                // name rows get no copy. A phone-only query, by mimetype arg or by /data/700,
                // never sees the email.
                if (number && !phonesOnly) {
                    cursor.addRow(email);
                }
            }
            return cursor;
        }
    }

    /** What was written to the contacts provider: each update's uri and values. */
    static final java.util.List<String> updates = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Runs after every test, because the tablet flag, the RxJava scheduler and error hooks, and
     * the update log would otherwise leak into the next test.
     */
    @After
    public void tearDown() {
        updates.clear();
        // Clears both the IO scheduler handler and any error handler a test set.
        RxJavaPlugins.reset();
        DeviceSpec.getInstance().isTablet = false;
    }

    /**
     * Depth-first, in child order, returns the first visible TextView whose text contains the
     * given substring. Because this is a contains match, "Send email" also finds "Send email,
     * alice@…". It returns null when nothing matches or the matching view is hidden or detached.
     */
    private static TextView shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = shownText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Checks the condition before each round and stops as soon as it holds. Otherwise it sleeps
     * 100 ms and runs the main looper's pending work, for up to 50 rounds (about 5 s). It does not
     * fail on timeout; the caller's next assertion does.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the contacts tab on a tablet and taps Alice's row; returns the detail pane once it shows her number. */
    private static ContactDetailFragment openAlice(DialtactsActivity[] started) throws InterruptedException {
        // Uses the single-number provider.
        return openAlice(started, ContactsProvider.class);
    }

    private static ContactDetailFragment openAlice(DialtactsActivity[] started, Class<? extends ContactsProvider> contacts)
            throws InterruptedException {
        // A tablet (ro.build.characteristics "tablet") with a large screen: the first screen runs in two panes.
        DeviceSpec.getInstance().isTablet = true;
        // Registered before the activity starts, so its first contacts load already reads from the
        // fake.
        org.robolectric.Robolectric.setupContentProvider(contacts, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        // From here on, IO work runs on the calling thread, so each looper idle in waitFor also
        // finishes the background loads.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Index 2 is the contacts tab the class's tests drive.
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.contact_list_view_list);
        // Waits for two list children, because the tap below uses child 1, the contact's row.
        waitFor(() -> list.getChildCount() >= 2);
        // Laid out by the window alone: the contact rows have a real size inside the window, in the list pane.
        DialtactsActivityStartTest.rowsInWindow("the contacts list", list, 2, 0, list.getRootView().getHeight());

        // A finger on the contact's row, through the window.
        InWindow.tap(list.getChildAt(1).findViewById(R.id.action_area));
        // The pane is found by its fragment tag. Its id must be the detail container, showing that
        // it sits beside the list rather than replacing it.
        ContactDetailFragment detail = (ContactDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("contact_detail");
        assertNotNull("the contact opens in the detail pane", detail);
        assertEquals(R.id.contact_detail_container, detail.getId());
        // getView() is null until the fragment inflates, so both checks are needed before
        // searching it.
        waitFor(() -> detail.getView() != null && shownText(detail.getView(), "010-1234-5678") != null);
        // Java returns one value, so the started activity is handed back through this one-slot
        // array.
        started[0] = activity;
        return detail;
    }

    @Test
    public void aTappedContactOpensInTheDetailPaneWithItsNumber() throws InterruptedException {
        DialtactsActivity[] started = new DialtactsActivity[1];
        ContactDetailFragment detail = openAlice(started);
        DialtactsActivity activity = started[0];
        RecyclerView list = activity.findViewById(R.id.contact_list_view_list);
        // The list and the detail side by side: the detail pane right of the list, both inside the window.
        int[] listAt = DialtactsActivityStartTest.inWindow("the contacts list", list);
        int[] detailAt = DialtactsActivityStartTest.inWindow("the contact's detail", detail.getView());
        // The detail's left edge must be at or past the list's right edge. Its top must lie above
        // the list's bottom, so the panes are side by side rather than stacked.
        assertTrue("the detail lies right of the list", detailAt[0] >= listAt[0] + list.getWidth());
        assertTrue("the detail lies beside the list, not below it", detailAt[1] < listAt[1] + list.getHeight());
        // The communication card: the contact's name, its number with its type.
        assertNotNull("the contact's name heads the detail", shownText(detail.getView().findViewById(R.id.communication_card), "Alice Kim"));
        TextView number = shownText(detail.getView().findViewById(R.id.communication_card), "010-1234-5678");
        assertNotNull("the contact's number shows in the detail", number);
        // The number must appear in the display_number view specifically, not in just any text
        // view.
        assertEquals(R.id.display_number, number.getId());
        // The mobile type label comes from data2 = 2 in the provider's phone row.
        assertNotNull(shownText(detail.getView().findViewById(R.id.communication_card),
                activity.getString(R.string.phone_type_label_mobile)));
        // Drawn as laid out: the toolbar, then the cards top to bottom (the name, the number, the buttons), each text
        // what is drawn at its place (no card or bar painted over it).
        View card = detail.getView().findViewById(R.id.communication_card);
        InWindow.topDown(detail.getView().findViewById(R.id.favorite_toolbar_action_bar), card.findViewById(R.id.header),
                number, card.findViewById(R.id.communication_buttons_container));
        // box is read as left, top, right, bottom. For a box of 100, 200, 300, 240, the probe
        // point is 200, 220, and the view drawn there must be the text itself.
        for (View text : new View[] {card.findViewById(R.id.header), number}) {
            int[] box = InWindow.box(text);
            assertEquals(text, InWindow.drawnAt(text.getRootView(), (box[0] + box[2]) / 2, (box[1] + box[3]) / 2));
        }

        // The card's call button places a call to the number (through the telecom service, as the keypad does).
        View call = detail.getView().findViewById(R.id.communication_card).findViewById(R.id.communication_card_primary_icon);
        InWindow.tap(call);
        android.telecom.TelecomManager telecom = activity.getSystemService(android.telecom.TelecomManager.class);
        // The shadow TelecomManager records the call, so no real call is placed.
        assertNotNull("tapping the call button places a call", shadowOf(telecom).getLastOutgoingCall());
        assertEquals(Uri.parse("tel:010-1234-5678"), shadowOf(telecom).getLastOutgoingCall().address);

        // Beside it, the message button writes to the number (the messaging app's SENDTO smsto:).
        View message = detail.getView().findViewById(R.id.communication_card).findViewById(R.id.communication_card_alternate_icon);
        InWindow.tap(message);
        // getNextStartedActivity returns and removes the oldest intent that was started.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.SENDTO", sent.getAction());
        assertEquals(Uri.parse("smsto:010-1234-5678"), sent.getData());
    }

    /**
     * An email row reads as words: its type, address and what a tap does, each part apart; the button beside it says
     * and shows that it sends an email to the address, and a finger on it writes one.
     */
    @Test
    public void anEmailRowSaysWhatItAndItsButtonDo() throws InterruptedException {
        DialtactsActivity[] started = new DialtactsActivity[1];
        ContactDetailFragment detail = openAlice(started, WithEmailProvider.class);
        View card = detail.getView().findViewById(R.id.contact_info_card);
        // The email row loads after the number the setup waited for, so the test waits again.
        waitFor(() -> shownText(card, "alice@example.org") != null);
        View row = card.findViewById(R.id.address_accessibility_view);
        InWindow.box(row);
        // The row's description joins the type label, the address and the action, separated by
        // commas.
        assertEquals("Home, alice@example.org, Send email", row.getContentDescription().toString());
        View send = card.findViewById(R.id.address_icon_view);
        assertEquals("Send email, alice@example.org", send.getContentDescription().toString());
        // Searches only the send button's parent, so the label must sit next to the button.
        TextView label = shownText((View) send.getParent(), "Send email");
        InWindow.box(label);
        assertEquals("Send email, alice@example.org", label.getText().toString());
        InWindow.tap(send);
        Intent sent = shadowOf(started[0]).getNextStartedActivity();
        assertEquals("android.intent.action.SENDTO", sent.getAction());
        // The address must be the whole mailto part, with no query attached.
        assertEquals("mailto", sent.getData().getScheme());
        assertEquals("alice@example.org", sent.getData().getSchemeSpecificPart());
    }

    /**
     * Opening a contact with two numbers runs the pane's capability check for each number through the capability
     * checker the host hands on, with nothing thrown.
     */
    @Test
    public void anOpenedContactsNumbersAreCheckedForCapabilityWithoutAThrow() throws InterruptedException {
        java.util.List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Errors that RxJava cannot deliver are collected here instead of going to the default
        // handler, so the final assertion can require that none occurred.
        RxJavaPlugins.setErrorHandler(thrown::add);
        // An installed video calling app's self-managed account: video calls are enabled, so the pane checks.
        android.content.pm.PackageInfo app = new android.content.pm.PackageInfo();
        app.packageName = "com.example.video";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        android.telecom.PhoneAccountHandle handle = new android.telecom.PhoneAccountHandle(
                new android.content.ComponentName("com.example.video", "com.example.video.Calls"), "video");
        android.telecom.TelecomManager telecom = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.telecom.TelecomManager.class);
        telecom.registerPhoneAccount(android.telecom.PhoneAccount.builder(handle, "Video").setCapabilities(
                android.telecom.PhoneAccount.CAPABILITY_SELF_MANAGED | android.telecom.PhoneAccount.CAPABILITY_VIDEO_CALLING).build());
        telecom.enablePhoneAccount(handle, true);
        // Maps the account to subscription id -1 in the shadow TelephonyManager.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class))
                .setPhoneAccountHandleSubscriptionId(handle, -1);
        openAlice(new DialtactsActivity[1], TwoNumbersProvider.class);
        // Rebuilt on each call from every message logged under the capability tag, so repeated
        // polls see new lines.
        java.util.function.Supplier<String> checked = () -> org.robolectric.shadows.ShadowLog.getLogsForTag("DetailCapabilityManager")
                .stream().map(log -> log.msg).collect(java.util.stream.Collectors.joining("\n"));
        // Checks run once per number, so the home number's line arriving means both have been
        // checked.
        waitFor(() -> checked.get().contains("02-555-0202"));

        assertTrue(checked.get(), checked.get().contains("number is : 010-1234-5678") && checked.get().contains("number is : 02-555-0202"));
        assertTrue(thrown.toString(), thrown.isEmpty());
        // A ClassCastException fails the test whether it appears in a log message or as a logged
        // throwable.
        assertTrue("nothing logs a ClassCastException", org.robolectric.shadows.ShadowLog.getLogs().stream()
                .noneMatch(log -> String.valueOf(log.msg).contains("ClassCastException") || log.throwable instanceof ClassCastException));
    }

    /** The shown row of the open overflow popup whose text is the title. */
    private static View popupRow(String title) {
        // The most recent popup window is the one the latest overflow tap opened.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the overflow menu opens", popup);
        assertTrue("the overflow menu is showing", popup.isShowing());
        // Searches from the root view of the popup's content view, so rows anywhere in the popup's
        // window are found.
        return shownText(popup.getContentView().getRootView(), title);
    }

    private static View overflowButton(androidx.appcompat.widget.Toolbar toolbar) {
        View overflow = null;
        // Keeps the last touchable whose class name contains OverflowMenuButton. The assertion
        // fails if the toolbar has none.
        for (View v : toolbar.getTouchables()) {
            if (v.getClass().getName().contains("OverflowMenuButton")) {
                overflow = v;
            }
        }
        assertNotNull("the toolbar has its overflow button", overflow);
        return overflow;
    }

    @Test
    public void theDetailMenuOffersTheContactsActionsAndItsFavoriteStarsTheContact() throws InterruptedException {
        DialtactsActivity[] started = new DialtactsActivity[1];
        ContactDetailFragment detail = openAlice(started);
        DialtactsActivity activity = started[0];
        androidx.appcompat.widget.Toolbar toolbar = detail.getView().findViewById(R.id.favorite_toolbar_action_bar);
        // The menu fills once the contact's menu data are built.
        waitFor(() -> toolbar.getMenu().findItem(R.id.menu_favourite).isVisible());

        // The pane's menu, as a finger opens it: its overflow button, then the contact's actions in the popup.
        View overflow = overflowButton(toolbar);
        InWindow.tap(overflow);
        for (String title : new String[] {activity.getString(R.string.edit), activity.getString(R.string.menu_share_contact),
                activity.getString(R.string.delete)}) {
            assertNotNull(title + " is offered", popupRow(title));
        }
        // Favorite writes the star to the contact and flips its icon to the starred one.
        InWindow.tap(popupRow(activity.getString(R.string.toggle_starred_no_tts)));
        // Exactly one write must reach the provider, and its URI text must include the lookup key
        // with starred set to 1.
        waitFor(() -> !updates.isEmpty());
        assertEquals(1, updates.size());
        assertTrue(updates.get(0), updates.get(0).contains("alice") && updates.get(0).contains("starred=1"));
        // After starring, the favorite item's description becomes the remove-star text.
        assertEquals(activity.getString(R.string.menu_removeStar),
                String.valueOf(toolbar.getMenu().findItem(R.id.menu_favourite).getContentDescription()));

        // Edit starts the contact's editor.
        InWindow.tap(overflow);
        InWindow.tap(popupRow(activity.getString(R.string.edit)));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertNotNull("Edit starts the editor", edit);
        assertEquals("com.samsung.contacts.action.EDIT_CONTACT", edit.getAction());
        assertTrue(String.valueOf(edit.getData()), String.valueOf(edit.getData()).contains("alice"));

        // Share offers the contact as a vCard file or as text, from a popup on the overflow button.
        InWindow.tap(overflow);
        InWindow.tap(popupRow(activity.getString(R.string.menu_share_contact)));
        // The share item opens a second popup, and its "vCard file (VCF)" row is chosen.
        InWindow.tap(popupRow("vCard file (VCF)"));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertNotNull("Share starts the contact's share", share);
        assertEquals("com.samsung.contacts.action.SHARE_CUSTOM_VCF", share.getAction());
        // The default passed is true, so reading false proves the extra was actually set to false.
        assertEquals(false, share.getBooleanExtra("isShareText", true));

        // Delete asks first.
        InWindow.tap(overflow);
        InWindow.tap(popupRow(activity.getString(R.string.delete)));
        // Delete must show a dialog. The test does not confirm it, so nothing is deleted.
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("Delete asks", ask != null && ask.isShowing());
    }

    @Test
    public void addToHomeScreenPinsTheChosenShortcut() throws InterruptedException {
        DialtactsActivity[] started = new DialtactsActivity[1];
        ContactDetailFragment detail = openAlice(started);
        DialtactsActivity activity = started[0];
        androidx.appcompat.widget.Toolbar toolbar = detail.getView().findViewById(R.id.favorite_toolbar_action_bar);
        // Waits until the add-to-home-screen item appears in the filled menu.
        waitFor(() -> toolbar.getMenu().findItem(R.id.menu_add_contact_to_home_screen).isVisible());

        // A finger on "Add to Home screen", then on the direct dial choice: the launcher is asked to pin its shortcut.
        InWindow.tap(overflowButton(toolbar));
        InWindow.tap(popupRow(activity.getString(R.string.menu_group_contact_add)));
        android.app.Dialog choices = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the shortcut choices show", choices != null && choices.isShowing());
        // Choosing direct dial with a single number pins the shortcut with no further question.
        InWindow.tap(shownText(choices.getWindow().getDecorView(), activity.getString(R.string.shortcut_direct_dial)));
        android.content.pm.ShortcutManager shortcuts = activity.getApplication().getSystemService(android.content.pm.ShortcutManager.class);
        waitFor(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        Intent dial = shortcuts.getPinnedShortcuts().get(0).getIntent();
        assertEquals("android.intent.action.CALL_PRIVILEGED", dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        // Dashes are removed and only the trailing digits are compared. "1012345678" appears in
        // both "01012345678" and "+821012345678", so either form passes.
        assertTrue(String.valueOf(dial.getData()), dial.getData().getSchemeSpecificPart().replace("-", "").contains("1012345678"));
    }

    @Test
    public void directDialForATwoNumberContactPinsTheNumberAFingerPicks() throws InterruptedException {
        DialtactsActivity[] started = new DialtactsActivity[1];
        ContactDetailFragment detail = openAlice(started, TwoNumbersProvider.class);
        DialtactsActivity activity = started[0];
        androidx.appcompat.widget.Toolbar toolbar = detail.getView().findViewById(R.id.favorite_toolbar_action_bar);
        waitFor(() -> toolbar.getMenu().findItem(R.id.menu_add_contact_to_home_screen).isVisible());

        // Add to Home screen, Direct dial: the contact has two numbers, so a dialog asks which one.
        InWindow.tap(overflowButton(toolbar));
        InWindow.tap(popupRow(activity.getString(R.string.menu_group_contact_add)));
        android.app.Dialog choices = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        InWindow.tap(shownText(choices.getWindow().getDecorView(), activity.getString(R.string.shortcut_direct_dial)));
        // With two numbers, the newest dialog must be a second dialog, different from the choices
        // dialog, that asks which number to use.
        androidx.appcompat.app.AlertDialog numbers = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the number choice shows", numbers != choices && numbers.isShowing());
        View decor = numbers.getWindow().getDecorView();
        assertNotNull("the mobile number is offered", shownText(decor, "010-1234-5678"));

        // A finger on the home number checks its row; Done pins the direct dial shortcut for it.
        View home = (View) shownText(decor, "02-555-0202").getParent().getParent();
        InWindow.tap(home);
        assertTrue("the picked row is checked", ((android.widget.RadioButton) home.findViewById(android.R.id.button1)).isChecked());
        // The positive button confirms the checked row.
        InWindow.tap(numbers.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        android.content.pm.ShortcutManager shortcuts = activity.getApplication().getSystemService(android.content.pm.ShortcutManager.class);
        waitFor(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        Intent dial = shortcuts.getPinnedShortcuts().get(0).getIntent();
        assertEquals("android.intent.action.CALL_PRIVILEGED", dial.getAction());
        // "25550202" appears in both "025550202" and "+82255550202", so the home number is
        // accepted in either form.
        assertTrue(String.valueOf(dial.getData()), dial.getData().getSchemeSpecificPart().replace("-", "").contains("25550202"));
    }

    @Test
    public void theProfileRowOpensTheProfile() throws InterruptedException {
        DeviceSpec.getInstance().isTablet = true;
        // Uses the provider from ContactsTabTest, whose first list row is the profile, and repeats
        // openAlice's setup order itself.
        org.robolectric.Robolectric.setupContentProvider(ContactsTabTest.ProfileAndContactsProvider.class, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.contact_list_view_list);
        // Three children are needed: the profile row first, then the contact rows.
        waitFor(() -> list.getChildCount() >= 3);

        // A finger on "My profile / Sam Lee": the profile opens in its own screen, as on a phone.
        assertNotNull(shownText(list.getChildAt(0), "Sam Lee"));
        InWindow.tap(list.getChildAt(0).findViewById(R.id.action_area));
        // Even on a tablet, the profile opens as a separate activity for contact 100 rather than
        // in the detail pane.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the profile opens", opened);
        assertEquals("com.samsung.contacts.action.VIEW_CONTACT", opened.getAction());
        assertEquals(Uri.parse("content://com.android.contacts/contacts/100"), opened.getData());
    }
}
