/*
 * Final SearchQuery subclass whose constructor only forwards its string to the parent.
 */
package app.search;

public final class NamedValue extends SearchQuery {
    public NamedValue(String str) {
        super(str);
    }
}
