/*
 * Supplies the contacts data URI and a candidate-join URI, and holds the ContentResolver given at
 * construction for queries made through this source.
 */
package contactsdata;

import android.content.ContentResolver;
import android.net.Uri;

public final class ContactsProvider implements UriSource {

    public static final Uri DATA_URI = Uri.parse("content://com.android.contacts/data");
    /**
     * extend_candidates=true is appended once, at class load, and becomes part of the URI itself.
     */
    public static final Uri CANDIDATE_JOIN_URI =
            Uri.parse("content://com.android.contacts/candidate_join")
                    .buildUpon()
                    .appendQueryParameter("extend_candidates", "true")
                    .build();

    public final ContentResolver resolver;

    public ContactsProvider(ContentResolver resolver) {
        this.resolver = resolver;
    }

}
