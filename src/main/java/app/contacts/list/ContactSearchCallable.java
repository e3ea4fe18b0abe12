/*
 * Builds, on each call, a Flowable that runs one contact search through ContactSearchSupplier with
 * a new CancellationSignal and emits at most one cursor with LATEST backpressure; downstream
 * cancellation cancels that signal and logs under the search-model tag.
 */
package app.contacts.list;

import android.os.CancellationSignal;

import io.reactivex.rxjava3.core.Flowable;
import com.samsung.android.dialtacts.model.data.AccountFilter;

import java.util.concurrent.Callable;

public final class ContactSearchCallable implements Callable {
    public final ContactModelDependencies source;
    public final boolean sweep;
    public final String query;
    public final AccountFilter filter;
    public final boolean includeSim;
    public final boolean includeAddress;

    public ContactSearchCallable(ContactModelDependencies source, boolean sweep, String query,
                                 AccountFilter filter, boolean includeSim, boolean includeAddress) {
        this.source = source;
        this.sweep = sweep;
        this.query = query;
        this.filter = filter;
        this.includeSim = includeSim;
        this.includeAddress = includeAddress;
    }

    @Override
    public final Object call() {
        ContactModelDependencies contactCallModelImpl = this.source;
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Without sweep neither SIM slot is skipped; with sweep, a slot is skipped when its
        // service-state check returns false, e.g. slot 0 true and slot 1 false give sim1Skip false
        // and sim2Skip true.
        boolean sim1Skip = this.sweep &&
                !contactCallModelImpl.contactsContext.simContactModel.getServiceState(0);
        boolean sim2Skip = this.sweep &&
                !contactCallModelImpl.contactsContext.simContactModel.getServiceState(1);
        final ContactSearchSupplier contactSupplier = new ContactSearchSupplier(
                contactCallModelImpl, this.query, this.filter, this.includeSim, this.includeAddress,
                sim1Skip, sim2Skip, cancellationSignal);
        // Operation 3 picks the ContactListSearchModel log line in CancelSignalRunnable.
        return Flowable.create(new ResultEmitter(contactSupplier, 0), io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)
                .doOnCancel(new CancelSignalRunnable(cancellationSignal, 3));
    }
}
