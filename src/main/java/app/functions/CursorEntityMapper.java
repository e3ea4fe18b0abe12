/*
 * Maps the current row of a Cursor to a new MergeContact, reading column 0 as the contact id and
 * column 1 as data1 by position. The query's projection must keep that column order.
 */
package app.functions;

import android.database.Cursor;

import com.samsung.android.dialtacts.model.data.MergeContact;

import java.util.function.Function;

public final class CursorEntityMapper implements Function {
    // 0 also reads the third column into data4; any other value reads only id and data1.
    public final int type;
    public final ModelDependencies source;

    @Override // java.util.function.Function
    public final Object apply(Object source) {
        // Only the cursor's current row is read; apply never moves the cursor, so the caller must
        // step it.
        Cursor cursor = (Cursor) source;
        switch (this.type) {
            case 0:
                MergeContact mergeContact2;
                mergeContact2 = new MergeContact();
                mergeContact2.contactId = cursor.getLong(0);
                mergeContact2.data1 = cursor.getString(1);
                // Needs a projection of at least three columns; with two, there is no column 2 to
                // read.
                mergeContact2.data4 = cursor.getString(2);
                return mergeContact2;
            default:
                MergeContact mergeContact = new MergeContact();
                mergeContact.contactId = cursor.getLong(0);
                mergeContact.data1 = cursor.getString(1);
                return mergeContact;
        }
    }

    public CursorEntityMapper(ModelDependencies source, int i) {
        this.type = i;
        this.source = source;
    }
}
