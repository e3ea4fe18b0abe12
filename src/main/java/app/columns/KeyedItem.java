/*
 * A list entry identified by an integer key; equality and hash use only the key, so changing
 * selected or position never changes set membership.
 */
package app.columns;

public class KeyedItem {
    public boolean selected;
    public final int key;
    public int position;

    public KeyedItem(final int key,final int position) {
        this.key = key;
        this.position = -1;
    }

    @Override
    public boolean equals( Object item) {
        return item instanceof KeyedItem && ((KeyedItem) item).key == key;
    }

    @Override
    public int hashCode() {
        return key;
    }
}
