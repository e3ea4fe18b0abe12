package com.samsung.android.dialer.contacts;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import app.contacts.data.ContactDataSource;
import contact.detail.util.ContactDetailUtils;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The contacts' starred update and count, and the birthdays stored without a year. */
@RunWith(RobolectricTestRunner.class)
public class ContactsDataTest {
    private static SQLiteDatabase db;

    /** The device's contacts for the tests: a contacts table in memory that answers the app's updates. */
    public static class FakeContactsProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("contacts", projection, selection, args, null, null, order);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("contacts", values, selection, args);
        }
    }

    private static int starredCount() {
        try (Cursor c = db.rawQuery("SELECT _id FROM contacts WHERE starred = 1", null)) {
            return c.getCount();
        }
    }

    /** Starring an empty selection changes nothing and does not fail; a listed contact is starred. */
    @Test
    public void starringNoContactsDoesNothing() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, starred INTEGER)");
        db.execSQL("INSERT INTO contacts (_id, starred) VALUES (3, 0), (7, 0)");
        Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        ContactDataSource source = new ContactDataSource();

        source.setStarred(1, new ArrayList<Long>());
        assertEquals(0, starredCount());

        source.setStarred(1, new ArrayList<>(Arrays.asList(7L)));
        assertEquals(1, starredCount());
    }

    /** The contacts a filter shows are counted (the backup tip's count of an account): two contacts, two counted. */
    @Test
    public void contactsOfAFilterAreCounted() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, sec_preferred_sim INTEGER)");
        db.execSQL("INSERT INTO contacts (_id) VALUES (3), (7)");
        Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        android.content.ContentResolver resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        com.samsung.android.dialtacts.model.data.AccountFilter all = com.samsung.android.dialtacts.model.data.AccountFilter.create(-2);
        assertEquals(2, new dialer.contacts.ContactListDataSource(resolver).countContacts(all, null, null, false, null));
        assertEquals(2, new app.contacts.source.ContactListDataSource(resolver).countContacts(all, null, null, false, null));
    }

    /** A birthday saved without a year on February 29 is shown as that day. */
    @Test
    public void leapDayBirthdayWithoutYearIsShown() {
        assertEquals("Feb 29", ContactDetailUtils.formatBirthday(0, "--02-29"));
        assertEquals("May 17", ContactDetailUtils.formatBirthday(0, "--05-17"));
    }
}
