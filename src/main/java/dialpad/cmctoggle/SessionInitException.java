package dialpad.cmctoggle;

/**
 * Thrown when a mobile service API is built on a session that was never set up (no session, or
 * no bind manager yet).
 */
public class SessionInitException extends Exception {
    public SessionInitException(String message) {
        super(message);
    }
}
