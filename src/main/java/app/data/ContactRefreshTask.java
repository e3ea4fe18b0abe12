/*
 * RxJava action that, when run, asks the repository's refresher to refresh the single contact
 * whose id was fixed at construction.
 */
package app.data;
import io.reactivex.rxjava3.functions.Action;

public final class ContactRefreshTask implements Action {
    public final CallLogRepository model;
    public final long contactId;

    public ContactRefreshTask(CallLogRepository model, long contactId) {
        this.model = model;
        this.contactId = contactId;
    }

    @Override
    public final void run() {
        long j = this.contactId;
        this.model.refresher.refreshById(j);
    }
}
