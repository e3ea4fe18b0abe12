/*
 * Pairs a position offset with a separator character; both are plain mutable fields.
 */
package app.background;

public final class NameSegment {
   public int offset;
   public char separator;
}
