package dialpad.cmctoggle;

/**
 * Thrown when a document can't be turned into its data class or back: no converter for the
 * class, or a converter that fails.
 */
public class IllegalDocumentException extends Exception {
  public IllegalDocumentException(String message) {
    super(message);
  }

  public IllegalDocumentException(String message, Throwable cause) {
    super(message, cause);
  }
}
