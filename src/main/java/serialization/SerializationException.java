package serialization;

/**
 * Unchecked serialization error, an IllegalArgumentException subtype, with an optional cause.
 */
public class SerializationException extends IllegalArgumentException {
    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
