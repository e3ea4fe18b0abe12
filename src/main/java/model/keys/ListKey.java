/*
 * Key built from a copy of a list. Equality and hash use only the items, so two keys that differ
 * only in tag are equal.
 */
package model.keys;

import java.util.ArrayList;

public final class ListKey {
    public final ArrayList items;
    public final int tag;

    public ListKey(ArrayList arrayList, int i) {
        // The copy keeps later changes to the caller's list from altering this key's hash.
        this.items = new ArrayList(arrayList);
        this.tag = i;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ListKey) && this.items.equals(((ListKey) obj).items);
    }

    @Override
    public final int hashCode() {
        // XOR with Boolean.FALSE.hashCode(), which is 1237, shifts every hash by a fixed amount;
        // tag plays no part.
        return Boolean.FALSE.hashCode() ^ this.items.hashCode();
    }

    @Override
    public final String toString() {
        return "{ " + this.items + " }";
    }
}
