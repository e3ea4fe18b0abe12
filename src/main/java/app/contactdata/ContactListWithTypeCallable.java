package app.contactdata;

import android.os.CancellationSignal;

import app.functions.CancellationSignalCanceller;
import app.Logger2;

import java.util.concurrent.Callable;

import w50.d1_2;
import w50.r0_2;
import io.reactivex.rxjava3.core.Flowable;

/**
 * Loads an optional profile cursor followed by contacts from a GalCursorSupplier for the given
 * type.
 */
public final class ContactListWithTypeCallable implements Callable {
    public final ContactListDataSource model;
    public final boolean includeProfile;
    public final int type;
    public final boolean includeTrusted;
    public final boolean includeGroups;

    public ContactListWithTypeCallable(ContactListDataSource contactListDataSource, boolean includeProfile, int type,
                                       boolean includeTrusted, boolean includeGroups) {
        this.model = contactListDataSource;
        this.includeProfile = includeProfile;
        this.type = type;
        this.includeTrusted = includeTrusted;
        this.includeGroups = includeGroups;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int bufferSize = Flowable.bufferSize();
        // Stays r0_2.b unless includeProfile is set.
        Flowable profileObservable = r0_2.b;
        CancellationSignal cancellationSignal = new CancellationSignal();
        ContactListDataSource contactListDataSource = this.model;
        if (this.includeProfile) {
            Logger2.info("ContactListModel", "include Profile with type");
            profileObservable = new d1_2(new ProfileCursorCallable(contactListDataSource, cancellationSignal, 1));
        }
        Logger2.info("ContactListModel", "include Contacts with type");
        // The profile source goes first. One signal is shared by the profile callable, the
        // supplier and the canceller.
        return l50.e_2.d(profileObservable, ContactListDataSource.loadAll(new GalCursorSupplier(contactListDataSource, this.type, this.includeTrusted, this.includeGroups, cancellationSignal)))
                .j(new CancellationSignalCanceller(cancellationSignal, 5));
    }
}
