/*
 * Mutable span holder: start and end default to 0, text to null.
 */
package pelrinia;

public final class EntitySpan {

    public int start = 0;

    public int end = 0;

    public String text = null;
}
