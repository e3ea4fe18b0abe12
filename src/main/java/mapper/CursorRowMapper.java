package mapper;

import android.database.Cursor;

import com.samsung.android.dialtacts.model.data.SwipeActionData;

import java.util.function.Function;

/**
 * Maps the current row of a data cursor to its object; kind says which row shape. Kind 12 is a
 * contact's phone or e-mail row of the swipe-action query (ContactProjections
 * .dataSuperPrimaryProjection): contact id, mimetype, data1, super-primary flag, data15 (the SIM
 * to call), account type and name, and data2 (the data type).
 */
public final class CursorRowMapper implements Function<Object, Object> {
    private final int kind;

    public CursorRowMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object row) {
        Cursor cursor = (Cursor) row;
        if (kind != 12) {
            throw new IllegalArgumentException("no row shape for kind " + kind);
        }
        return new SwipeActionData(
                cursor.getLong(cursor.getColumnIndexOrThrow("contact_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("mimetype")),
                cursor.getString(cursor.getColumnIndexOrThrow("data1")),
                cursor.getInt(cursor.getColumnIndexOrThrow("is_super_primary")) == 1,
                cursor.getInt(cursor.getColumnIndexOrThrow("data15")),
                cursor.getString(cursor.getColumnIndexOrThrow("account_type")),
                cursor.getString(cursor.getColumnIndexOrThrow("account_name")),
                cursor.getInt(cursor.getColumnIndexOrThrow("data2")));
    }
}
