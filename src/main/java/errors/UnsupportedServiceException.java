package errors;

/**
 * Thrown when a mobile service API is asked for on a session that does not hold the services the
 * API needs (the agent is too old or the service was not requested).
 */
public class UnsupportedServiceException extends Exception {
    public UnsupportedServiceException(String message) {
        super(message);
    }
}
