/*
 * Checked exception carrying both a message and its underlying cause.
 */
package app.error2;

public final class ExceptionWrapper extends Exception
{
    public ExceptionWrapper(String message, Throwable cause)
    {
        super(message, cause);
    }
}
