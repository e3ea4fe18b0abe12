/*
 * Performs one of two content-provider writes; the constructor used picks the mode. The
 * DialpadModel constructor sets mode 0, which reassigns a speed-dial key to a data id. The
 * recent-search constructor sets mode 1, which deletes one recent-search row and returns the count
 * deleted.
 */
package app.dialpad.model;

import core.lifecycle.Disposable;
import contract.RecentSearchUri;
import app.search.recent.RecentSearchDataSource;
import app.parcel4.StringFormatter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.concurrent.Callable;

public final class SpeedDialTask implements Callable {
    public final int mode;
    public final int speedDialKey;
    public final long dataId;
    public final Disposable owner;

    public SpeedDialTask(DialpadModel dialpadModel, int n, long l) {
        this.mode = 0;
        this.owner = dialpadModel;
        this.speedDialKey = n;
        this.dataId = l;
    }

    public SpeedDialTask(app.search.RecentSearchDataSource recentSearchModel, long l, int n) {
        this.mode = 1;
        this.owner = recentSearchModel;
        this.dataId = l;
        this.speedDialKey = n;
    }

    @Override
    public final Object call() {
        long l;
        switch (this.mode) {
            // Only the recent-search constructor sets a mode other than 0, so that mode lands
            // here.
            default: {
                RecentSearchDataSource recentSearch = ((app.search.RecentSearchDataSource) this.owner).recentSearches;
                recentSearch.getClass();
                // Matches only the row with both this id and this type, so a count of 0 means
                // nothing was removed.
                String where = "_id = " + this.dataId + " AND type = " + StringFormatter.formatType(this.speedDialKey);
                Uri contentUri = RecentSearchUri.CONTENT_URI;
                ContentResolver contentResolver = recentSearch.contentResolver;
                int n = contentResolver.delete(contentUri, where, null);
                // Observers of the recent-search URI are notified even when nothing was deleted.
                contentResolver.notifyChange(contentUri, null);
                return n;
            }
            case 0: {
                ContentResolver contentResolver = ((DialpadModel)this.owner).context.resolver;
                Uri parse = Uri.parse("content://com.android.contacts/contacts/speeddial");
                ContentValues contentValues = new ContentValues();
                int n = this.speedDialKey;
                contentValues.put("key_number", n);
                contentValues.put("speed_dial_data_id", this.dataId);
                try {
                    // Delete before insert keeps one entry per key: key 3 deletes speeddial/3,
                    // then inserts key_number 3. A failure in either step, or a null insert
                    // result, gives -1; if the delete fails, the insert is skipped.
                    contentResolver.delete(parse.buildUpon().appendPath(String.valueOf(n)).build(), null, null);
                    l = Long.parseLong(contentResolver.insert(parse, contentValues).getLastPathSegment());
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    l = -1L;
                }
                return l;
            }
        }
    }

}
