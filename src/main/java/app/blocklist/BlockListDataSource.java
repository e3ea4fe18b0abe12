/*
 * Reads and edits rows of the blocked-call log through a ContentResolver, always at
 * CallLogUris.blockedLogsUri. query hands the caller's selection and sort order to the provider
 * and wraps the cursor it gets in a CallLogCursor. updateMemo writes the sec_memo column of the
 * matching rows. Both methods catch provider exceptions rather than passing them on.
 */
package app.blocklist;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import app.Logger2;

import com.samsung.android.dialtacts.model.data.CallLogCursor;

import provider.uris.CallLogUris;

import sim.DataMapper;

public final class BlockListDataSource {
    public final String[] projection = {"number"};
    public final ContentResolver resolver;

    public BlockListDataSource(ContentResolver contentResolver) {
        this.resolver = contentResolver;
    }

    /**
     * str is the selection and str2 the sort order; a null projection asks for every column. A
     * thrown exception or a missing cursor makes the result null, so callers must check it.
     */
    public final CallLogCursor query(String str, String str2) {
        Cursor cursor;
        CallLogCursor callLogCursor = null;
        try {
            cursor = this.resolver.query(CallLogUris.blockedLogsUri, null, str, null, str2);
        } catch (Exception e) {
            e.printStackTrace();
            cursor = null;
        }
        if (cursor != null) {
            callLogCursor = new CallLogCursor(cursor, new DataMapper(26));
        }
        return callLogCursor;
    }

    public final void updateMemo(String str, String[] strArr, String str2) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sec_memo", str2);
        try {
            this.resolver.update(CallLogUris.blockedLogsUri.buildUpon().build(), contentValues, str, strArr);
        } catch (Exception e) {
            Logger2.error("BlockListProviderDataSource", "Exception raised during update vip mode Log entry.");
        }
    }
}
