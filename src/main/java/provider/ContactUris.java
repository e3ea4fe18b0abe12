package provider;

import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Contact provider URIs the contact list's change observers watch beside the contacts URI.
 */
public final class ContactUris {
    /**
     * The user's own profile (content://com.android.contacts/profile), which the list shows as its
     * first row but which lies outside the contacts URI's descendants.
     */
    public static final Uri ADDITIONAL_CONTENT_URI = ContactsContract.Profile.CONTENT_URI;

    private ContactUris() {
    }
}
