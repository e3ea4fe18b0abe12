/*
 * Holds the column names has_content and is_read, in that order, as an array.
 */
package app.readstate;

public final class ContentColumns {
    public final String[] columns = {"has_content", "is_read"};
}
