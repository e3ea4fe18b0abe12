/*
 * Base for read-only random-access lists. Subclasses supply get and size, and this class builds
 * equality, hashing, search, iteration and sublists on them; the index-based mutators here throw
 * UnsupportedOperationException. Iteration goes through IndexedListIterator, which reads by get.
 * subList returns SubList views over this list rather than copies.
 */
package app.common2;

import gg.ActionBarController;
import k3.Base;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList extends ImmutableCollection implements List, RandomAccess {
   /**
    * Returned for every empty list; next and previous both throw on it, so sharing it among
    * callers changes no state.
    */
   public static final IndexedListIterator EMPTY_ITERATOR = new IndexedListIterator(ArrayImmutableList.EMPTY, 0);

   public final void add(final int index, final Object element) {
      throw new UnsupportedOperationException();
   }

   public final boolean addAll(final int index, final Collection newElements) {
      throw new UnsupportedOperationException();
   }

   /**
    * Because indexOf returns -1 for null, contains(null) is always false.
    */
   public final boolean contains(final Object object) {
      return this.indexOf(object) >= 0;
   }

   /**
    * A general copy through get; ArrayImmutableList overrides it with a single arraycopy.
    */
   public int copyIntoArray(final Object[] dst) {
      final int len = this.size();
      for (int i = 0; i < len; i++) {
         dst[i] = this.get(i);
      }
      return len;
   }

   public final boolean equals(final Object object) {
      boolean result = true;
      if (object == this) {
         return true;
      }
      else if (object instanceof List) {
         final List that = (List) object;
         final int size = this.size();
         if (size == that.size()) {
            // RandomAccess lists are compared index by index. Other lists are compared by walking
            // both iterators, and an extra element on either side makes the lists unequal.
            if (that instanceof RandomAccess) {
               for (int i = 0; i < size; i++) {
                  if (!ActionBarController.areEqual(this.get(i), that.get(i)))
                     return false;
               }
               return result;
            }
            else {
               final Iterator ownIter = this.iterator();
               final Iterator othersIter = that.iterator();

               while (ownIter.hasNext()) {
                  if (othersIter.hasNext()) {
                     if (!ActionBarController.areEqual(ownIter.next(), othersIter.next()))
                        return false;
                  }
                  else
                     return false;
               }

               if (!othersIter.hasNext())
                  return result;
            }
         }
      }
      return false;
   }

   public final int hashCode() {
      int hashCode = 1;
      for (int i = 0, pos = this.size(); i < pos; i++) {
         // Uses the same 31-based formula as List.hashCode, so [1, 2] gives 31 * (31 * 1 + 1) + 2
         // = 994; a null element would throw here.
         hashCode = 31 * hashCode + this.get(i).hashCode();
      }
      return hashCode;
   }

   public final int indexOf(final Object object) {
      // Null is never searched for, so the result is -1 even if get could return null.
      if (null == object) {
         return -1;
      }
      else {
         for (int i = 0, pos = this.size(); i < pos; i++) {
            if (object.equals(this.get(i)))
               return i;
         }
         return -1;
      }
   }

   public final Iterator iterator() {
      return this.listIterator(0);
   }

   public final ListIterator listIterator() {
      return this.listIterator(0);
   }

   /**
    * An index equal to size is allowed and places the cursor after the last element; an empty list
    * passes this check only for index 0 and then gets EMPTY_ITERATOR.
    */
   public final IndexedListIterator listIterator(final int index) {
      final int size = this.size();
      if (index < 0 || index > size) {
         throw new IndexOutOfBoundsException(Base.outOfBoundsMessage("index", index, size));
      }
      if (this.isEmpty()) {
         return EMPTY_ITERATOR;
      }
      return new IndexedListIterator(this, index);
   }

   public final int lastIndexOf(final Object object) {
      if (null == object) {
         return -1;
      }
      else {
         for (int i = this.size() - 1; i >= 0; i--) {
            final Object potential = this.get(i);
            if (object.equals(potential))
               return i;
         }
         return -1;
      }
   }

   public final Object remove(final int index) {
      throw new UnsupportedOperationException();
   }

   public final Object set(final int index, final Object element) {
      throw new UnsupportedOperationException();
   }

   public ImmutableList subList(final int fromIndex, final int toIndex) {
      Base.checkPositionIndexes(fromIndex, toIndex, this.size());
      // A full range returns this list, and an empty range returns the shared empty list; any
      // other range becomes a SubList view, so subList(2, 5) on ten elements gives offset 2 and
      // length 3.
      final int length = toIndex - fromIndex;
      if (length == this.size())
         return this;
      else if (length == 0)
         return ArrayImmutableList.EMPTY;
      else {
         return new SubList(this, fromIndex, length);
      }
   }
}
