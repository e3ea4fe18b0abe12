/*
 * A window of length elements into a parent ImmutableList starting at offset; it reads through the
 * parent and does not copy.
 */
package app.common2;

import k3.Base;

public final class SubList extends ImmutableList {
   public final ImmutableList parent;
   public final transient int offset;
   public final transient int length;

   public SubList(final ImmutableList original, final int from, final int len) {
      this.parent = original;
      this.offset = from;
      this.length = len;
   }

   public final boolean isPartialView() {
      return true;
   }

   public final Object get(final int index) {
      Base.checkElementIndex(index, this.length);
      // The index is checked against this window's length and then shifted by offset, so with
      // offset 2, get(0) reads parent.get(2).
      return this.parent.get(index + this.offset);
   }

   public final int size() {
      return this.length;
   }

   /**
    * A view of a view is built on the same parent with shifted bounds; for example, subList(1, 3)
    * on a view at offset 2 asks the parent for 3 to 5.
    */
   public final ImmutableList subList(final int startIndex, final int endIndex) {
      Base.checkPositionIndexes(startIndex, endIndex, this.length);
      final int normalized = this.offset;
      return this.parent.subList(startIndex + normalized, endIndex + normalized);
   }

   public final int internalArrayStart() {
      return this.parent.internalArrayStart() + this.offset;
   }

   /**
    * The end is the start plus length, which matches the range that get reads through the parent.
    */
   public final int internalArrayEnd() {
      return this.parent.internalArrayStart() + this.offset + this.length;
   }

   public final Object[] internalArray() {
      return this.parent.internalArray();
   }
}
