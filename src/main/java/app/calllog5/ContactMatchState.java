/*
 * Holds one contact id with flags recording which kinds of history (raw, call log, message, email,
 * calendar) were found for it. toString prints every flag for logging, and model gives collectors
 * access to the CallHistoryModel.
 */
package app.calllog5;

public final class ContactMatchState {
    public final long contactId;
    public final CallHistoryModel model;
    public boolean calendar;
    public boolean callLog;
    public boolean email;
    public boolean message;
    public boolean raw;

    /**
     * raw is not set here, and like the others it starts false by Java default.
     */
    public ContactMatchState(CallHistoryModel callHistoryModel, long contactId) {
        this.model = callHistoryModel;
        this.contactId = contactId;
        this.calendar = false;
        this.email = false;
        this.message = false;
        this.callLog = false;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("contactId: ");
        sb.append(this.contactId);
        sb.append(" raw: ");
        sb.append(this.raw);
        sb.append(" callLog: ");
        sb.append(this.callLog);
        sb.append(" message: ");
        sb.append(this.message);
        sb.append(" email: ");
        sb.append(this.email);
        sb.append(" calendar: ");
        sb.append(this.calendar);
        return sb.toString();
    }
}
