/*
 * Reads one named column out of a ContentValues as a String; mode changes only toString, where 0
 * adds the class name and any other value prints just the column.
 */
package db.column;

import android.content.ContentValues;

public final class ContentColumnReader implements ValueReader {
    public final int mode;
    public final String mColumnName;

    public ContentColumnReader(String str, int i) {
        this.mode = i;
        this.mColumnName = str;
    }

    @Override
    public final String toString() {
        switch (this.mode) {
            case 0:
                return ContentColumnReader.class.getSimpleName() + " mColumnName" + this.mColumnName;
            default:
                return this.mColumnName;
        }
    }

    @Override
    public String readValue(ContentValues contentValues) {
        // An absent key and a key stored as null both return null.
        boolean containsKey = contentValues.containsKey(this.mColumnName);
        String asString = containsKey ? contentValues.getAsString(this.mColumnName) : null;
        if (containsKey) {
            return asString;
        }
        return null;
    }
}
