package api;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    
    public final Status status;

    /**
     * Creates an exception from a {@link Status}, using its code and message as the message.
     */
    public StatusException(Status status) {
        // When n is null the message ends with the colon and space, never "null".
        super(status.m + ": " +
              (status.n != null ? status.n : ""));
        this.status = status;
    }
}
