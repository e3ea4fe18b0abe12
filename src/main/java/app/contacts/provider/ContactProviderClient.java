/*
 * Contact provider client that holds a ContentResolver and a fixed content URI, parsed once when
 * the class loads. As a ContactProviderPort it is also a Disposable.
 */
package app.contacts.provider;

import android.content.ContentResolver;
import android.net.Uri;

public final class ContactProviderClient implements ContactProviderPort {
    public static final Uri CONTENT_URI = Uri.parse("content://com.google.android.apps.tachyon.samsung.contentprovider.SamsungContentProvider");
    public final ContentResolver resolver;

    public ContactProviderClient(ContentResolver contentResolver) {
        this.resolver = contentResolver;
    }
}
