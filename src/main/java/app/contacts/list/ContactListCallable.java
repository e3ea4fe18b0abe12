/*
 * Builds, on each call, a Flowable that runs one contact-list search through
 * WelnetixContactListSearch and emits its cursor with LATEST backpressure. Each call creates its
 * own CancellationSignal and hands it both to the search and to the CancelSignalTask run when the
 * subscriber cancels, so separate Flowables never share a signal.
 */
package app.contacts.list;

import android.os.CancellationSignal;

import io.reactivex.rxjava3.core.Flowable;
import com.samsung.android.dialtacts.model.data.DataFilter;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.Callable;

public final class ContactListCallable implements Callable {
    public final ContactModelDependencies source;
    public final long contactId;
    public final boolean includeInvisible;
    public final boolean includeGroups;
    public final String lookupKey;
    public final DataFilter filter;
    public final int limit;
    public final boolean includeSim;
    public final Set types;
    public final boolean includeHidden;


    public ContactListCallable(ContactModelDependencies source, long contactId, boolean includeInvisible, boolean includeGroups, String lookupKey, boolean includeSim, EnumSet set, boolean includeHidden) {
        this.source = source;
        this.contactId = contactId;
        this.includeInvisible = includeInvisible;
        this.includeGroups = includeGroups;
        this.lookupKey = lookupKey;
        // This constructor fixes no data filter and no real limit, using Integer.MAX_VALUE as the
        // cap.
        this.filter = null;
        this.limit = Integer.MAX_VALUE;
        this.includeSim = includeSim;
        this.types = set;
        this.includeHidden = includeHidden;
    }

    @Override
    public final Object call() {
        ContactModelDependencies target = this.source;
        final CancellationSignal cancellationSignal = new CancellationSignal();
        Set set = this.types;
        boolean hidden = this.includeHidden;
        long id = this.contactId;
        boolean invisible = this.includeInvisible;
        boolean groups = this.includeGroups;
        String key = this.lookupKey;
        DataFilter dataFilter = this.filter;
        int maxCount = this.limit;
        boolean sim = this.includeSim;
        final WelnetixContactListSearch contactObservable = new WelnetixContactListSearch(target, id, invisible, groups, key, dataFilter, maxCount, sim, cancellationSignal, set, hidden);
        // ResultEmitter mode 0 fetches once on subscribe and then completes, so the stream carries
        // at most one cursor.
        Flowable observable = Flowable.create(new ResultEmitter(contactObservable, 0), io.reactivex.rxjava3.core.BackpressureStrategy.LATEST);
        CancelSignalTask signalTask = new CancelSignalTask(key, id, cancellationSignal, 0);
        // doOnCancel fires only on downstream cancellation; normal completion or an error does not
        // run the cancel task.
        return observable.doOnCancel(signalTask);
    }
}
