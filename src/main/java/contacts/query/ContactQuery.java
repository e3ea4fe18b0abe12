/*
 * Holds a ContentResolver together with a static projection that selects only the contact_id
 * column.
 */
package contacts.query;

import android.content.ContentResolver;

public final class ContactQuery {
    public static final String[] contactIdProjection = {"contact_id"};
    public final ContentResolver contentResolver;

    public ContactQuery(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }
}
