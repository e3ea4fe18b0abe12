/*
 * An RxJava Action that stops change notifications by unregistering the stored ContentObserver
 * from the stored ContentResolver, then logs the end of listening. It holds the same data as
 * RegisterObserverConsumer and undoes whatever that class registered, whatever the mode.
 */
package app.contacts.source;

import app.Logger2;

import app.calllog3.CallLogChangeObserver;

import android.content.ContentResolver;
import android.database.ContentObserver;

import io.reactivex.rxjava3.functions.Action;

public final class UnregisterObserverRunnable implements Action {
    /** The data source whose resolver was watched (either copy of the contact list data source). */
    public final Object owner;
    public final ContentResolver resolver;
    public final ContentObserver observer;
    public final int mode;

    public UnregisterObserverRunnable(ContactListDataSource contactListDataSource, CallLogChangeObserver contactListDataSourceHandler2, int mode) {
        this.mode = mode;
        this.owner = contactListDataSource;
        this.resolver = contactListDataSource.getResolver();
        this.observer = contactListDataSourceHandler2;
    }

    public UnregisterObserverRunnable(dialer.contacts.ContactListDataSource contactListDataSource, CallLogChangeObserver contactListDataSourceHandler2, int mode) {
        this.mode = mode;
        this.owner = contactListDataSource;
        this.resolver = contactListDataSource.getResolver();
        this.observer = contactListDataSourceHandler2;
    }

    @Override
    public void run() {
        // Both branches behave the same, so the mode value has no effect here.
        int mode = this.mode;
        switch (mode) {
            case 0:
                // A single unregister removes the observer from every URI it watches, including
                // the extra URI that a non-zero mode registers.
                this.resolver.unregisterContentObserver(this.observer);
                Logger2.info("ContactListDataSource", "listenChange - end");
                return;
            default:
                this.resolver.unregisterContentObserver(this.observer);
                Logger2.info("ContactListDataSource", "listenChange - end");
                return;
        }
    }
}
