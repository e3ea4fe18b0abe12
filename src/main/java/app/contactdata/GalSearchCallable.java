/*
 * Starts one GAL search as a Callable. Its result is the stream from
 * ContactRepository.queryContacts over a GalBaseContactCursorQuery, not the rows.
 */
package app.contactdata;

import android.os.CancellationSignal;

import java.util.concurrent.Callable;

public final class GalSearchCallable implements Callable {
    public final ContactRepository searchSource;
    public final String query;
    public final long id;
    public final int limit;

    public GalSearchCallable(ContactRepository searchSource, String query, long id, int limit) {
        this.searchSource = searchSource;
        this.query = query;
        this.id = id;
        this.limit = limit;
    }

    @Override
    public final Object call() {
        // The same new signal goes to the query and to the mode-1 cleanup, so ending or disposing
        // the stream cancels the provider query it was given.
        CancellationSignal cancellationSignal = new CancellationSignal();
        String queryText = this.query;
        long searchId = this.id;
        GalBaseContactCursorQuery query = new GalBaseContactCursorQuery(this.searchSource, queryText, searchId, this.limit, cancellationSignal);
        return ContactRepository.queryContacts(query)
                .doFinally(new SearchCancelRunnable(queryText, searchId, cancellationSignal, 1));
    }
}
