/*
 * Presents a range of a char array, from start up to the exclusive end stored in size, as a
 * fixed-length List of Character. The array is shared, not copied: set writes through, so every
 * view over it sees the change, while add and remove fall to AbstractList and throw. subList makes
 * another view on the same array, and equals and hashCode follow the List contract, so a view can
 * equal any other list of the same characters.
 */
package text.charlist;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.RandomAccess;

public final class CharArrayView extends AbstractList implements RandomAccess, Serializable {
    public final char[] chars;
    /**
     * Holds the exclusive end index into chars, not a count. With start 2 and size 5, the view has
     * three elements, chars[2] to chars[4].
     */
    public final int size;
    public final int start;

    /**
     * No bounds are checked here; callers must keep 0 <= start <= end <= chars.length.
     */
    public CharArrayView(char[] chars, int start, int end) {
        this.chars = chars;
        this.start = start;
        this.size = end;
    }

    @Override
    public final boolean contains(Object o) {
        if (o instanceof Character) {
            char c = ((Character) o).charValue();
            int i = this.start;
            while (i < this.size && this.chars[i] != c) {
                i++;
            }
            return i < this.size;
        }
        return false;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        int i = 0;
        // Views compare their characters directly, without boxing; any other object goes through
        // AbstractList's element-by-element comparison.
        if (o instanceof CharArrayView) {
            CharArrayView charListView = (CharArrayView) o;
            int sz = size();
            if (charListView.size() != sz) {
                return false;
            }
            while (i < sz) {
                if (this.chars[this.start + i] != charListView.chars[charListView.start + i]) {
                    return false;
                }
                i++;
            }
            return true;
        }
        return super.equals(o);
    }

    @Override
    public final Object get(int i) {
        Preconditions.checkElementIndex(i, size());
        return Character.valueOf(this.chars[this.start + i]);
    }

    @Override
    public final int hashCode() {
        int hashCode = 1;
        // Uses the same 31 * h + element formula as List.hashCode, and a Character's hash is its
        // char value, so equal lists hash alike.
        for (int i = this.start; i < this.size; i++) {
            hashCode = (hashCode * 31) + this.chars[i];
        }
        return hashCode;
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Character)) {
            return -1;
        }
        int found;
        char charValue = ((Character) obj).charValue();
        int begin = this.start;
        int index = begin;
        while (true) {
            if (index >= this.size) {
                found = -1;
                break;
            } else if (this.chars[index] == charValue) {
                found = index;
                break;
            } else {
                index++;
            }
        }
        if (found >= 0) {
            // The match is found as an absolute array index and turned into a view position: with
            // start 2, a match at chars[4] gives 2.
            return found - begin;
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Character)) {
            return -1;
        }
        char charValue = ((Character) obj).charValue();
        int i = this.size;
        while (true) {
            i--;
            if (i < this.start) {
                i = -1;
                break;
            } else if (this.chars[i] == charValue) {
                break;
            }
        }
        if (i >= 0) {
            return i - this.start;
        }
        return -1;
    }

    @Override
    public final Object set(int i, Object obj) {
        Character ch = (Character) obj;
        Preconditions.checkElementIndex(i, size());
        int index = this.start + i;
        char c = this.chars[index];
        Objects.requireNonNull(ch);
        this.chars[index] = ch.charValue();
        return Character.valueOf(c);
    }

    @Override
    public final int size() {
        return this.size - this.start;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
        // Offsets are shifted by start: subList(1, 3) on a view starting at 2 covers chars[3] and
        // chars[4]. An empty range returns an immutable empty list instead of a view.
        return fromIndex == toIndex ? Collections.emptyList() : new CharArrayView(this.chars, this.start + fromIndex, this.start + toIndex);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(size() * 3);
        sb.append('[').append(this.chars[this.start]);
        for (int i = this.start + 1; i < this.size; i++) {
            sb.append(", ").append(this.chars[i]);
        }
        return sb.append(']').toString();
    }
}
