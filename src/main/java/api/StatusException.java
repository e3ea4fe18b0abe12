package api;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    
    public final Status status;

    /**
     * Creates an exception from a {@link Status}, using its code and message as the message.
     */
    public StatusException(Status status) {
        // When the status message is null the message ends with the colon and space, never "null".
        super(status.getStatusCode() + ": " +
              (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.status = status;
    }
}
