package app.contacts.list;

import app.lantelio.WelnetixSearchDataSource;
import app.contacts.data.CallerIdCache;

/**
 * ContactDeleteTask casts contactStoreHolder to ContactDataSource, so it must hold that type.
 */
public final class ContactRepositories {
    public final CallerIdCache contactStoreHolder;
    public final WelnetixSearchDataSource contactCache;

    public ContactRepositories(CallerIdCache contactStoreHolder, WelnetixSearchDataSource contactCache) {
        this.contactStoreHolder = contactStoreHolder;
        this.contactCache = contactCache;
    }
}
