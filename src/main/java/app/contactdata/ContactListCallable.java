/*
 * Assembles the contact list as one Flowable that emits the results of several sources in a fixed
 * order. Every source shares a single CancellationSignal created on each call. The constructor
 * used sets kind, and kind picks the layout. Kind 0 emits the searched contacts, then the profile,
 * then a filtered cursor. Kind 1 emits the profile, then a trusted or normal filtered cursor.
 * Profile results come through ProfileCursorCallable and the others through
 * ContactListDataSource.loadAll, and cancelling the returned stream runs a
 * CancellationSignalCanceller on the shared signal.
 */
package app.contactdata;

import android.os.CancellationSignal;

import com.samsung.android.dialtacts.model.data.AccountFilter;
import app.functions.CancellationSignalCanceller;
import app.settings.SettingModel;
import app.Logger2;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Flowable;

public final class ContactListCallable implements Callable {

    /**
     * Set to 0 by the first constructor and 1 by the second, and nothing else assigns it, so call
     * only ever takes the case 0 or the default branch.
     */
    public final int kind;
    public final ContactListDataSource model;
    public final boolean includeProfile;
    public final AccountFilter filter;
    public final boolean includeTrusted;
    public final boolean includeFavorites;
    public final boolean includeRecent;
    public final boolean includeStarred;
    public final boolean excludeBlocked;
    public final int limit;
    public final boolean includeGroups;
    public final boolean sortByName;

    /**
     * Builds a kind 0 callable. Its parameter order differs from the second constructor's in two
     * places: filter comes before includeTrusted, and limit comes before includeGroups. That order
     * is what decides which overload, and so which layout, is used.
     */
    public ContactListCallable(ContactListDataSource contactListDataSource, boolean includeProfile, AccountFilter filter,
                               boolean includeTrusted, boolean includeFavorites, boolean includeRecent, boolean includeStarred,
                               boolean excludeBlocked, int limit, boolean includeGroups, boolean sortByName) {
        kind = 0;
        this.model = contactListDataSource;
        this.includeProfile = includeProfile;
        this.filter = filter;
        this.includeTrusted = includeTrusted;
        this.includeFavorites = includeFavorites;
        this.includeRecent = includeRecent;
        this.includeStarred = includeStarred;
        this.excludeBlocked = excludeBlocked;
        this.limit = limit;
        this.includeGroups = includeGroups;
        this.sortByName = sortByName;
    }

