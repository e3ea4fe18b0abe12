/*
 * Wraps a ContactSource as a Callable that returns the frequent contact ids for kind 0 and the
 * starred contact ids for any other kind.
 */
package app.contactdata;

import app.contacts.data.ContactDataSource;
import app.contacts.data.ContactSource;

import java.util.concurrent.Callable;

public final class ContactIdSetCallable implements Callable {
    public final int kind;
    public final ContactSource store;

    public ContactIdSetCallable(ContactSource contactDataStore, int kind) {
        this.kind = kind;
        this.store = contactDataStore;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        ContactSource contactDataStore = this.store;
        // Both branches cast the store to ContactDataSource, so any other ContactSource type
        // throws ClassCastException when call runs.
        switch (this.kind) {
            case 0:
                return ((ContactDataSource) contactDataStore).getFrequentContactIds();
            default:
                return ((ContactDataSource) contactDataStore).getStarredContactIds();
        }
    }
}
