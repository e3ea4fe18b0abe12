package q;

/**
 * Thrown when a schema is not valid, such as a property name defined twice in one type.
 */
public class IllegalSchemaException extends IllegalArgumentException {
  public IllegalSchemaException(String message) {
    super(message);
  }

  public IllegalSchemaException(String message, Throwable cause) {
    super(message, cause);
  }
}
