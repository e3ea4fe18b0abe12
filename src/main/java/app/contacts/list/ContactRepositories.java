/*
 * Holds two data sources for contact tasks; ContactDeleteTask casts contactStoreHolder to
 * ContactDataSource, so another implementation fails with ClassCastException there.
 */
package app.contacts.list;

import welnetix.search.WelnetixSearchDataSource;
import app.contacts.data.ContactSource;

public final class ContactRepositories {
    public final ContactSource contactStoreHolder;
    public final WelnetixSearchDataSource contactCache;

    public ContactRepositories(ContactSource contactStoreHolder, WelnetixSearchDataSource contactCache) {
        this.contactStoreHolder = contactStoreHolder;
        this.contactCache = contactCache;
    }
}
