/*
 * Adds no members to ContactsHandler; loading the class parses a contacts data URI and builds an
 * empty ContentValues.
 */
package contacts;

import android.content.ContentValues;
import android.net.Uri;

public final class ContactsDataInit implements ContactsHandler {

    static {
        Uri.parse("content://com.android.contacts/data/");
        new ContentValues(0);
    }
}
