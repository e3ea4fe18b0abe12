package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;
import app.contacts.menu.ContactsOptionsMenu;
import app.phone.AppServices;
import com.samsung.android.dialer.tab.view.TabLayout;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.time.Duration;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The contacts tab of the first screen lists the contacts of the device's contacts provider; a tap opens the contact. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ContactsTabTest {
    /** The device's contacts: one contact, Alice Kim, in the contact list's index query; every other query is empty. */
    public static class ContactsProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
            if (projection != null && "/contacts".equals(uri.getPath()) && Arrays.asList(projection).contains("display_name")) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case "_id": row[i] = 7L; break;
                        case "display_name": row[i] = "Alice Kim"; break;
                        case "has_phone_number": row[i] = 1; break;
                        case "name_raw_contact_id": row[i] = 70L; break;
                        case "sec_primary_name_initial": row[i] = "A"; break;
                        case "photo_id": row[i] = 0L; break;
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * The device's contacts: Alice Kim, Amy Lee and Bob Park (contacts 7, 8, 9), in the sort order the list asks for,
     * with the address book index the provider adds to the list's query: section "A" of two contacts, "B" of one.
     */
    public static class ThreeContactsProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
            if (projection != null && "/contacts".equals(uri.getPath()) && Arrays.asList(projection).contains("display_name")) {
                Object[][] contacts = {{7L, "Alice Kim", "A"}, {8L, "Amy Lee", "A"}, {9L, "Bob Park", "B"}};
                for (Object[] contact : contacts) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        switch (projection[i]) {
                            case "_id": row[i] = contact[0]; break;
                            case "display_name": row[i] = contact[1]; break;
                            case "has_phone_number": row[i] = 1; break;
                            case "name_raw_contact_id": row[i] = (Long) contact[0] * 10; break;
                            case "sec_primary_name_initial": row[i] = contact[2]; break;
                            case "photo_id": row[i] = 0L; break;
                            default: row[i] = null;
                        }
                    }
                    cursor.addRow(row);
                }
                if (uri.getBooleanQueryParameter("android.provider.extra.ADDRESS_BOOK_INDEX", false)) {
                    android.os.Bundle index = new android.os.Bundle();
                    index.putStringArray("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES", new String[]{"A", "B"});
                    index.putIntArray("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS", new int[]{2, 1});
                    cursor.setExtras(index);
                }
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * The device's contacts with the user's profile, Sam Lee (the profile's name row in its data), and Dana Evans and
     * Eli Park (contacts 7 and 8), both with a number.
     */
    public static class ProfileAndContactsProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection == null ? new String[]{"_id", "mimetype"} : projection);
            if ("/profile".equals(uri.getPath()) && projection != null && Arrays.asList(projection).contains("display_name")) {
                cursor.addRow(new Object[]{100L, "Sam Lee", 0L, null, "sam-lee"});
            } else if ("/profile/data".equals(uri.getPath()) && projection == null) {
                cursor.addRow(new Object[]{1L, "vnd.android.cursor.item/name"});
            } else if (projection != null && "/contacts".equals(uri.getPath()) && Arrays.asList(projection).contains("display_name")) {
                Object[][] contacts = {{7L, "Dana Evans", "D"}, {8L, "Eli Park", "E"}};
                for (Object[] contact : contacts) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        switch (projection[i]) {
                            case "_id": row[i] = contact[0]; break;
                            case "display_name": row[i] = contact[1]; break;
                            case "has_phone_number": row[i] = 1; break;
                            case "name_raw_contact_id": row[i] = (Long) contact[0] * 10; break;
                            case "sec_primary_name_initial": row[i] = contact[2]; break;
                            case "photo_id": row[i] = 0L; break;
                            default: row[i] = null;
                        }
                    }
                    cursor.addRow(row);
                }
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
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void contactOfTheProviderShowsInTheContactsTabAndOpensOnTap() throws InterruptedException {
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        java.util.List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).select();
        // The list's placeholder load answers first; 300 ms later its loader queries the contacts on a loader thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.contact_list_view_list);
        for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The profile row heads the list, then the provider's contact.
        assertEquals(2, list.getAdapter().getItemCount());
        // The loaded list checks its tips, asking Play services whether they are there (the Google sync tip) on an io
        // thread: no error on the way.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(java.util.Collections.emptyList(), errors);

        // The rows as the window lays them out.

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(list.getChildAt(1), "Alice Kim"));

        // Tapping the contact opens its detail (the contacts app's VIEW_CONTACT screen on a phone).
        list.getChildAt(1).findViewById(R.id.action_area).performClick();
        android.content.Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.samsung.contacts.action.VIEW_CONTACT", opened.getAction());
        assertEquals(Uri.parse("content://com.android.contacts/contacts/7"), opened.getData());
    }

    @Test
    public void eachContactHasItsOwnRowUnderItsIndexSection() throws InterruptedException {
        Robolectric.setupContentProvider(ThreeContactsProvider.class, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.contact_list_view_list);
        for (int i = 0; i < 50 && list.getChildCount() < 4; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, list.getAdapter().getItemCount());
        // The rows as the window lays them out.
        shadowOf(Looper.getMainLooper()).idle();

        // Under the profile row, each contact in the provider's order, each in a row of its own.
        String[] names = {"Alice Kim", "Amy Lee", "Bob Park"};
        for (int i = 0; i < names.length; i++) {
            assertTrue(names[i], showsText(list.getChildAt(i + 1), names[i]));
        }
        // The index's sections: a section's first contact heads it under its title; Amy Lee continues section A.
        app.contactlist2.ContactListDataManager rows = ((app.calls.ui.ContactListAdapter) list.getAdapter()).presenter.suggestionHelper;
        assertEquals(Arrays.asList("A", "B"), Arrays.asList(rows.sectionTitles));
        String[] headers = {"A", null, "B"};
        boolean[] lastOfSection = {false, true, true};
        for (int i = 0; i < headers.length; i++) {
            app.contactphoto2.ContactListItem row = rows.getItem(i + 1);
            assertEquals(names[i], row.getMainText());
            assertEquals(names[i], headers[i], row.getHeaderName());
            assertEquals(names[i], headers[i] != null, row.isFirst());
            assertEquals(names[i], lastOfSection[i], row.isLast());
        }

        // Tapping the second contact opens that contact.
        list.getChildAt(2).findViewById(R.id.action_area).performClick();
        assertEquals(Uri.parse("content://com.android.contacts/contacts/8"), shadowOf(activity).getNextStartedActivity().getData());
    }

    private static double luminance(int color) {
        double[] c = {android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            c[i] = c[i] / 255 <= 0.03928 ? c[i] / 255 / 12.92 : Math.pow((c[i] / 255 + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void onlyTheUsersProfileIsTheProfileRowAndAContactsPhotoOpensIt() throws InterruptedException {
        Robolectric.setupContentProvider(ProfileAndContactsProvider.class, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.contact_list_view_list);
        for (int i = 0; i < 50 && list.getChildCount() < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        // The rows as the window lays them out.
        shadowOf(Looper.getMainLooper()).idle();

        // The profile row is the user's own, under the "My profile" header.
        String profileHeader = activity.getString(R.string.contact_list_item_text);
        assertTrue(showsText(list.getChildAt(0), "Sam Lee"));
        assertTrue(showsText(list.getChildAt(0), profileHeader));
        // The contacts with a number are normal rows: their name and photo, no profile header; a divider under Dana.
        View dana = list.getChildAt(1);
        assertTrue(showsText(dana, "Dana Evans"));
        assertTrue(showsText(list.getChildAt(2), "Eli Park"));
        assertFalse(showsText(dana, profileHeader));
        assertFalse(showsText(list.getChildAt(2), profileHeader));
        assertTrue(dana.findViewById(R.id.photo_image).isShown());
        assertTrue(dana.findViewById(R.id.contact_list_item_divider).isShown());

        // As drawn: each contact's letter tile shows its letter apart from the tile (the darkest and lightest colour in
        // the tile's middle differ at least 3:1), and the room below the last row has the list's own background colour.
        View window = activity.getWindow().getDecorView();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(shot));
        for (int i = 1; i <= 2; i++) {
            int[] tile = InWindow.box(list.getChildAt(i).findViewById(R.id.photo_image));
            double darkest = 1, lightest = 0;
            int w = tile[2] - tile[0], h = tile[3] - tile[1];
            for (int x = tile[0] + w / 4; x < tile[2] - w / 4; x++) {
                for (int y = tile[1] + h / 4; y < tile[3] - h / 4; y++) {
                    double l = luminance(shot.getPixel(x, y));
                    darkest = Math.min(darkest, l);
                    lightest = Math.max(lightest, l);
                }
            }
            assertTrue("the letter stands out on its tile: " + darkest + " " + lightest, (lightest + 0.05) / (darkest + 0.05) >= 3);
        }
        int[] last = InWindow.box(list.getChildAt(2));
        int[] room = InWindow.box(list);
        assertTrue("room below the last row", room[3] > last[3] + 10);
        assertEquals(Integer.toHexString(activity.getColor(R.color.contact_list_view_background)),
                Integer.toHexString(shot.getPixel((room[0] + room[2]) / 2, (last[3] + room[3]) / 2)));

        // Tapping Dana's photo opens her contact.
        dana.findViewById(R.id.photo_image).performClick();
        android.content.Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.samsung.contacts.action.VIEW_CONTACT", opened.getAction());
        assertEquals(Uri.parse("content://com.android.contacts/contacts/7"), opened.getData());
    }

    /** The contacts tab with a finger held a second on its first contact (Dana in ProfileAndContactsProvider); its list. */
    private static RecyclerView holdDana(DialtactsActivity activity) throws InterruptedException {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.contact_list_view_list);
        for (int i = 0; i < 50 && list.getChildCount() < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        int[] dana = InWindow.box(list.getChildAt(1));
        InWindow.touch(list.getRootView(), (dana[0] + dana[2]) / 2, (dana[1] + dana[3]) / 2, 1000);
        return list;
    }

    /** Whether the row at the child index shows its check mark. */
    private static boolean ticked(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.round_select).isShown();
    }

    @Test
    public void aLongPressOnAContactStartsSelectionAndATapAddsOrRemovesAnother() throws InterruptedException {
        Robolectric.setupContentProvider(ProfileAndContactsProvider.class, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        RecyclerView list = holdDana(activity);
        View screen = (View) list.getParent().getParent();
        // Dana is ticked, the count shows, and the mode's bar with its actions.
        assertTrue(ticked(list, 1));
        assertFalse(ticked(list, 2));
        assertTrue(showsText(screen, "1 selected"));
        View bar = screen.findViewById(R.id.bottom_navigation_view);
        InWindow.box(bar);
        for (String action : new String[]{"Share via", "Delete", "Cancel"}) {
            assertTrue(action, showsText(bar, action));
        }
        // A tap on Eli adds him (nothing opens); a second tap removes him.
        InWindow.tap(list.getChildAt(2));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(ticked(list, 2));
        assertTrue(showsText(screen, "2 selected"));
        InWindow.tap(list.getChildAt(2));
        assertFalse(ticked(list, 2));
        assertTrue(showsText(screen, "1 selected"));
    }

    @Test
    public void allTicksEveryContactButTheProfileAndASecondTapClears() throws InterruptedException {
        Robolectric.setupContentProvider(ProfileAndContactsProvider.class, "com.android.contacts");
        RecyclerView list = holdDana(FirstScreenLauncher.start());
        View screen = (View) list.getParent().getParent();
        View all = screen.findViewById(R.id.contextual_checkbox_view);
        InWindow.tap(all);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ticked(list, 1) && ticked(list, 2) && !ticked(list, 0));
        assertTrue(showsText(screen, "2 selected"));
        InWindow.tap(all);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ticked(list, 1) || ticked(list, 2));
        assertFalse(showsText(screen, "2 selected") || showsText(screen, "1 selected"));
    }

    @Test
    public void theProfileRowIsNotSelectableAndBackLeavesSelection() throws InterruptedException {
        Robolectric.setupContentProvider(ProfileAndContactsProvider.class, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        RecyclerView list = holdDana(activity);
        View screen = (View) list.getParent().getParent();
        // The user's profile is never selectable: a tap on its row neither ticks nor opens it.
        InWindow.tap(list.getChildAt(0));
        assertFalse(ticked(list, 0));
        assertTrue(showsText(screen, "1 selected"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Back leaves the mode: no tick, count or bar, and a tap opens a contact again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ticked(list, 1));
        assertFalse(showsText(screen, "1 selected"));
        assertFalse(screen.findViewById(R.id.bottom_navigation_view).isShown());
        InWindow.tap(list.getChildAt(2));
        assertEquals(Uri.parse("content://com.android.contacts/contacts/8"), shadowOf(activity).getNextStartedActivity().getData());
    }

    /** ProfileAndContactsProvider that writes down each delete asked of it: its path, selection and arguments. */
    public static class DeletingProvider extends ProfileAndContactsProvider {
        static final java.util.List<String> deletes = new java.util.concurrent.CopyOnWriteArrayList<>();
        @Override public int delete(Uri uri, String selection, String[] args) {
            deletes.add(uri.getPath() + " " + selection + " " + Arrays.toString(args));
            return 1;
        }
    }

    /** A finger on the bar's Delete; the confirmation it opens, asking about the two ticked contacts. */
    private static androidx.appcompat.app.AlertDialog askToDelete(View bar) {
        InWindow.tap(bar.findViewById(R.id.menu_delete));
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(showsText(dialog.getWindow().getDecorView(),
                bar.getResources().getQuantityString(R.plurals.move_n_contact_to_the_trash, 2, 2)));
        return dialog;
    }

    @Test
    public void theBarsDeleteAsksToDeleteTheTickedContactsAndItsButtonsKeepOrDeleteThem() throws InterruptedException {
        Robolectric.setupContentProvider(DeletingProvider.class, "com.android.contacts");
        DeletingProvider.deletes.clear();
        java.util.List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        RecyclerView list = holdDana(FirstScreenLauncher.start());
        InWindow.tap(list.getChildAt(2));
        View screen = (View) list.getParent().getParent();
        View bar = screen.findViewById(R.id.bottom_navigation_view);
        // Cancel closes the confirmation (nothing thrown as it closes) and deletes nothing.
        androidx.appcompat.app.AlertDialog dialog = askToDelete(bar);
        InWindow.tap(dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertEquals(java.util.Collections.emptyList(), DeletingProvider.deletes);
        assertTrue(showsText(screen, "2 selected"));
        // Asked again, its positive button deletes Dana and Eli (contacts 7 and 8) and closes it.
        dialog = askToDelete(bar);
        InWindow.tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("/raw_contacts contact_id in  ( 7 )  null", "/raw_contacts contact_id in  ( 8 )  null"),
                DeletingProvider.deletes);
        assertEquals(java.util.Collections.emptyList(), errors);
    }

    /** The device's contacts: 1001 of them, Contact 0000 to Contact 1000 (contacts 1 to 1001), each with a number. */
    public static class ManyContactsProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
            if (projection != null && "/contacts".equals(uri.getPath()) && Arrays.asList(projection).contains("display_name")) {
                for (long id = 1; id <= 1001; id++) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        switch (projection[i]) {
                            case "_id": row[i] = id; break;
                            case "display_name": row[i] = String.format("Contact %04d", id - 1); break;
                            case "has_phone_number": row[i] = 1; break;
                            case "name_raw_contact_id": row[i] = id * 10; break;
                            case "sec_primary_name_initial": row[i] = "C"; break;
                            case "photo_id": row[i] = 0L; break;
                            default: row[i] = null;
                        }
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void sharingMoreThanAThousandContactsWarnsAndItsOkSharesAndClosesTheWarning() throws InterruptedException {
        Robolectric.setupContentProvider(ManyContactsProvider.class, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        RecyclerView list = holdDana(activity);
        View screen = (View) list.getParent().getParent();
        InWindow.tap(screen.findViewById(R.id.contextual_checkbox_view));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(screen, "1001 selected"));
        InWindow.tap(screen.findViewById(R.id.bottom_navigation_view).findViewById(R.id.menu_share_via));
        shadowOf(Looper.getMainLooper()).idle();
        // The warning that only 1000 are shared; its OK shares them and closes it, nothing thrown as it closes.
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(showsText(dialog.getWindow().getDecorView(),
                String.format(activity.getString(R.string.share_name_card_via_max_warning), 1000, 1000)));
        InWindow.tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
        assertEquals("com.samsung.contacts.action.SHARE_CUSTOM_VCF", shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * A phone turned (740x360 dp): a finger held on a contact starts the mode with its All box in sight above the tab bar
     * (no room kept under the mode's bar, which lies in the column already), and a finger on All ticks both contacts.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w740dp-h360dp-land")
    public void aTurnedPhonesSelectionModeHasItsAllBoxInSight() throws InterruptedException {
        Robolectric.setupContentProvider(ProfileAndContactsProvider.class, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.contact_list_view_list);
        for (int i = 0; i < 50 && (i < 10 || list.getAdapter().getItemCount() < 3); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.scrollToPosition(1); // the low window shows a row or so: Dana brought into it
        shadowOf(Looper.getMainLooper()).idle();
        int[] dana = InWindow.box(list.findViewHolderForAdapterPosition(1).itemView);
        InWindow.touch(list.getRootView(), (dana[0] + dana[2]) / 2, (dana[1] + dana[3]) / 2, 1000);
        View screen = (View) list.getParent().getParent();
        assertTrue(showsText(screen, "1 selected"));
        InWindow.box(screen.findViewById(R.id.bottom_navigation_view).findViewById(R.id.menu_delete));
        InWindow.tap(screen.findViewById(R.id.contextual_checkbox_view));
        assertTrue(showsText(screen, "2 selected"));
    }

    /**
     * The device's contacts with the user's profile (Sam Lee) and eight contacts, Dana Evans to Kay Wu (contacts 7 to
     * 14); a delete removes the contacts its selection names and tells the contacts' observers, as a device's provider
     * does (its notice on the whole authority reaches the observers of its contacts).
     */
    public static class RemovingProvider extends ProfileAndContactsProvider {
        static final java.util.List<Object[]> contacts = new java.util.concurrent.CopyOnWriteArrayList<>();
        static void fill() {
            contacts.clear();
            String[] names = {"Dana Evans", "Eli Park", "Fay Moss", "Gus Kim", "Hal Ng", "Ida Roy", "Jon Lee", "Kay Wu"};
            for (int i = 0; i < names.length; i++) {
                contacts.add(new Object[]{7L + i, names[i], names[i].substring(0, 1)});
            }
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (projection == null || !"/contacts".equals(uri.getPath()) || !Arrays.asList(projection).contains("display_name")) {
                return super.query(uri, projection, selection, args, order);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] contact : contacts) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case "_id": row[i] = contact[0]; break;
                        case "display_name": row[i] = contact[1]; break;
                        case "has_phone_number": row[i] = 1; break;
                        case "name_raw_contact_id": row[i] = (Long) contact[0] * 10; break;
                        case "sec_primary_name_initial": row[i] = contact[2]; break;
                        case "photo_id": row[i] = 0L; break;
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public int delete(Uri uri, String selection, String[] args) {
            int deleted = 0;
            java.util.regex.Matcher ids = java.util.regex.Pattern.compile("\\d+").matcher(selection);
            while (ids.find()) {
                for (Object[] contact : contacts) {
                    if (contact[0].equals(Long.parseLong(ids.group())) && contacts.remove(contact)) {
                        deleted++;
                    }
                }
            }
            getContext().getContentResolver().notifyChange(android.provider.ContactsContract.Contacts.CONTENT_URI, null);
            return deleted;
        }
    }

    /** The list once its reload after a change has as many rows as asked, as the window lays them out. */
    private static void awaitRows(RecyclerView list, int rows) throws InterruptedException {
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() != rows; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    /**
     * After a confirmed Delete from the mode's bar the list draws the contacts left, each row where its contact is, and a
     * finger held on a row selects the contact drawn there: deleting that one deletes it.
     */
    @Test
    public void afterADeleteTheListDrawsTheContactsLeftAndAHeldRowSelectsItsContact() throws InterruptedException {
        RemovingProvider.fill();
        Robolectric.setupContentProvider(RemovingProvider.class, "com.android.contacts");
        RecyclerView list = holdDana(FirstScreenLauncher.start());
        InWindow.tap(list.getChildAt(2));
        View screen = (View) list.getParent().getParent();
        View bar = screen.findViewById(R.id.bottom_navigation_view);
        InWindow.tap(askToDelete(bar).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        awaitRows(list, 7);
        String[] left = {"Fay Moss", "Gus Kim", "Hal Ng", "Ida Roy"};
        assertTrue(showsText(list.getChildAt(0), "Sam Lee"));
        for (int i = 0; i < left.length; i++) {
            InWindow.box(list.getChildAt(i + 1));
            assertTrue(left[i], showsText(list.getChildAt(i + 1), left[i]));
        }
        assertFalse(showsText(list, "Dana Evans") || showsText(list, "Eli Park"));

        // A finger held on the row drawn as Gus Kim ticks that row, and Delete deletes Gus (contact 10) alone.
        int[] gus = InWindow.box(list.getChildAt(2));
        InWindow.touch(list.getRootView(), (gus[0] + gus[2]) / 2, (gus[1] + gus[3]) / 2, 1000);
        assertTrue(showsText(screen, "1 selected"));
        assertTrue(ticked(list, 2) && !ticked(list, 1) && !ticked(list, 3));
        InWindow.tap(bar.findViewById(R.id.menu_delete));
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        InWindow.tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        awaitRows(list, 6);
        java.util.List<Object> ids = new java.util.ArrayList<>();
        for (Object[] contact : RemovingProvider.contacts) {
            ids.add(contact[0]);
        }
        assertEquals(Arrays.asList(9L, 11L, 12L, 13L, 14L), ids);
        assertTrue(showsText(list.getChildAt(1), "Fay Moss"));
        assertTrue(showsText(list.getChildAt(2), "Hal Ng"));
    }

    /**
     * A phone turned (740x360 dp): the list's toolbar holds only the selection mode's count and All box, so outside the
     * mode it takes no room and the list shows the profile and, under it, the first contact's name; in the mode the
     * toolbar shows its count and All, the list keeps a real height, and Back gives the list its room again.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w740dp-h360dp-land")
    public void aTurnedPhonesListKeepsItsRoomOutsideSelectionMode() throws InterruptedException {
        RemovingProvider.fill();
        Robolectric.setupContentProvider(RemovingProvider.class, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.contact_list_view_list);
        for (int i = 0; i < 50 && list.getChildCount() < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        View toolbar = activity.findViewById(R.id.contact_list_view_toolbar);
        assertEquals(0, toolbar.getHeight());
        int[] room = InWindow.box(list);
        assertTrue(showsText(list.getChildAt(0), "Sam Lee"));
        assertTrue(showsText(list.getChildAt(1), "Dana Evans"));
        int[] name = InWindow.box(list.getChildAt(1).findViewById(R.id.text_view_main));
        assertTrue("Dana's name lies in the list: " + Arrays.toString(name) + " in " + Arrays.toString(room), name[3] <= room[3]);
        int[] dana = {name[0], name[1], name[2], name[3]};
        int outside = list.getHeight();

        // A finger held on Dana starts the mode: the toolbar shows the count and All, the list keeps a real height.
        InWindow.touch(list.getRootView(), (dana[0] + dana[2]) / 2, (dana[1] + dana[3]) / 2, 1000);
        View screen = (View) list.getParent().getParent();
        assertTrue(showsText(toolbar, "1 selected"));
        InWindow.box(screen.findViewById(R.id.contextual_checkbox_view));
        InWindow.box(screen.findViewById(R.id.bottom_navigation_view).findViewById(R.id.menu_delete));
        InWindow.box(list);

        // The tab bar makes way for the mode in the low window: the list has room for a whole row under the profile's,
        // so with Eli brought into it his name lies in the list, and a finger on it ticks Eli.
        assertFalse(activity.findViewById(R.id.tab_layout).isShown());
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        room = InWindow.box(list);
        View eli = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.text_view_main);
        assertTrue(showsText(eli, "Eli Park"));
        int[] eliName = InWindow.box(eli);
        assertTrue("Eli's name lies in the list: " + Arrays.toString(eliName) + " in " + Arrays.toString(room),
                eliName[1] >= room[1] && eliName[3] <= room[3]);
        InWindow.tap(eli);
        assertTrue(showsText(toolbar, "2 selected"));

        // Back leaves the mode: the toolbar empties, the tab bar comes back and the list has its room again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, toolbar.getHeight());
        InWindow.box(activity.findViewById(R.id.tab_layout));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(outside, list.getHeight());
    }

    /** The contact list's options menu offers the call settings on a phone able to call, whatever the build logs. */
    @Test
    public void theContactListsOptionsMenuOffersTheCallSettingsOnAPhone() {
        Context context = RuntimeEnvironment.getApplication();
        ContactsOptionsMenu menu = new ContactsOptionsMenu(context, new MenuBuilder(context), AppServices.Companion.getShared());
        assertTrue(menu.isCallSettingsVisible());
    }

    /**
     * The number chooser of a contact with two numbers, open when the process is killed, is recreated without the
     * list's presenter that places the call: the screen comes back with the chooser closed instead of crashing on a tap.
     */
    @Test
    public void numberChooserRestoredAfterTheProcessDiedClosesItself() {
        app.contacts.callbacks.ContactDataSource presenter = new app.contacts.callbacks.ContactDataSource() {
            @Override public void onRowDeleted(long id) {}
            @Override public void bindRequest(app.contact.update.Callee callee) {}
            @Override public app.columns.DataKind openSession(String first, String second) { return null; }
        };
        java.util.ArrayList<com.samsung.android.dialtacts.model.data.PhoneDataItem> numbers = new java.util.ArrayList<>();
        for (String number : new String[]{"01012345678", "0212345678"}) {
            com.samsung.android.dialtacts.model.data.PhoneDataItem item = new com.samsung.android.dialtacts.model.data.PhoneDataItem();
            item.number = number;
            numbers.add(item);
        }
        org.robolectric.android.controller.ActivityController<androidx.appcompat.app.AppCompatActivity> controller =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup();
        dialog.disambig.PhoneDisambiguationDialogFragment.show(controller.get().getSupportFragmentManager(), presenter, numbers,
                7L, "Alice Kim", null);
        shadowOf(Looper.getMainLooper()).idle();
        String tag = "PhoneDisambiguationDialogFragment";
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag(tag) != null);
        android.os.Bundle saved = new android.os.Bundle();
        controller.pause().stop().saveInstanceState(saved).destroy();
        androidx.appcompat.app.AppCompatActivity back =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, back.getSupportFragmentManager().findFragmentByTag(tag));
    }
}
