/*
 * Adds a checked flag to the keyed item; two items are equal only when both are this subclass with
 * the same key and the same checked state, and the hash mixes both.
 */
package app.columns;

import java.util.Objects;

public final class MarkedKeyedItem extends KeyedItem {
    public boolean isChecked;

    public MarkedKeyedItem(final int key, final int position) {
        super(key, position);
    }

    @Override
    public boolean equals(final Object item) {
        return super.equals(item) && (item instanceof MarkedKeyedItem)
                && ((MarkedKeyedItem) item).isChecked == this.isChecked;
    }

    @Override
    public int hashCode() {
        return Objects.hash(isChecked) + key * 89;
    }
}
