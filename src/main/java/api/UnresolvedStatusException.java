/*
 * StatusException subtype adding no state, so callers can catch it apart.
 */
package api;

import com.google.android.gms.common.api.Status;

public final class UnresolvedStatusException extends StatusException {
    public UnresolvedStatusException(Status status) {
        super(status);
    }
}
