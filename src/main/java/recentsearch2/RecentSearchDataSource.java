/*
 * Stores and lists recent search keywords, kept separately per search type, in a content provider
 * table. getRecentSearches queries one type's rows, newest id first, and wraps them in a
 * CallLogCursor. saveSearchKeyword removes an existing copy of the keyword, inserts a fresh row,
 * trims that type to its newest 30 rows and notifies observers. insertSearch routes a
 * RecentSearchData through saveSearchKeyword and logs its errors instead of throwing. The type
 * argument always passes through StringFormatter.toTypeValue before it reaches a selection or a
 * stored value.
 */
package recentsearch2;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.dialtacts.model.data.RecentSearchData;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import com.samsung.android.scloud.lib.setting.HashCombiner;

import contract.RecentSearchUri;

import app.parcel4.StringFormatter;

import app.Logger2;

import sim.DataMapper;

public final class RecentSearchDataSource {
    private static final String PROJ_UPDATE = "update_time";
    private static final String PROJ_SEARCH_KEYWORD = "search_keyword";
    private static final String PROJ_ID = "_id";
    private static final String TAG = "RecentSearchDataSource";
    /**
     * Columns read back by getRecentSearches: the row id, the keyword and the update time.
     */
    public static final String[] PROJECTION = new String[]{
            PROJ_ID,
            PROJ_SEARCH_KEYWORD,
            PROJ_UPDATE};
    public final ContentResolver contentResolver;


    /**
     * Returns null if the query yields no cursor or throws. On an exception, an opened cursor is
     * closed before null is returned. On success the cursor stays open inside the returned
     * wrapper.
     */
    public final CallLogCursor getRecentSearches(int type) {
        Logger2.info(TAG, "getList type = " + StringFormatter.typeName(type));
        CallLogCursor result = null;
        Cursor cursor = null;


        try {
            // Each save inserts a new row, so sorting by _id DESC puts the most recently saved
            // keyword first.
            cursor = this.contentResolver.query(RecentSearchUri.CONTENT_URI, PROJECTION,
                    "type = " + StringFormatter.toTypeValue(type), null, PROJ_ID + " DESC");
            if(cursor != null)
                result = new CallLogCursor(cursor, (DataMapper)(new DataMapper(28)));
        } catch(Exception e) {
            e.printStackTrace();
            if(cursor != null) {
                cursor.close();
            }
        }
        Logger2.info(TAG, "getList end");
        return result;
    }
    /**
     * Returns -1 for a null or empty keyword without touching the provider; otherwise it returns
     * the new row's id. Deleting the same keyword and type first keeps each keyword unique per
     * type. It also moves the keyword to the top by giving it a fresh _id.
     */
    public final long saveSearchKeyword(String s, int type, long timestamp)
    {
        if (TextUtils.isEmpty((CharSequence) s)) {
            return -1;
        } else {
            String condition = "search_keyword = ? AND type = ?";
            String[] selectionArgs = new String[] {s, String.valueOf(StringFormatter.toTypeValue(type))};
            this.contentResolver.delete(RecentSearchUri.CONTENT_URI, condition, selectionArgs);
            ContentValues values = new ContentValues();
            values.put("search_keyword", s);
            values.put("update_time", Long.valueOf(timestamp));
            values.put("type", Integer.valueOf(StringFormatter.toTypeValue(type)));
            // Inserting before the trim counts the new row among the 30 kept. With 31 rows of this
            // type, the offset-30 subquery selects only the oldest row, and that row is deleted.
            Uri insertedRow = this.contentResolver.insert(RecentSearchUri.CONTENT_URI, values);
            // keep only the 30 newest keywords of this type
            this.contentResolver.delete(RecentSearchUri.CONTENT_URI, "_id in (select _id from recent_search WHERE type = " + StringFormatter.toTypeValue(type) + " ORDER BY _id desc limit -1 offset 30)", null);
            this.contentResolver.notifyChange(RecentSearchUri.CONTENT_URI, null);
            // If insert returned null, parseId throws here, after the trim and the notify have
            // already run.
            return ContentUris.parseId(insertedRow);
        }
    }

    /**
     * Any failure while saving, including an exception from a null insert result, is logged and
     * swallowed.
     */
    public final void insertSearch(RecentSearchData data, int type)
    {
        ContentValues values = new ContentValues();
        values.put("search_keyword", data.getSearchKeyword());
        values.put("update_time", data.getUpdateTime());
        values.put("type", Integer.valueOf(StringFormatter.toTypeValue(type)));
        try {
            saveSearchKeyword(data.getSearchKeyword(), type, data.getUpdateTime());
        } catch (Throwable e) {
            Logger2.error(TAG, "Failed to insert data " + e.getMessage());
        }

        // This notification fires even when the save failed or the keyword was empty.
        this.contentResolver.notifyChange(RecentSearchUri.CONTENT_URI, null);

    }

    public RecentSearchDataSource(ContentResolver contentResolver) {
        super();
        this.contentResolver = contentResolver;
    }

}