    /**
     * Builds a kind 1 callable. Here includeTrusted comes before filter, and includeGroups comes
     * before limit. Swapping those arguments by mistake silently selects the other overload and
     * the other layout.
     */
    public ContactListCallable(ContactListDataSource contactListDataSource, boolean includeProfile, boolean includeTrusted,
                               AccountFilter filter, boolean includeFavorites, boolean includeRecent, boolean includeStarred,
                               boolean excludeBlocked, boolean includeGroups, int limit, boolean sortByName) {
        this.kind = 1;
        this.model = contactListDataSource;
        this.includeProfile = includeProfile;
        this.includeTrusted = includeTrusted;
        this.filter = filter;
        this.includeFavorites = includeFavorites;
        this.includeRecent = includeRecent;
        this.includeStarred = includeStarred;
        this.excludeBlocked = excludeBlocked;
        this.includeGroups = includeGroups;
        this.limit = limit;
        this.sortByName = sortByName;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        Object observables5;
        switch (this.kind) {
            case 0: {
                ContactListDataSource model = this.model;
                int bufferSize = Flowable.bufferSize();

                Flowable empty = Flowable.empty();
                // One signal is made per call and handed to every supplier below and to the cancel
                // hook, so all queries of this call and the hook see the same object.
                CancellationSignal cancellationSignal = new CancellationSignal();

                Flowable observable1;
                // Flowable.fromCallable defers the profile query until the concatenation
                // subscribes to this source, which happens only after the contact search source
                // completes.
                if (this.includeProfile) {
                    Logger2.debug("ContactListModel", "include Profile, favoriteCursor");
                    observable1 = Flowable.fromCallable(new ProfileCursorCallable(model, cancellationSignal, 2));
                } else {
                    observable1 = empty;
                }

                // Display order, sort order and isAccessible() are read here, when call runs, not
                // at construction. The value !excludeBlocked fills two parameter slots of the
                // search supplier.
                Flowable contactCursor = ContactListDataSource.loadAll(new ContactSearchSupplier(model, this.filter,
                        ((SettingModel) model.prefs).getDisplayOrder(), ((SettingModel) model.prefs).getSortOrder(),
                        this.includeTrusted, model.isAccessible(), !this.excludeBlocked, !this.excludeBlocked, this.limit, false, cancellationSignal));
                Logger2.info("ContactListModel", "include Contacts");

                Flowable filteredCursor;
                // includeGroups only picks the supplier kind, 2 with groups and 3 without, and
                // every other argument is identical.
                if (this.includeGroups) {
                    filteredCursor = ContactListDataSource.loadAll(new FilteredCursorSupplier(model, this.filter, this.includeTrusted, this.includeFavorites,
                            this.includeRecent, this.includeStarred, this.excludeBlocked, this.limit, false, this.sortByName, cancellationSignal, 2));
                } else {
                    filteredCursor = ContactListDataSource.loadAll(new FilteredCursorSupplier(model, this.filter, this.includeTrusted, this.includeFavorites,
                            this.includeRecent, this.includeStarred, this.excludeBlocked, this.limit, false, this.sortByName, cancellationSignal, 3));
                }

                // Concatenate the sources in order
                List observables = Arrays.asList(new Flowable[]{contactCursor, empty, observable1, filteredCursor});
                java.util.Objects.requireNonNull(observables, "sources is null");
                // Each source is subscribed only after the previous one completes (prefetch 2).
                Flowable concatenated = Flowable.concat(observables);
                // doOnCancel runs the canceller only when the subscriber cancels, not on normal
                // completion or error.
                observables5 = concatenated.doOnCancel(new CancellationSignalCanceller(cancellationSignal, 6));
                break;
            }
            // Kind 1 layout: an empty source, then the profile from ProfileCursorCallable kind 0
            // when requested, then one filtered cursor.
            default: {
                int bufferSize = Flowable.bufferSize();
                Flowable empty = Flowable.empty();
                CancellationSignal cancellationSignal = new CancellationSignal();

                Flowable profileCursor;
                if (this.includeProfile) {
                    Logger2.info("ContactListModel", "include Profile, getContactList ");

                    profileCursor = Flowable.fromCallable(new ProfileCursorCallable(this.model, cancellationSignal, 0));
                } else {
                    profileCursor = empty;
                }

                Logger2.info("ContactListModel", "include Contacts");

                Flowable cb;
                // includeTrusted only chooses FilteredCursorSupplier kind 0 (trusted) or 1
                // (normal). In this branch it is never passed as an argument itself.
                if (this.includeTrusted) {
                    Logger2.info("ContactListModel", "include trusted Contacts");
                    cb = ContactListDataSource.loadAll(new FilteredCursorSupplier(this.model, this.filter, this.includeFavorites, this.includeRecent,
                            this.includeStarred, this.excludeBlocked, this.includeGroups, this.limit, false, this.sortByName, cancellationSignal, 0));
                } else {
                    Logger2.info("ContactListModel", "include normal Contacts");
                    cb = ContactListDataSource.loadAll(new FilteredCursorSupplier(this.model, this.filter, this.includeFavorites, this.includeRecent,
                            this.includeStarred, this.excludeBlocked, this.includeGroups, this.limit, false, this.sortByName, cancellationSignal, 1));
                }

                // Sources are listed as the empty source, the profile cursor, then the contacts. The same
                // signal is also given to the canceller.
                observables5 = Flowable.concatArray(empty, profileCursor, cb).doOnCancel(new CancellationSignalCanceller(cancellationSignal, 4));
                break;
            }
        }
        // The result is the Flowable object, not its items, so callers must subscribe to it to
        // receive anything.
        return observables5;
    }
}
