package app.search;

import app.contactdata.ContactListDataSource;
import com.samsung.android.dialtacts.model.data.AccountFilter;

import java.util.concurrent.Callable;

/**
 * The contact list data source's query of one account filter (ContactListDataSource.queryContacts,
 * kind 2): how many contacts the filter shows, visible ones only when visibleOnly is set. The
 * count runs on the contacts provider when the Single is subscribed.
 */
public final class SearchTask implements Callable<Integer> {
    public final int kind;
    public final ContactListDataSource source;
    public final AccountFilter filter;
    public final boolean visibleOnly;

    public SearchTask(int kind, ContactListDataSource source, AccountFilter filter, boolean visibleOnly) {
        this.kind = kind;
        this.source = source;
        this.filter = filter;
        this.visibleOnly = visibleOnly;
    }

    @Override
    public Integer call() {
        return source.searchHelper.countContacts(filter, null, null, visibleOnly, null);
    }
}
