/*
 * Builds two contacts provider content URIs when the class loads; the candidate_join one also gets
 * extend_candidates set to true.
 */
package app.contacts9;

import android.net.Uri;
import contactsdata.UriSource;

public final class ContactsUris implements UriSource {
    static {
        Uri.parse("content://com.android.contacts/data");
        Uri.parse("content://com.android.contacts/candidate_join").buildUpon().appendQueryParameter("extend_candidates", "true").build();
    }
}
