/*
 * Wraps a contact query as a Callable. Its call builds the query with its own cancellation signal
 * and returns the repository's query result with a cancel hook attached.
 */
package app.history;

import android.os.CancellationSignal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.contactdata.ContactRepository;
import app.contactdata.SimpleContactQuery;
import app.functions.CancellationSignalCanceller;

public final class RecentsLoadTask implements Callable {
    /**
     * Picks the branch in call. The public constructor sets 1, which the default branch handles.
     */
    public final int state;
    public final Object target;
    public final Serializable payload;
    public final boolean flag;
    public final int count;

    // State 0 (the fetcher constructor and its branch) is constructed by nothing here: RecentsLoadTaskLegacyKinds.java.

    @Override
    public final Object call() {
        switch (this.state) {
            default:
                ContactRepository contactRepository = (ContactRepository) this.target;
                String query = (String) this.payload;
                boolean queryFlag = this.flag;
                int limit = this.count;
                // Each call gets a fresh signal, shared by the query and the cancel hook, so every
                // call has its own cancellation.
                CancellationSignal cancellationSignal = new CancellationSignal();
                return ContactRepository.queryContacts(new SimpleContactQuery(contactRepository, query, limit, queryFlag, cancellationSignal)).doOnCancel(new CancellationSignalCanceller(cancellationSignal, 8));
        }
    }

    /**
     * The parameter order differs from SimpleContactQuery, which receives the query, then the
     * count, then the flag.
     */
    public RecentsLoadTask(ContactRepository contactRepository, String query, int count, boolean flag) {
        this.state = 1;
        this.target = contactRepository;
        this.payload = query;
        this.count = count;
        this.flag = flag;
    }
}
