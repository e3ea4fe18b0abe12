package app.contacts10;

import Cd.f_2;

import android.content.ContentResolver;

public final class ContactsSource {
    public final ContentResolver resolver;

    /**
     * The resolver is kept as given, and both filter sets are handed over on every construction.
     */
    public ContactsSource(ContentResolver resolver) {
        this.resolver = resolver;
        f_2.E(ContactFilterSupplier.CONTACT_FILTERS);
        f_2.E(ContactFilterSupplier.MIMETYPE_FILTERS);
    }
}
