/*
 * Supplies one cursor per load() for the paged favorite-contact query. Every stored argument goes
 * unchanged to searchHelper.getFavoriteContactList in the order offset, limit, filterType,
 * cancellation signal and filter, followed by the SIM, GAL, phone, sort-by-name and search flags.
 */
package app.contactdata;

import android.os.CancellationSignal;

import com.samsung.android.dialtacts.model.data.AccountFilter;
import com.samsung.android.dialtacts.model.data.CallLogCursor;

public final class ContactSearchSupplier implements CursorSupplier {
    public final ContactListDataSource dataSource;
    public final AccountFilter params;
    public final int offset;
    public final int limit;
    public final boolean withSim;
    public final boolean withGal;
    public final boolean withPhone;
    public final boolean sortByName;
    public final int filterType;
    public final boolean withSearch;
    public final CancellationSignal cancelSignal;

    public ContactSearchSupplier(ContactListDataSource dataSource, AccountFilter params, int offset, int limit, boolean withSim,
            boolean withGal, boolean withPhone, boolean sortByName, int filterType, boolean withSearch,
            CancellationSignal cancelSignal) {
        this.dataSource = dataSource;
        this.params = params;
        this.offset = offset;
        this.limit = limit;
        this.withSim = withSim;
        this.withGal = withGal;
        this.withPhone = withPhone;
        this.sortByName = sortByName;
        this.filterType = filterType;
        this.withSearch = withSearch;
        this.cancelSignal = cancelSignal;
    }

    @Override
    public final CallLogCursor load() {
        CancellationSignal cancellationSignal = this.cancelSignal;
        return this.dataSource.searchHelper.getFavoriteContactList(this.offset, this.limit, this.filterType, cancellationSignal, this.params, this.withSim, this.withGal, this.withPhone, this.sortByName, this.withSearch);
    }
}
