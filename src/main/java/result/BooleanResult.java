package result;

import app.query.ContactFilter;
import dialer.presenter.ResultCode;

/**
 * A yes/no answer from the mobile service together with the call's status: status code 1 means the
 * service answered and {@link #valid} holds its answer; -1 means the call failed and valid is false.
 */
public final class BooleanResult {
    public final ResultCode status;
    public final boolean valid;

    public BooleanResult(ResultCode status, boolean valid) {
        this.status = status;
        this.valid = valid;
    }

    /** The social client passes its status as a ContactFilter, whose id is the status code. */
    public BooleanResult(ContactFilter status, boolean valid) {
        this(new ResultCode(status.id, status.text), valid);
    }

    public ResultCode getStatus() {
        return status;
    }

    public boolean getValid() {
        return valid;
    }
}
