/*
 * A bidirectional list iterator that walks an ImmutableList by index through get. The cursor sits
 * between elements: next reads at position and then advances, while previous steps back and then
 * reads.
 */
package app.common2;

import java.util.ListIterator;
import java.util.NoSuchElementException;

import k3.Base;
import k4.IteratorBase;

public final class IndexedListIterator extends IteratorBase implements ListIterator {
   /**
    * Captured once at construction, so hasNext never asks the list for its size again.
    */
   public final int size;
   public int position;
   public final ImmutableList list;

   public IndexedListIterator(final ImmutableList impl, final int index) {
      super(1);
      final int imgSize = impl.size();
      if (index < 0 || index > imgSize) {
         throw new IndexOutOfBoundsException(Base.outOfBoundsMessage("index", index, imgSize));
      }
      this.size = imgSize;
      this.position = index;
      this.list = impl;
   }

   public final Object getElement(final int i) {
      return this.list.get(i);
   }

   public final void add(final Object e) {
      throw new UnsupportedOperationException();
   }

   public final boolean hasNext() {
      return this.position < this.size;
   }

   public final boolean hasPrevious() {
      return this.position > 0;
   }

   public final Object next() {
      if (!this.hasNext()) {
         throw new NoSuchElementException();
      }
      // Example: on a 3-element list starting at position 0, three next calls return indexes 0, 1
      // and 2 and leave position at 3, where previous would return index 2.
      return this.getElement(this.position++);
   }

   public final int nextIndex() {
      return this.position;
   }

   public final Object previous() {
      if (!this.hasPrevious()) {
         throw new NoSuchElementException();
      }
      return this.getElement(--this.position);
   }

   public final int previousIndex() {
      // Returns -1 when the cursor is at the start.
      return this.position - 1;
   }

   public final void set(final Object e) {
      throw new UnsupportedOperationException();
   }
}
