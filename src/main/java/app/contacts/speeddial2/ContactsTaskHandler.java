/*
 * Mutable holder of data sources for the task callables, which read its helper field to reach the
 * recent-search content resolver.
 */
package app.contacts.speeddial2;

import welnetix.search.WelnetixSearchDataSource;
import app.dialer.data.PreferenceModel;
import recentsearch2.RecentSearchDataSource;

public final class ContactsTaskHandler implements ContactTask {
    public WelnetixSearchDataSource dataProvider;

    public RecentSearchDataSource helper;

    public PreferenceModel handler;
    public int mode;


    public ContactsTaskHandler() {

    }

    // Not expected to be called.
    @Override
    public void dispose() {
        throw null;
    }

}
