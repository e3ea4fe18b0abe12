package app.indexer;

import android.database.Cursor;

/**
 * Stands in for the vendor's SESL cursor indexer (the fork's androidx.indexscroll cursor
 * indexer, served by no registry): the index bar's indexer over the contact list's cursor. The
 * row labels are read from the cursor's sort key column (mode 1) or its display name column
 * (any other mode); a cursor without the column gives no labels.
 */
public class ContactIndexer extends BaseIndexer {
    /** The contact list's rows. */
    public Cursor cursor;
    /** 1 = index by the sort key; otherwise by the display name. */
    public int mode;

    public ContactIndexer(String indexString) {
        super(indexString);
    }

    /** The index characters given in parts (joined in order). */
    public ContactIndexer(String[] indexStrings) {
        this(indexStrings == null ? "" : String.join("", indexStrings));
    }

    @Override
    protected int getItemCount() {
        Cursor c = cursor;
        return c == null || c.isClosed() ? 0 : c.getCount();
    }

    @Override
    protected String getItemLabel(int position) {
        Cursor c = cursor;
        if (c == null || c.isClosed() || !c.moveToPosition(position)) {
            return null;
        }
        int column = c.getColumnIndex(mode == 1 ? "sort_key" : "display_name");
        return column < 0 ? null : c.getString(column);
    }
}
