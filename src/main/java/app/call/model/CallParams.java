/*
 * A holder whose final fields group one contact detail provider, two contact detail callbacks and
 * a task thunk so they can be passed together. The constructor takes the thunk third and the
 * second callback last, which is not the order the fields are declared in.
 */
package app.call.model;

import app.dialer.dispatch.TaskThunk;
import contactdetail.ContactDetailCallback;
import contactdetail.ContactDetailProvider;

public final class CallParams {
    public final ContactDetailProvider callerInfo;
    public final ContactDetailCallback dialerPrefs;
    public final ContactDetailCallback secondaryInfo;
    public final TaskThunk config;

    public CallParams(ContactDetailProvider callerInfo2, ContactDetailCallback dialerPrefs2, TaskThunk config2, ContactDetailCallback secondaryInfo2) {
        this.callerInfo = callerInfo2;
        this.dialerPrefs = dialerPrefs2;
        this.config = config2;
        this.secondaryInfo = secondaryInfo2;
    }
}
