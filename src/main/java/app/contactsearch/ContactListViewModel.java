/*
 * Holds contact list screen state across configuration changes. It starts unfiltered and unloaded,
 * with an empty query sorted by name.
 */
package app.contactsearch;

import androidx.lifecycle.ViewModel;

import java.util.List;

public final class ContactListViewModel extends ViewModel {

    public List contacts;

    public boolean isFiltering;
    public boolean isLoaded;
    public String searchQuery = "";
    public SortOrder sortOrder = SortOrder.BY_NAME;
}
