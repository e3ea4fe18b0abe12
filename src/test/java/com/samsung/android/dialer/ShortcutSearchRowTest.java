/*
 * Two Robolectric tests for contact rows. The first builds a message-action Home screen shortcut
 * for a contact given by a lookup-key uri, then reads the pinned list back from the
 * ShortcutManager. The second binds one row view of the speed dial search adapter to a named
 * result and then to an unnamed one, and checks the row afterwards.
 */
package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import app.common.util.SharedUtils;
import app.dialpad.dsds.ShortcutIntentBuilder;
import app.speeddial.BaseSpeedDialSearchData;
import calls.CallModels;
import com.samsung.android.dialer.contacts.ContactShortcutStorageTest;
import com.samsung.android.dialtacts.common.contactdetail.view.ShortcutHolder;
import com.samsung.android.dialtacts.model.data.ShortcutData;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import speeddial.search.SpeedDialSearchAdapter;

/** A message shortcut for a contact given by its lookup-key uri; a speed dial search row reused for another result. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutSearchRowTest {
    /** Add to Home screen, Message, for a contact given by its lookup-key uri: the shortcut is pinned. */
    @Test
    public void messageShortcutForLookupUriIsPinned() {
        // Registers the provider class from ContactShortcutStorageTest under
        // ContactsContract.AUTHORITY, so queries the builder makes against the contact's content
        // uri reach it in the test process.
        Robolectric.setupContentProvider(ContactShortcutStorageTest.NameOnlyProvider.class, ContactsContract.AUTHORITY);
        ShortcutIntentBuilder helper = new ShortcutIntentBuilder(new ShortcutHolder(null).tertiary,
                SharedUtils.createShortcutModel(), CallModels.createCallModel());
        ShortcutData contact = new ShortcutData();
        // The uri has the lookup-key form, not the numeric contact-id form; the test shows this
        // form still leads to a pinned shortcut.
        contact.uri = Uri.parse("content://com.android.contacts/contacts/lookup/bo");
        contact.displayName = "Bo Park";
        contact.phoneNumber = "01055501234";
        // The SENDTO action marks this as a message shortcut rather than a call shortcut.
        contact.shortcutAction = "android.intent.action.SENDTO";
        contact.id = 8L;

        // The "8" passed here matches contact.id (8L) set above.
        new app.shortcut.ShortcutIntentBuilder(helper, "8", 1).invoke(contact);

        // Robolectric keeps pinned shortcuts in memory, so this list holds only what this test
        // pinned.
        List<ShortcutInfo> pinned = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Bo Park", pinned.get(0).getShortLabel().toString());
        // getString returns null for a missing key, so comparing with "" shows the hashId extra
        // was put, as an empty string.
        assertEquals("", pinned.get(0).getExtras().getString("hashId"));
    }

    /** A search row first shows Ann Lee, then is reused for a number saved without a name: it shows that number. */
    @Test
    public void reusedSearchRowShowsTheNewResult() {
        Context context = RuntimeEnvironment.getApplication();
        SpeedDialSearchAdapter adapter = new SpeedDialSearchAdapter(context);
        adapter.getItems().add(result(1L, "Ann Lee", "5551234"));
        // The second result has a null name, so a stale name left from the first binding would
        // show.
        adapter.getItems().add(result(2L, null, "5559876"));
        FrameLayout parent = new FrameLayout(context);

        View row = adapter.getView(0, null, parent);
        // Passing row back as convertView makes the adapter rebind that same view. Without it a
        // new view would be inflated, and row would still hold Ann Lee.
        adapter.getView(1, row, parent);

        // A null name must clear the field to "" and must not leave "Ann Lee" in place.
        assertEquals("", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("5559876", ((TextView) row.findViewById(R.id.phone)).getText().toString());
    }

    /**
     * Only id, name and number are set; the adapter reads nothing else in these tests.
     */
    private static BaseSpeedDialSearchData result(long id, String name, String number) {
        BaseSpeedDialSearchData data = new BaseSpeedDialSearchData();
        data.setId(id);
        data.setName(name);
        data.setPhoneNumber(number);
        return data;
    }
}
