/*
 * A CursorSupplier that returns the contact list from the model's searchHelper. It combines the
 * filter and flags fixed at construction with values read when load runs.
 */
package app.contactdata;

import android.os.CancellationSignal;

import com.samsung.android.dialtacts.model.data.AccountFilter;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import app.settings.SettingModel;

public final class PagedContactCursorSource implements CursorSupplier {
    public final ContactListDataSource model;
    public final AccountFilter filter;
    public final boolean includeFavorites;
    public final boolean includeTrusted;
    public final boolean includeGroups;
    public final CancellationSignal signal;

    public PagedContactCursorSource(ContactListDataSource contactListDataSource, AccountFilter accountFilter, boolean includeFavorites,
                                    boolean includeTrusted, boolean includeGroups, CancellationSignal cancellationSignal) {
        this.model = contactListDataSource;
        this.filter = accountFilter;
        this.includeFavorites = includeFavorites;
        this.includeTrusted = includeTrusted;
        this.includeGroups = includeGroups;
        this.signal = cancellationSignal;
    }

    @Override
    public final CallLogCursor load() {
        ContactListDataSource contactModel = this.model;
        // Display order, sort order and isAccessible() are read from the model at load time, while
        // 300 and the final true are fixed. The CancellationSignal is the caller's own object,
        // passed through unchanged, so the caller and this query share it.
        return contactModel.searchHelper.getContactList(((SettingModel) contactModel.prefs).getDisplayOrder(), ((SettingModel) contactModel.prefs).getSortOrder()
                , 300, this.signal, this.filter, this.includeFavorites, contactModel.isAccessible(), this.includeTrusted, this.includeGroups, true);
    }
}
