package app.contacts.source;

import app.Logger2;

import app.calllog3.CallLogChangeObserver;

import android.database.ContentObserver;

import io.reactivex.rxjava3.functions.Action;

/**
 * Unregisters the owner's observer when the stream ends, then logs the end.
 */
public final class UnregisterObserverRunnable implements Action {
    public final ContactListDataSource owner;
    public final ContentObserver observer;
    public final int mode;

    public UnregisterObserverRunnable(ContactListDataSource contactListDataSource, CallLogChangeObserver contactListDataSourceHandler2, int mode) {
        this.mode = mode;
        this.owner = contactListDataSource;
        this.observer = contactListDataSourceHandler2;
    }

    @Override
    public void run() {
        int mode = this.mode;
        // Both modes do the same. One unregister call covers every URI the observer was registered
        // for.
        switch (mode) {
            case 0:
                this.owner.resolver.unregisterContentObserver(this.observer);
                Logger2.info("ContactListDataSource", "listenChange - end");
                return;
            default:
                this.owner.resolver.unregisterContentObserver(this.observer);
                Logger2.info("ContactListDataSource", "listenChange - end");
                return;
        }
    }
}
