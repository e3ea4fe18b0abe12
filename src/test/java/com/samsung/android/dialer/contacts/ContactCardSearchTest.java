package com.samsung.android.dialer.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;
import android.provider.ContactsContract;
import app.contactdata.ContactRepository;
import app.contactdata.ContactSearchModel;
import app.contacts3.ComponentSupplier;
import app.projection.ContactProjections;
import app.settings.HandlerFactory;
import contacts.delta.ProfileCardBundle;
import contacts.search.DialpadSearcher;
import java.io.File;
import java.util.EnumSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import provider.uris.NameSearchMode;

/** The profile card's cached background and the keypad's contact search. */
@RunWith(RobolectricTestRunner.class)
public class ContactCardSearchTest {
    private static MatrixCursor firstPass;

    /** The device's contacts: the first keypad pass finds one contact, the next is cancelled. */
    public static class CancellingContactsProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (firstPass == null) {
                firstPass = new MatrixCursor(ContactProjections.phoneticContactProjection);
                firstPass.addRow(new Object[ContactProjections.phoneticContactProjection.length]);
                return firstPass;
            }
            throw new OperationCanceledException();
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The device's contacts with their search index built: a name search finds one contact. */
    public static class IndexedContactsProvider extends CancellingContactsProvider {
        @Override public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            MatrixCursor found = new MatrixCursor(projection);
            found.addRow(new Object[projection.length]);
            Bundle extras = new Bundle();
            extras.putInt("frequently_searched_contacts_count", 0);
            found.setExtras(extras);
            return found;
        }
    }

    /** A card background stored as a file URI in the cache and deleted since is not there any more. */
    @Test
    public void deletedCachedBackgroundIsMissing() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card_bg.jpg");
        assertTrue(image.createNewFile());
        ProfileCardBundle bundle = new ProfileCardBundle(1L, true, Uri.fromFile(image).toString(), null, null);
        assertTrue(bundle.hasLocalBackground());

        assertTrue(image.delete());
        assertFalse(bundle.hasLocalBackground());
    }

    /** When typing another digit cancels the search, the cursor of the pass already run is closed. */
    @Test
    public void cancelledSearchClosesEarlierCursor() {
        firstPass = null;
        Robolectric.setupContentProvider(CancellingContactsProvider.class, ContactsContract.AUTHORITY);
        DialpadSearcher searcher = new DialpadSearcher(
                RuntimeEnvironment.getApplication().getContentResolver());
        try {
            searcher.searchContacts("52", 1, false, new CancellationSignal());
            fail("the cancelled query should end the search");
        } catch (OperationCanceledException expected) {
            assertTrue(firstPass.isClosed());
        }
    }

    /** A name typed in the search, with the search index on, finds the contact through the index. */
    @Test
    public void indexedNameSearchFindsTheContact() {
        Robolectric.setupContentProvider(IndexedContactsProvider.class, ContactsContract.AUTHORITY);
        ContactRepository repository = (ContactRepository) new ComponentSupplier(HandlerFactory.createHandler(), null, 3).get();
        ContactSearchModel search = new ContactSearchModel(ContactsContract.Directory.DEFAULT, true, repository, true, "Ann",
            false, new CancellationSignal(), EnumSet.of(NameSearchMode.PHONETIC_MATCH), false);
        assertEquals(1, search.fetch().cursor.getCount());
    }
}
