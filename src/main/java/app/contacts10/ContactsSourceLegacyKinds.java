package app.contacts10;

import Cd.f_2;

// ContactsSource's constructor statements whose types exist nowhere and whose results are thrown away, moved here
// unchanged; this file stays out of the build.
final class ContactsSourceLegacyKinds {
    static void handOverFilterSets() {
        f_2.E(ContactFilterSupplier.CONTACT_FILTERS);
        f_2.E(ContactFilterSupplier.MIMETYPE_FILTERS);
    }
}
