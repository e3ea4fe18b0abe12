package app.contactdata;

import app.contacts.data.ContactSource;
import welnetix.search.WelnetixSearchDataSource;

/**
 * Pairs a contact store with a Welnetix search source. DeleteContactTask requires dataStore to be a
 * ContactDataSource.
 */
public final class ContactModelHolder {
    public final ContactSource dataStore;
    public final WelnetixSearchDataSource settings;

    public ContactModelHolder(ContactSource contactDataStore, WelnetixSearchDataSource settingStore) {
        this.dataStore = contactDataStore;
        this.settings = settingStore;
    }
}
