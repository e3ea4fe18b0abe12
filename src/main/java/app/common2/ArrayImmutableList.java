/*
 * An immutable list backed directly by an array, in which only the first length slots count as
 * elements.
 */
package app.common2;

import java.util.Objects;

import k3.Base;

public final class ArrayImmutableList extends ImmutableList {
   /**
    * A shared empty instance, returned by ImmutableList.subList for empty ranges and used by the
    * empty iterator.
    */
   public static final ArrayImmutableList EMPTY = new ArrayImmutableList(0, new Object[0]);
   public final transient Object[] array;
   public final transient int length;

   /**
    * The array is kept as given and not copied, so whoever supplies it must not change it
    * afterwards.
    */
   public ArrayImmutableList(final int length, final Object[] array) {
      this.array = array;
      this.length = length;
   }

   public final Object[] internalArray() {
      return this.array;
   }

   public final int internalArrayEnd() {
      return this.length;
   }

   public final int internalArrayStart() {
      return 0;
   }

   public final boolean isPartialView() {
      return false;
   }

   public final Object get(final int index) {
      Base.checkElementIndex(index, this.length);
      final Object element = this.array[index];
      // A null slot makes get throw NullPointerException instead of returning null.
      Objects.requireNonNull(element);
      return element;
   }

   public final int size() {
      return this.length;
   }

   /**
    * Copies only the first length slots in a single arraycopy, so dst must hold at least length
    * elements.
    */
   public final int copyIntoArray(final Object[] dst) {
      final Object[] array = this.array;
      final int len = this.length;
      System.arraycopy(array, 0, dst, 0, len);
      return len;
   }
}
