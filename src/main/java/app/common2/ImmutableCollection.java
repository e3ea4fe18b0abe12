package app.common2;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

/**
 * Read-only collection. Every mutator is final and throws. Subclasses supply size, elements and an
 * optional view of the backing array.
 */
public abstract class ImmutableCollection extends AbstractCollection implements Serializable {
   /**
    * Shared zero-length array. toArray() on an empty collection returns this very instance.
    */
   public static final Object[] ImmutableCollection_EMPTY_ARRAY = {};

   /**
    * Copies the elements into the given array from index 0.
    *
    * @return the number of elements copied
    */
   public abstract int copyIntoArray(Object[] dst);

   /**
    * Returns the array backing this collection in the same order, or
    * {@code null} if there is none.
    * 
    * @return the internal array
    */
   public abstract Object[] internalArray();

   /**
    * Returns the index within {@link #internalArray()} at which this
    * collection's first element is stored.
    *
    * @return the index of the start of this array's data
    */
   public abstract int internalArrayStart();

   /**
    * Returns the index within {@link #internalArray()} just past this
    * collection's last element.
    *
    * @return the index of the end of this array's data
    */
   public abstract int internalArrayEnd();

   /**
    * Guaranteed to throw an exception and leave the collection unmodified.
    * 
    * @throws UnsupportedOperationException always
    */
   public final boolean add(Object e) {
      throw new UnsupportedOperationException();
   }

   /**
    * Guaranteed to throw an exception and leave the collection unmodified.
    * 
    * @throws UnsupportedOperationException always
    */
   public final boolean addAll(Collection newElements) {
      throw new UnsupportedOperationException();
   }

   /**
    * Guaranteed to throw an exception and leave the collection unmodified.
    * 
    * @throws UnsupportedOperationException always
    */
   public final void clear() {
      throw new UnsupportedOperationException();
   }

   /**
    * Guaranteed to throw an exception and leave the collection unmodified.
    * 
    * @throws UnsupportedOperationException always
    */
   public final boolean remove(Object object) {
      throw new UnsupportedOperationException();
   }

   /**
    * Guaranteed to throw an exception and leave the collection unmodified.
    * 
    * @throws UnsupportedOperationException always
    */
   public final boolean removeAll(Collection oldElements) {
      throw new UnsupportedOperationException();
   }

   /**
    * Guaranteed to throw an exception and leave the collection unmodified.
    * 
    * @throws UnsupportedOperationException always
    */
   public final boolean retainAll(Collection elementsToKeep) {
      throw new UnsupportedOperationException();
   }

   /**
    * SubList returns true because it reads its parent's array. ArrayImmutableList returns false.
    */
   public abstract boolean isPartialView();

   /**
    * Passing the empty array forces a new exact-size array, except when size is 0.
    */
   public final Object[] toArray() {
      return this.toArray(ImmutableCollection_EMPTY_ARRAY);
   }

   public final Object[] toArray(Object[] other) {
      // A null argument throws before anything is read or written.
      Objects.requireNonNull(other);
      int pos = this.size();
      // Too small: copy straight from the backing array, keeping the argument's runtime array
      // type.
      if (other.length < pos) {
         Object[] holder = this.internalArray();
         if (null != holder) {
            return Arrays.copyOfRange(holder, this.internalArrayStart(), this.internalArrayEnd(), other.getClass());
         }

         // No backing array: allocate an exact-size array with the same component type.
         @SuppressWarnings("unchecked")
         final Object[] temp = (Object[]) Array.newInstance(other.getClass().getComponentType(), pos);
         other = temp;
      } else if (other.length > pos) {
         // Larger than needed: per the Collection contract, the slot after the last element is
         // nulled. Later slots are left untouched.
         other[pos] = null;
      }

      // Fills indices 0 to size-1.
      this.copyIntoArray(other);
      return other;
   }
}
