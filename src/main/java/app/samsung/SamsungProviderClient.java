/*
 * Holds a content resolver and the fixed content URI of an external provider; the class declares
 * no methods that use either one.
 */
package app.samsung;

import android.content.ContentResolver;
import android.net.Uri;

public final class SamsungProviderClient implements SamsungProviderContract {

    public static final Uri contentUri;
    public final ContentResolver contentResolver;

    static {
        // Parsed once when the class loads and shared by every instance.
        contentUri = Uri.parse("content://com.google.android.apps.tachyon.samsung.contentprovider.SamsungContentProvider");
    }

    public SamsungProviderClient(final ContentResolver contentResolver) {
        super();
        this.contentResolver = contentResolver;
    }
}
