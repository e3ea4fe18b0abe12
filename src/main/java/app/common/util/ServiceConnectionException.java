package app.common.util;

/**
 * Thrown when a mobile service is asked for while it is not connected (or the asking session is
 * not one of its clients).
 */
public class ServiceConnectionException extends Exception {
    public ServiceConnectionException(String message) {
        super(message);
    }
}
