/*
 * Holds a content resolver and a one-column contact_id projection for contact id queries.
 */
package app.contacts.query;

import android.content.ContentResolver;

public final class ContactIdQuery {
    public static final String[] PROJECTION = new String[]{"contact_id"};

    public ContactIdQuery(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public final ContentResolver contentResolver;
}
