/*
 * Produces a Flowable that emits the profile result, when includeProfile is set, followed by the
 * results of a GalCursorSupplier built from type, includeTrusted and includeGroups. Both sources
 * share one CancellationSignal made on each call. The same signal is handed to a
 * CancellationSignalCanceller that runs if the subscriber cancels.
 */
package app.contactdata;

import android.os.CancellationSignal;

import app.functions.CancellationSignalCanceller;
import app.Logger2;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Flowable;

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
        // Stays empty unless includeProfile is set.
        Flowable profileObservable = Flowable.empty();
        CancellationSignal cancellationSignal = new CancellationSignal();
        ContactListDataSource contactListDataSource = this.model;
        if (this.includeProfile) {
            Logger2.info("ContactListModel", "include Profile with type");
            // This uses ProfileCursorCallable kind 1. fromCallable runs the profile query only
            // when the concatenated stream subscribes to this source.
            profileObservable = Flowable.fromCallable(new ProfileCursorCallable(contactListDataSource, cancellationSignal, 1));
        }
        Logger2.info("ContactListModel", "include Contacts with type");
        // concat subscribes to the GAL source only after the profile source completes, so when a
        // profile is included its result always comes first.
        return Flowable.concat(profileObservable, ContactListDataSource.loadAll(new GalCursorSupplier(contactListDataSource, this.type, this.includeTrusted, this.includeGroups, cancellationSignal)))
                .doOnCancel(new CancellationSignalCanceller(cancellationSignal, 5));
    }
}
