/*
 * Unchecked wrapper that takes only a cause, so its message is the cause's toString.
 */
package exception;

public final class WrappedException extends RuntimeException {
  public WrappedException(Throwable cause) {
    super(cause);
  }
}
