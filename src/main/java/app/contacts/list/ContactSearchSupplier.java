/*
 * Runs a filtered contact search through the shared contact store. fetch reads display and sort
 * order from settings on each call and passes them to searchContacts. The stored query, account
 * filter, three inclusion flags, useSecondary and the CancellationSignal go along with them.
 */
package app.contacts.list;

import android.os.CancellationSignal;

import app.settings.SettingModel;

import com.samsung.android.dialtacts.model.data.AccountFilter;
import com.samsung.android.dialtacts.model.data.DataCursor;

public final class ContactSearchSupplier implements ContactSupplier {
    public final ContactModelDependencies model;
    public final String query;
    public final AccountFilter filter;
    public final boolean includeGroups;
    public final boolean includeMessages;
    public final boolean includeFavorites;
    public final boolean useSecondary;
    public final CancellationSignal signal;

    public ContactSearchSupplier(ContactModelDependencies model, String query, AccountFilter filter, boolean includeGroups, boolean includeMessages, boolean includeFavorites, boolean useSecondary, CancellationSignal signal) {
        this.model = model;
        this.query = query;
        this.filter = filter;
        this.includeGroups = includeGroups;
        this.includeMessages = includeMessages;
        this.includeFavorites = includeFavorites;
        this.useSecondary = useSecondary;
        this.signal = signal;
    }

    @Override
    public final DataCursor fetch() {
        ContactModelDependencies deps = this.model;
        SettingModel settings = (SettingModel) deps.settings;
        int displayOrder = settings.getDisplayOrder();
        int sortOrder = settings.getSortOrder();
        boolean useSecondary = this.useSecondary;
        CancellationSignal signal = this.signal;
        // The third and fourth arguments are always 0L and 0 here. Passing the signal lets any
        // holder of it abort the running search.
        return deps.contactStore.searchContacts(this.query, this.filter, 0L, 0, displayOrder, sortOrder, this.includeGroups, this.includeMessages, this.includeFavorites, useSecondary, signal);
    }
}
