/*
 * Runs a filtered contact search through ContactRepository's contacts data source, taking display
 * and sort order from the repository's settings at fetch time. The query text, account filter,
 * flags and cancellation signal are fixed at construction and used by the single fetch call.
 */
package app.contactdata;

import android.os.CancellationSignal;

public final class FilteredContactQuery implements ContactQuery {

    public final ContactRepository repository;
    public final CancellationSignal cancellationSignal;
    public final com.samsung.android.dialtacts.model.data.AccountFilter filter;
    public final boolean includeAll;
    public final boolean includeFavorites;
    public final boolean isSorted;
    public final String query;

    public FilteredContactQuery(ContactRepository repository, String query, com.samsung.android.dialtacts.model.data.AccountFilter filter, boolean isSorted, boolean includeAll, boolean includeFavorites, CancellationSignal cancellationSignal) {
        this.repository = repository;
        this.query = query;
        this.filter = filter;
        this.isSorted = isSorted;
        this.includeAll = includeAll;
        this.includeFavorites = includeFavorites;
        this.cancellationSignal = cancellationSignal;
    }

    @Override
    public final com.samsung.android.dialtacts.model.data.CallLogCursor fetch() {
        ContactRepository contactRepository = this.repository;
        dialer.contacts.ContactListDataSource contactsDataSource = contactRepository.contactsDataSource;
        app.settings.SuspendMarker suspendMarker = contactRepository.settings;
        app.settings.SettingModel settingModel = (app.settings.SettingModel) suspendMarker;
        int displayOrder = settingModel.getDisplayOrder();
        int sortOrder = settingModel.getSortOrder();
        return contactsDataSource.searchContactList(this.query, this.filter, 0L, 0, displayOrder, sortOrder, this.isSorted, false, this.includeAll, this.includeFavorites, this.cancellationSignal);
    }
}
