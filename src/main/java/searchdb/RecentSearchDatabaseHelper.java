package searchdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.Logger2;

/**
 * Opens the database of RecentSearchProvider, which holds the recent_search table: the keywords
 * typed in the search of each tab (type), newest last by _id, with the time they were saved.
 */
public class RecentSearchDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "RecentSearchDatabaseHelper";

    /** Which database this helper opens; 1 is the recent search database. */
    public final int kind;

    public RecentSearchDatabaseHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version, int kind) {
        super(context, name, factory, version);
        this.kind = kind;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger2.info(TAG, "onCreate");
        db.execSQL("CREATE TABLE IF NOT EXISTS recent_search (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " search_keyword TEXT, update_time INTEGER, type INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.info(TAG, "onUpgrade " + oldVersion + " -> " + newVersion);
        // Recent keywords are only a convenience: an older table is replaced by the current one.
        db.execSQL("DROP TABLE IF EXISTS recent_search");
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
