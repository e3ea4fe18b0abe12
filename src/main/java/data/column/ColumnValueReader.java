/*
 * Reads one named column from ContentValues as a string, returning null when the column is absent;
 * the name is given at construction or set later.
 */
package data.column;

import android.content.ContentValues;

import app.regex.StringUtils;

public final class ColumnValueReader implements ColumnReader {
    // 0 when created with a column name, 1 when created empty
    public final int kind;
    public String mColumnName;

    public ColumnValueReader() {
        this.kind = 1;
    }

    public ColumnValueReader(String columnName) {
        this.kind = 0;
        this.mColumnName = columnName;
    }

    @Override // data.column.ColumnReader
    public String readColumn(ContentValues values) {
        String str = this.mColumnName;
        if (values.containsKey(str)) {
            // getAsString also returns null when the key holds null, so callers cannot tell that
            // case from an absent key.
            return values.getAsString(str);
        }
        return null;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            // kind is fixed at construction, so calling setColumnName on an empty-built reader
            // still prints the default object text.
            case 0:
                return ColumnValueReader.class.getSimpleName() + " mColumnName" + this.mColumnName;
            default:
                return super.toString();
        }
    }

    public void setColumnName(String columnName) {
        this.mColumnName = columnName;
    }
}
