/*
 * A Callable that returns a Flowable from ContactListDataSource.loadAll over a
 * PagedContactCursorSource built from the stored filter and flags. A new CancellationSignal is
 * made on each call and shared by the supplier and the cancel hook.
 */
package app.contactdata;

import android.os.CancellationSignal;

import com.samsung.android.dialtacts.model.data.AccountFilter;
import app.functions.CancellationSignalCanceller;

import java.util.concurrent.Callable;

public final class StarredContactsCallable implements Callable {
    public final ContactListDataSource model;
    public final AccountFilter filter;
    public final boolean includeTrusted;
    public final boolean includeFavorites;
    public final boolean includeGroups;

    public StarredContactsCallable(ContactListDataSource contactListDataSource, AccountFilter accountFilter, boolean includeTrusted,
                                   boolean includeFavorites, boolean includeGroups) {
        this.model = contactListDataSource;
        this.filter = accountFilter;
        this.includeTrusted = includeTrusted;
        this.includeFavorites = includeFavorites;
        this.includeGroups = includeGroups;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        CancellationSignal cancellationSignal = new CancellationSignal();
        // doOnCancel runs the canceller only when the subscriber cancels, not on completion or
        // error. Each call's stream has its own signal, so cancelling one leaves the others
        // unaffected.
        return ContactListDataSource.loadAll(new PagedContactCursorSource(this.model, this.filter, this.includeTrusted, this.includeFavorites, this.includeGroups, cancellationSignal))
                .doOnCancel(new CancellationSignalCanceller(cancellationSignal, 3));
    }
}
