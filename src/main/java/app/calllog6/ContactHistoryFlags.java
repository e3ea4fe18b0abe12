/*
 * Holds five boolean flags for one contact id, all starting false, together with the model it
 * belongs to. toString prints the id and every flag on one line.
 */
package app.calllog6;

public final class ContactHistoryFlags {

    public final CallHistoryModel model;
    public final long contactId;
    /**
     * The flags are public and mutable while the id and model are final, so callers set the flags
     * after construction.
     */
    public boolean raw = false;
    public boolean callLog = false;
    public boolean message = false;
    public boolean email = false;
    public boolean calendar = false;

    public ContactHistoryFlags(CallHistoryModel model, long contactId) {
        this.model = model;
        this.contactId = contactId;
    }

    @Override
    public final String toString() {
        return "contactId: " + this.contactId
                + " raw: " + this.raw
                + " callLog: " + this.callLog
                + " message: " + this.message
                + " email: " + this.email
                + " calendar: " + this.calendar;
    }

}
