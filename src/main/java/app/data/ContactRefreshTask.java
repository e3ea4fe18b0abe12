package app.data;

public final class ContactRefreshTask implements q50.a_2 {
    public final CallLogRepository model;
    public final long contactId;

    public ContactRefreshTask(CallLogRepository model, long contactId) {
        this.model = model;
        this.contactId = contactId;
    }

    @Override
    public final void run() {
        // The id is fixed at construction, so each run targets that same contact.
        long j = this.contactId;
        this.model.refresher.refreshById(j);
    }
}
