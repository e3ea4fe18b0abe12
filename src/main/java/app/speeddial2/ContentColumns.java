/*
 * Holds two column names, has_content and is_read, in a fresh array for each instance.
 */
package app.speeddial2;

public final class ContentColumns {
   public final String[] columns = new String[]{"has_content", "is_read"};
}
