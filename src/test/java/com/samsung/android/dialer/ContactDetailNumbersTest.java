/*
 * Opens one fixed contact in the tablet contacts tab, backed by a test contacts provider, and
 * checks the communication card, the info-card rows and the presenter's data. The static phones
 * table is the only input that varies. Each test sets it, then openDetail registers the provider,
 * starts the main activity, selects the third tab, taps the second list row and waits until the
 * card shows the contact's name. The provider answers every query from that table plus fixed
 * contact values. Helpers walk the view tree collecting shown texts, find an info-card row by its
 * text, and read the word under a button while checking that it is drawn whole. tearDown resets
 * the table, the tablet flag and the Rx hooks, because ContactDetailListTest uses them too.
 */
package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.common.DeviceSpec;
import com.samsung.android.dialer.tab.view.TabLayout;
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The detail pane of the contacts tab (two panes on a tablet) for a contact with several numbers, and for one with none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ContactDetailNumbersTest {
    /** One phone row: data id, number, Phone type, custom label, is_primary, is_super_primary (and another mimetype). */
    static Object[][] phones = new Object[0][];

    /**
     * Chooses its answer from the URI path and the asked columns. Phone-data queries return one
     * row per table entry, plus a name row for raw-contact subpaths, and contact or raw-contact
     * queries return one row of fixed values. Any other query returns an empty cursor with the
     * asked columns. Inserts, updates and deletes change nothing.
     */
    public static class ContactsProvider extends ContentProvider {
        /**
         * The fixed column values of the single contact. has_phone_number is 1 whenever the table
         * has any entry, and unknown columns read as null.
         */
        private static Object value(String column) {
            switch (column) {
                case "_id": case "contact_id": case "name_contact_id": return 7L;
                case "raw_contact_id": case "name_raw_contact_id": return 70L;
                case "display_name": case "display_name_primary": return "Alice Kim";
                case "display_name_alt": case "display_name_alternative": return "Kim, Alice";
                case "display_name_source": return 40;
                case "has_phone_number": return phones.length > 0 ? 1 : 0;
                case "sec_primary_name_initial": return "A";
                case "lookup": return "alice";
                case "starred": case "deleted": case "photo_id": return 0L;
                case "account_type": return "com.google";
                case "account_name": return "alice@example.com";
                default: return null;
            }
        }

        /**
         * Maps one table entry onto the data columns. The mimetype is the entry's seventh element
         * when it has one, otherwise the phone type. Any other column falls back to value(), so a
         * data row also carries the contact's ids, name and account.
         */
        private static Object phoneValue(Object[] phone, String column) {
            switch (column) {
                case "_id": case "data_id": return phone[0];
                case "mimetype": return phone.length > 6 ? phone[6] : "vnd.android.cursor.item/phone_v2";
                case "data1": return phone[1];
                case "data2": return phone[2];
                case "data3": return phone[3];
                case "is_primary": return phone[4];
                case "is_super_primary": return phone[5];
                default: return value(column);
            }
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null projection becomes a single _id column, so the cursor always has at least one
            // column.
            String[] columns = projection == null ? new String[]{"_id"} : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            String path = uri.getPath();
            List<String> asked = Arrays.asList(columns);
            // A contacts-path query counts as a contact query only if it asks for display_name or
            // lookup. The lookup path must start with the "alice" lookup key.
            boolean contact = ("/contacts".equals(path) || path.startsWith("/contacts/lookup/alice"))
                    && (asked.contains("display_name") || asked.contains("lookup"));
            boolean rawContact = "/raw_contacts".equals(path) || "/raw_contacts/70".equals(path);
            // Matches data, entities or raw-contact data paths that also name the phone mimetype
            // in args, filter on raw_contact_id in the selection, or are entities or raw-contact
            // subpaths. This case is tested first, so such a path never falls through to the
            // contact row.
            boolean phoneData = (path.startsWith("/data") || path.endsWith("/entities") || path.endsWith("/data"))
                    && ((args != null && Arrays.asList(args).contains("vnd.android.cursor.item/phone_v2"))
                        || (selection != null && selection.contains("raw_contact_id"))
                        || path.endsWith("/entities") || path.startsWith("/raw_contacts/"));
            List<Object[]> rows = new ArrayList<>();
            if (phoneData) {
                for (Object[] phone : phones) {
                    // Entries with their own mimetype are skipped when args are given and do not
                    // list it. With null args, every entry comes back. For example, the email
                    // entry is dropped for args that list only the phone mimetype.
                    if (phone.length > 6 && args != null && !Arrays.asList(args).contains(phone[6])) {
                        continue;
                    }
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        row[i] = phoneValue(phone, columns[i]);
                    }
                    rows.add(row);
                }
                // Raw-contact subpaths also get a structured-name row with id 701 after the phone
                // rows. Its other data and is_ columns stay null, and the remaining columns take
                // the contact's values.
                if (path.startsWith("/raw_contacts/")) {
                    Object[] name = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        switch (columns[i]) {
                            case "_id": case "data_id": name[i] = 701L; break;
                            case "mimetype": name[i] = "vnd.android.cursor.item/name"; break;
                            case "data1": name[i] = "Alice Kim"; break;
                            case "data2": name[i] = "Alice"; break;
                            case "data3": name[i] = "Kim"; break;
                            default: name[i] = columns[i].startsWith("data") || columns[i].startsWith("is_") ? null : value(columns[i]);
                        }
                    }
                    rows.add(name);
                }
            } else if (contact || rawContact) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = value(columns[i]);
                }
                // The raw-contact row reports 70 in _id instead of the contact's 7, which matches
                // its raw_contact_id.
                if (rawContact && asked.contains("_id")) {
                    row[asked.indexOf("_id")] = 70L;
                }
                rows.add(row);
            }
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        DeviceSpec.getInstance().isTablet = false;
        phones = new Object[0][];
    }

    /**
     * A depth-first walk that collects "entryName=text" for each shown TextView. A view without an
     * id is named after android.R.id.empty, because getResourceEntryName throws for NO_ID.
     */
    static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(view.getResources().getResourceEntryName(view.getId() == View.NO_ID ? android.R.id.empty : view.getId())
                    + "=" + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Polls up to 50 times, 100 ms apart (about 5 s), draining the main looper each time. On
     * timeout it returns quietly and leaves the failure to the assertions that follow.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens Alice Kim in the detail pane of the contacts tab and waits until her communication card is bound. */
    private static ContactDetailFragment openDetail() throws InterruptedException {
        // The tablet flag and the provider are in place before the activity starts, so its first
        // queries already see them.
        DeviceSpec.getInstance().isTablet = true;
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.contact_list_view_list);
        waitFor(() -> list.getChildCount() >= 2);
        InWindow.tap(list.getChildAt(1).findViewById(R.id.action_area));
        ContactDetailFragment detail = (ContactDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("contact_detail");
        assertNotNull("the contact opens in the detail pane", detail);
        // The card counts as bound once its shown texts include the contact's name. The ten rounds
        // that follow give the remaining binds time to land.
        waitFor(() -> {
            if (detail.getView() == null) return false;
            List<String> t = new ArrayList<>();
            texts(detail.getView().findViewById(R.id.communication_card), t);
            return t.toString().contains("Alice Kim");
        });
        for (int i = 0; i < 10; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
        return detail;
    }

    /**
     * Returns null for a view that is missing or not shown, which the no-numbers test relies on.
     */
    private static String shown(View view, int id) {
        View found = view.findViewById(id);
        return found != null && found.isShown() ? ((TextView) found).getText().toString() : null;
    }

    /**
     * Three numbers of one account, the default (super-primary) one last: the numbers are kept apart (only a duplicate
     * of the same number is merged), the default one moves to the front and heads the communication card with its own
     * custom label, and the card's call button dials it rather than the first row.
     */
    @Test
    public void theDefaultNumberHeadsTheCardAndTheOtherNumbersStay() throws InterruptedException {
        // Each entry holds data id, number, type, label, is_primary and is_super_primary. Only the
        // third entry is primary and super-primary.
        phones = new Object[][] {
                {700L, "010-1111-1111", 2, null, 0, 0},   // mobile
                {702L, "02-2222-2222", 3, null, 0, 0},    // work
                {703L, "031-333-3333", 0, "Cabin", 1, 1}, // custom label, the contact's default number
        };
        ContactDetailFragment detail = openDetail();
        View card = detail.getView().findViewById(R.id.communication_card);
        assertEquals("031-333-3333", shown(card, R.id.display_number));
        assertEquals("a custom-type number shows its own label", "Cabin", shown(card, R.id.display_number_label));

        // Every number stays, the default one first, the others in the provider's order.
        List<String> numbers = new ArrayList<>();
        // The presenter's phone list shows the order: the default moves from third to first, and
        // the other two keep the provider's order.
        for (Object item : ((contactdetail.presenter.ContactDetailPresenter) detail.presenter).getMimeDataMap()
                .get("vnd.android.cursor.item/phone_v2")) {
            numbers.add(((app.contact.data.PhoneDataItem) item).getNumber());
        }
        assertEquals(Arrays.asList("031-333-3333", "010-1111-1111", "02-2222-2222"), numbers);

        // The card's buttons show placeholder icons: each shows its word under it, whole.
        assertEquals("Call", wordOf(card.findViewById(R.id.communication_card_primary_icon)));
        assertEquals("Message", wordOf(card.findViewById(R.id.communication_card_alternate_icon)));
        // The tap must dial the default number rather than the first provider row.
        InWindow.tap(card.findViewById(R.id.communication_card_primary_icon));
        android.telecom.TelecomManager telecom = detail.requireActivity().getSystemService(android.telecom.TelecomManager.class);
        assertNotNull("tapping the call button places a call", shadowOf(telecom).getLastOutgoingCall());
        assertEquals(Uri.parse("tel:031-333-3333"), shadowOf(telecom).getLastOutgoingCall().address);

        // The other numbers follow in the contact info card, each row with its own call and message buttons.
        View info = detail.getView().findViewById(R.id.contact_info_card);
        View mobile = numberRow(info, "010-1111-1111");
        View work = numberRow(info, "02-2222-2222");
        assertNotNull("the second number shows in the detail", mobile);
        assertNotNull("the third number shows in the detail", work);
        // The card, then the rows below it, each as high as its texts; a finger on a row's call and message buttons
        // (side by side) calls and writes to that row's number.
        InWindow.topDown(card, mobile, work);
        for (String number : new String[] {"010-1111-1111", "02-2222-2222"}) {
            View row = numberRow(info, number);
            View call = row.findViewById(R.id.address_icon_view);
            View message = row.findViewById(R.id.contact_info_card_view_view_7);
            // The message button's left edge is at or right of the call button's right edge, so
            // the two do not overlap and message sits on the right.
            assertTrue("call and message side by side", InWindow.box(message)[0] >= InWindow.box(call)[2]);
            assertEquals("Call", wordOf(call));
            assertEquals("Message", wordOf(message));
            InWindow.tap(call);
            assertEquals(Uri.parse("tel:" + number), shadowOf(telecom).getLastOutgoingCall().address);
            InWindow.tap(message);
            // Takes the next started intent off the queue, so each pass of the loop reads the
            // intent from its own tap.
            android.content.Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("android.intent.action.SENDTO", sent.getAction());
            assertEquals(Uri.parse("smsto:" + number), sent.getData());
        }
    }

    /** The word shown right under the button (its icon is a placeholder), checked to be drawn whole; or null. */
    private static String wordOf(View button) {
        // Picks the first shown TextView sibling whose top is at or below the button's bottom and
        // whose left edge lies within the button or which spans the button's middle. For a button
        // at x 100–200 (middle 150), text starting at 120 matches, and so does text at 80–220.
        // Boxes are read as left, top, right, bottom. The word must lie inside the parent
        // horizontally, each line must fit the inner width with 1 px slack, and the whole layout
        // must fit the inner height.
        ViewGroup parent = (ViewGroup) button.getParent();
        int[] b = InWindow.box(button);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView && child.isShown()) {
                int[] t = InWindow.box(child);
                if ((t[0] >= b[0] && t[0] < b[2] || t[0] <= (b[0] + b[2]) / 2 && t[2] >= (b[0] + b[2]) / 2) && t[1] >= b[3]) {
                    TextView word = (TextView) child;
                    int[] room = InWindow.box(parent);
                    assertTrue(word.getText() + " lies outside its buttons' group", t[0] >= room[0] && t[2] <= room[2]);
                    android.text.Layout lines = word.getLayout();
                    for (int line = 0; line < lines.getLineCount(); line++) {
                        assertTrue(word.getText() + " is cut", lines.getLineWidth(line)
                                <= word.getWidth() - word.getTotalPaddingLeft() - word.getTotalPaddingRight() + 1);
                    }
                    assertTrue(word.getText() + " is cut", lines.getHeight()
                            <= word.getHeight() - word.getTotalPaddingTop() - word.getTotalPaddingBottom());
                    return word.getText().toString();
                }
            }
        }
        return null;
    }

    /** The row of the contact info card that shows the number, or null. */
    private static View numberRow(View info, String number) {
        // Each child of this container is one row. A row matches when any of its shown texts
        // contains the string, so email addresses are found too.
        ViewGroup rows = info.findViewById(R.id.contact_info_card_view_view_3);
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> t = new ArrayList<>();
            texts(rows.getChildAt(i), t);
            if (t.toString().contains(number)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A number and an email address: each is labelled by its own type; the email's row (the info card's layout for rows
     * other than numbers) shows its address, its button shows its word, and a finger on it writes to the address.
     */
    @Test
    public void anEmailRowShowsAndAFingerOnItsButtonWritesToTheAddress() throws InterruptedException {
        // The second entry's seventh element marks it as an email, so the provider returns it only
        // for queries without args or whose args name that mimetype.
        phones = new Object[][] {
                {700L, "010-1111-1111", 2, null, 0, 0},
                {705L, "alice@example.com", 1, null, 0, 0, "vnd.android.cursor.item/email_v2"},
        };
        ContactDetailFragment detail = openDetail();
        View row = numberRow(detail.getView().findViewById(R.id.contact_info_card), "alice@example.com");
        assertNotNull("the email shows in the detail", row);
        // The mobile number reads "Mobile", the home email "Home", each shown in the window.
        View label = detail.getView().findViewById(R.id.communication_card).findViewById(R.id.display_number_label);
        InWindow.box(label);
        assertEquals("Mobile", ((TextView) label).getText().toString());
        InWindow.box(row.findViewById(R.id.address_content_view));
        // Type 1 on the email row must read "Home", while type 2 on the number above read
        // "Mobile".
        assertEquals("Home", shown(row, R.id.address_content_view));
        View button = row.findViewById(R.id.address_icon_view);
        String word = wordOf(button);
        assertTrue("the email button shows a word", word != null && !word.isEmpty());
        InWindow.tap(button);
        android.content.Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the button starts the email", sent);
        assertEquals("mailto", sent.getData().getScheme());
        assertEquals("alice@example.com", sent.getData().getSchemeSpecificPart());
    }

    /**
     * Airplane mode on, a contact with an email (not on a SIM): the detail's menu generator still offers Edit and
     * Delete (the toolbar holds only Favorite, so the screen's generator is asked).
     */
    @Test
    public void inAirplaneModeAContactWithAnEmailCanBeEditedAndDeleted() throws InterruptedException {
        phones = new Object[][] {{705L, "alice@example.com", 1, null, 0, 0, "vnd.android.cursor.item/email_v2"}};
        // The setting is written before the detail opens, so it is already in place when the menu
        // generator reads it.
        android.provider.Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Global.AIRPLANE_MODE_ON, 1);
        ContactDetailFragment detail = openDetail();
        app.carddata.ContactDetailMenuDataGenerator menu =
                ((contactdetail.presenter.ContactDetailPresenter) detail.presenter).cardMenuHelper.getMenuGenerator();
        assertTrue("airplane mode is read", menu.isProfileCardVisible());
        assertTrue("Edit is offered", menu.isEditable());
        assertTrue("Delete is offered", menu.isDeletable());
    }

    /** A contact without numbers: the card still shows the name, but no number row and no call button. */
    @Test
    public void aContactWithoutNumbersShowsNoNumberRowNorCallButton() throws InterruptedException {
        // With the table empty, has_phone_number is 0 and phone queries return no rows, so the
        // presenter's map has no phone key.
        ContactDetailFragment detail = openDetail();
        View card = detail.getView().findViewById(R.id.communication_card);
        assertEquals("Alice Kim", shown(card, R.id.header));
        assertEquals(null, shown(card, R.id.display_number));
        assertEquals(null, shown(card, R.id.display_number_label));
        assertTrue("no call button", !card.findViewById(R.id.communication_card_primary_icon).isShown());
        assertTrue(!((contactdetail.presenter.ContactDetailPresenter) detail.presenter).getMimeDataMap()
                .containsKey("vnd.android.cursor.item/phone_v2"));
    }
}
