/*
 * Stores and lists recent search keywords through a content provider, with a separate list for
 * each tab's mapped type value. Loading queries that type's rows and wraps the cursor in a
 * DataCursor. Saving removes the same keyword for that type, inserts a fresh row, trims older rows
 * and then notifies observers.
 */
package app.search.recent;

import app.di.factory.CursorMapper;

import app.util.ConstantNames;
import contract.RecentSearchUri;

import app.Logger2;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.dialtacts.model.data.DataCursor;

import app.parcel4.StringFormatter;

public final class RecentSearchDataSource {
    public static final String[] PROJECTION = {"_id", "search_keyword", "update_time"};
    public final ContentResolver contentResolver;

    public RecentSearchDataSource(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public final DataCursor loadRecentSearches(int tabType) {
        Cursor cursor = null;
        DataCursor dataCursor = null;
        Logger2.log("RecentSearchDataSource", "getList type = ".concat(ConstantNames.tabName(tabType)));
        try {
            // Rows are filtered by the mapped type and ordered by descending _id, not by
            // update_time.
            cursor = this.contentResolver.query(RecentSearchUri.CONTENT_URI, PROJECTION, "type = " + StringFormatter.ordinal(tabType), null, "_id DESC");
            if (cursor != null) {
                // Returns null if the query yields no cursor or throws. The cursor is closed only
                // on failure; otherwise it stays open inside the returned DataCursor.
                dataCursor = new DataCursor(cursor, new CursorMapper(28, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger2.log("RecentSearchDataSource", "getList end");
        return dataCursor;
    }

    public final long saveRecentSearch(String keyword, int tabType, long currentTimeMillis) {
        // A null or empty keyword returns -1 without touching the provider.
        if (TextUtils.isEmpty(keyword)) {
            return -1;
        }
        // Deleting a matching row first replaces it with a new row rather than leaving a
        // duplicate.
        this.contentResolver.delete(RecentSearchUri.CONTENT_URI, "search_keyword = ? AND type = ?", new String[]{keyword, String.valueOf(StringFormatter.ordinal(tabType))});
        ContentValues values = new ContentValues();
        values.put("search_keyword", keyword);
        values.put("update_time", Long.valueOf(currentTimeMillis));
        values.put("type", Integer.valueOf(StringFormatter.ordinal(tabType)));
        Uri uri = this.contentResolver.insert(RecentSearchUri.CONTENT_URI, values);
        // Keep only the 30 newest entries of this type
        this.contentResolver.delete(RecentSearchUri.CONTENT_URI, "_id in (select _id from recent_search WHERE type = " + StringFormatter.ordinal(tabType) + " ORDER BY _id desc limit -1 offset 30)", null);
        // One notification is sent after the deletes and the insert are all done.
        this.contentResolver.notifyChange(RecentSearchUri.CONTENT_URI, null);
        // Returns the new row's id, parsed from the URI the insert returned.
        return ContentUris.parseId(uri);
    }
}
