/*
 * Holds a fixed contacts data content URI and an empty ContentValues instance for use as
 * ContactsHandler.
 */
package app.contacts8;

import android.content.ContentValues;
import android.net.Uri;

import contacts.ContactsHandler;

public final class ContactsUris
	implements ContactsHandler {
	private static final Uri mContactsUri = Uri.parse("content://com.android.contacts/data/");
	private static final ContentValues mMainData = new ContentValues(0);
}
