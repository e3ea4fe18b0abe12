package com.samsung.android.dialtacts.model.data;

import android.database.Cursor;

import java.util.function.Function;

/**
 * A DataCursor under the name the call log, contact and search sources use for it: the wrapped
 * cursor, and the current row mapped to its object (cached by position) under the names those
 * callers read it by.
 */
public class CallLogCursor extends DataCursor {

    /**
     * Which query produced the cursor (e.g. "favorite_contact_cursor" for the starred contacts);
     * null for the others.
     */
    public String tag;

    /**
     * Empty cursor with no rows, for callers that need a cursor but have nothing to show.
     */
    public CallLogCursor() {
        super();
    }

    public CallLogCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * A null cursor is replaced by an empty one; mapper turns the current row into its object.
     */
    public CallLogCursor(Cursor cursor, Function mapper) {
        super(cursor, mapper);
    }

    /** The object of the current row. */
    public final Object getItem() {
        return getTypedData();
    }

    /** The object of the current row. */
    public final Object getCurrentItem() {
        return getTypedData();
    }

    /** The contact of the current row. */
    public final Object readContact() {
        return getTypedData();
    }

    /** The call log of the current row. */
    public final Object toCallLog() {
        return getTypedData();
    }

    /** The call log of the current row (the name RenlaToQueryTask reads it by). */
    public final Object getCallLog() {
        return getTypedData();
    }
}
