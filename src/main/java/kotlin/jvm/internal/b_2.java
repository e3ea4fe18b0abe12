/*
 * Implements a read-only iterator over several kinds of sources, chosen by a kind code: object
 * arrays, byte, int, long and short arrays returned as value wrappers, an IndexedList, the chars
 * of a String, the children of a ViewGroup, and the names of a BackwardArray. The field b is the
 * shared cursor. For most kinds it counts up from 0 to the source's size, while for BackwardArray
 * it starts at the count and counts down to 0. hasNext and next switch on the same kind, so the
 * kind must match the runtime type of the source or the casts fail. Only the default, ViewGroup,
 * kind supports remove.
 */
package kotlin.jvm.internal;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.NoSuchElementException;

import collections.IndexedList;

import core.ByteValue;
import core.IntValue;
import core.LongValue;
import core.ShortValue;

import markers.KMappedMarker;

import serialization.BackwardArray;
import serialization.CommunicationCardViewHolder;

/* Iterators merged into one class; {@code a} selects the kind of source held in {@code c}. */
public class b_2 implements Iterator, KMappedMarker {
    /**
     * Kind code: 0 object array, 1 BackwardArray, 2 to 5 primitive arrays, 6 IndexedList, 7
     * String, anything else ViewGroup.
     */
    public final int a;
    public final Object c;
    /**
     * Cursor. It is the next index for kinds other than 1; for kind 1 it is the number of names
     * still to return.
     */
    public int b;

    /**
     * Leaves b at 0, so this constructor suits every kind that counts up; kind 1 needs the
     * BackwardArray constructor to start at the count.
     */
    public b_2(int kind, Object source) {
        this.a = kind;
        this.c = source;
    }

    @Override
    public final boolean hasNext() {
        switch (this.a) {
            case 0:
                return this.b < ((Object[]) this.c).length;
            case 1:
                // Kind 1 counts down, so iteration ends when no names remain.
                return this.b > 0;
            case 2:
                return this.b < ((byte[]) this.c).length;
            case 3:
                return this.b < ((int[]) this.c).length;
            case 4:
                return this.b < ((long[]) this.c).length;
            case 5:
                return this.b < ((short[]) this.c).length;
            case 6:
                return this.b < ((IndexedList) this.c).getSize();
            case 7:
                return this.b < ((String) this.c).length();
            default:
                return this.b < ((ViewGroup) this.c).getChildCount();
        }
    }

    @Override
    public final Object next() {
        switch (this.a) {
            case 0:
                try {
                    return ((Object[]) this.c)[this.b++];
                } catch (ArrayIndexOutOfBoundsException e) {
                    // The cursor is stepped back so that it stays at the array length after the
                    // failed call, and the index error is rethrown as the exception Iterator
                    // callers expect.
                    this.b--;
                    throw new NoSuchElementException(e.getMessage());
                }
            case 1: {
                // Walks the names from the first one while counting down
                CommunicationCardViewHolder descriptor = (BackwardArray) this.c;
                // With count 3 the cursor goes 3, 2, 1, giving indexes 0, 1, 2, after which
                // hasNext sees 0 and stops.
                int index = descriptor.count - this.b--;
                return descriptor.names[index];
            }
            case 2: {
                int position = this.b;
                byte[] bArr = (byte[]) this.c;
                // The bound is checked before the cursor moves, so a failed call leaves b
                // unchanged and reports the position in the message.
                if (position >= bArr.length) {
                    throw new NoSuchElementException(String.valueOf(this.b));
                }
                this.b = position + 1;
                return new ByteValue(bArr[position]);
            }
            case 3: {
                int position = this.b;
                int[] iArr = (int[]) this.c;
                if (position >= iArr.length) {
                    throw new NoSuchElementException(String.valueOf(this.b));
                }
                this.b = position + 1;
                return new IntValue(iArr[position]);
            }
            case 4: {
                int position = this.b;
                long[] jArr = (long[]) this.c;
                if (position >= jArr.length) {
                    throw new NoSuchElementException(String.valueOf(this.b));
                }
                this.b = position + 1;
                return new LongValue(jArr[position]);
            }
            case 5: {
                int position = this.b;
                short[] sArr = (short[]) this.c;
                if (position >= sArr.length) {
                    throw new NoSuchElementException(String.valueOf(this.b));
                }
                this.b = position + 1;
                return new ShortValue(sArr[position]);
            }
            case 6:
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // Relies on hasNext for the bound, then reads at the current index and advances.
                return ((IndexedList) this.c).get(this.b++);
            case 7:
                // Has no bound check of its own, so an out-of-range call throws from charAt.
                return ((String) this.c).charAt(this.b++);
            default: {
                View child = ((ViewGroup) this.c).getChildAt(this.b++);
                // getChildAt returns null for an index outside the children, which is turned into
                // IndexOutOfBoundsException.
                if (child == null) {
                    throw new IndexOutOfBoundsException();
                }
                return child;
            }
        }
    }

    @Override
    public final void remove() {
        switch (this.a) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 2:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 3:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 4:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 5:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 6:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 7:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                ((ViewGroup) this.c).removeViewAt(--this.b);
                return;
        }
    }

    /**
     * Kind 0 constructor; rejects a null array before storing it.
     */
    public b_2(Object[] array) {
        this.a = 0;
        Intrinsics.checkNotNullParameter(array, "array");
        this.c = array;
    }

    public b_2(BackwardArray backwardArray) {
        this.a = 1;
        this.c = backwardArray;
        // The cursor starts at the count so that next yields index 0 first.
        this.b = backwardArray.count;
    }
}
