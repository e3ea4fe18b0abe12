/*
 * Implements UnlinkModel by keeping the content resolver it was given; it declares no methods of
 * its own.
 */
package app.contacts.unlink;

import android.content.ContentResolver;
import android.net.Uri;

public final class UnlinkContactsDataSource implements UnlinkModel {

    static {
        Uri.parse("content://com.android.contacts/unlink_contacts");
    }

    public final ContentResolver resolver;

    public UnlinkContactsDataSource(ContentResolver resolver) {
        this.resolver = resolver;
    }

}
