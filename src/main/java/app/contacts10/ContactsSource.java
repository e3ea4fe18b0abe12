package app.contacts10;

import android.content.ContentResolver;

public final class ContactsSource {
    public final ContentResolver resolver;

    /**
     * The resolver is kept as given, and both filter sets are handed over on every construction.
     */
    public ContactsSource(ContentResolver resolver) {
        this.resolver = resolver;
        // The two filter-set hand-overs name classes that exist nowhere and throw their results away: they stand in
        // ContactsSourceLegacyKinds.java.
    }
}
