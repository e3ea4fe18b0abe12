/*
 * Checked exception that carries a message and, optionally, the cause that triggered it.
 */
package app.exception;

public final class AppException extends Exception
{
    public AppException(final String s) {
        super(s);
    }
    
    public AppException(final String s, final Throwable t) {
        super(s, t);
    }
}
