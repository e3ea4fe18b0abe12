/*
 * Two Robolectric tests, one for a contact's home-screen shortcut and one for the storage popup's
 * list. The first registers NameOnlyProvider under the contacts authority so every contact query
 * finds no rows, pins a shortcut for a name-only contact, and reads the result back through the
 * ShortcutManager. The second attaches the storage adapter to a real RecyclerView in an activity,
 * with one "view more" item holding a hidden phone storage, and taps that row. The main looper is
 * idled after attaching and after the tap, so layout and the click's handling finish before the
 * assertions.
 */
package com.samsung.android.dialer.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import account3.AccountInfo;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.bootstrap.ListType;
import app.common.util.SharedUtils;
import app.dialpad.dsds.ShortcutIntentBuilder;
import app.storage.StoragePopupAdapter;
import calls.CallModels;
import com.samsung.android.dialer.InWindow;
import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.contactdetail.view.ShortcutHolder;
import com.samsung.android.dialtacts.model.data.ShortcutData;
import contacts.storage.StorageViewModel;
import core.PopupTracker;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import storage2.StorageListItem;

/** The contact shortcut of a contact without number or e-mail; the storage popup's "view more" button. */
@RunWith(RobolectricTestRunner.class)
public class ContactShortcutStorageTest {
    /** The device's contacts: Bo Park (contact 8) has a name only, so every data query is empty. */
    public static class NameOnlyProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor needs column names, so a null projection gets a lone _id column; either
            // way the cursor has no rows.
            return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Inserts, deletes and updates are accepted and ignored, so nothing written through the
         * resolver shows up in later queries.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Add to Home screen, Contact, for a contact with neither number nor e-mail: the contact's shortcut is pinned. */
    @Test
    public void contactShortcutWithoutNumberOrEmailIsPinned() {
        // Registered before the builders are created, so every contact lookup they make reaches
        // this empty provider.
        Robolectric.setupContentProvider(NameOnlyProvider.class, ContactsContract.AUTHORITY);
        ShortcutIntentBuilder helper = new ShortcutIntentBuilder(new ShortcutHolder(null).tertiary,
                SharedUtils.createShortcutModel(), CallModels.createCallModel());
        // The contact carries a URI, name, lookup key, id and initial but no number or e-mail,
        // which is the case under test.
        ShortcutData contact = new ShortcutData();
        contact.uri = Uri.parse("content://com.android.contacts/contacts/lookup/bo/8");
        contact.displayName = "Bo Park";
        contact.lookupKey = "bo";
        contact.contactId = 8L;
        contact.primaryNameInitial = "B";

        // The shortcut is checked through the ShortcutManager's pinned list, not through a return
        // value of this call.
        new app.shortcut.ShortcutIntentBuilder(helper, "8", 0).invoke(contact);

        List<ShortcutInfo> pinned = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Bo Park", pinned.get(0).getShortLabel().toString());
        // An empty string is expected, not a missing key: getString gives null for a missing key,
        // and null would fail this comparison.
        assertEquals("", pinned.get(0).getExtras().getString("mimeType"));
    }

    /**
     * The storage popup's "view more" row holding the empty phone storage: its button reads "Expand" while that row is
     * hidden; a finger on the row shows it, and the button then reads "Collapse".
     */
    @Test
    public void viewMoreButtonSaysWhatATapDoes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Making the list the content view attaches it to the window so it gets laid out;
        // otherwise getChildAt would find no rows.
        activity.setContentView(list);
        StoragePopupAdapter adapter = new StoragePopupAdapter(activity, new StorageViewModel(new PopupTracker(0)), ListType.PHONE, list);
        StorageListItem viewMore = new StorageListItem(new AccountInfo("viewMoreStorage", "viewMoreStorage", null), 0);
        List<StorageListItem> hidden = new ArrayList<>();
        hidden.add(new StorageListItem(new AccountInfo("vnd.sec.contact.phone", "vnd.sec.contact.phone", null), 2));
        // The phone storage starts inside the view-more item's own list rather than in
        // adapter.items, which is what makes it hidden.
        viewMore.setItems(hidden);
        // Added before setAdapter, so the first layout already holds the view-more row as the
        // list's only child.
        adapter.items.add(viewMore);
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.getChildAt(0);
        assertEquals(activity.getString(R.string.expand_description), row.findViewById(R.id.account_expand).getContentDescription());

        InWindow.tap(row);
        shadowOf(Looper.getMainLooper()).idle();
        // Two children after the tap: the view-more row and the phone storage row it revealed.
        assertEquals(2, list.getChildCount());
        // The view-more row stays first, and its button's description has switched to the collapse
        // string.
        assertEquals(activity.getString(R.string.collapse_description),
                list.getChildAt(0).findViewById(R.id.account_expand).getContentDescription());
    }
}
