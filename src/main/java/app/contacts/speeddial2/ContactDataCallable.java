/*
 * Runs one of two background jobs, chosen by which constructor built the task. Mode 0 deletes the
 * recent-search rows that match the data id and formatted type through the handler's data source,
 * notifies observers and returns the number of rows removed. Mode 1 reassigns a speed-dial key: it
 * removes whatever the key held, inserts the key and data id, and returns the new row id.
 */
package app.contacts.speeddial2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.concurrent.Callable;

import app.dialpad.model.DialpadModel;
import app.lifecycle.Disposable;
import contract.RecentSearchUri;
import recentsearch2.RecentSearchDataSource;
import app.parcel4.StringFormatter;

public final class ContactDataCallable implements Callable {
        public final long dataId;
        public final int number;
        public final Disposable target;
        /**
         * 0 selects recent-search deletion with a ContactsTaskHandler target, 1 selects the
         * speed-dial write with a DialpadModel target; call() casts target to match.
         */
        public final int mode;

        public ContactDataCallable(ContactsTaskHandler target, long dataId, int number) {
            this.mode = 0;
            this.target = target;
            this.dataId = dataId;
            this.number = number;
        }

        /**
         * The key number comes before the data id here, the reverse of the other constructor.
         */
        public ContactDataCallable(DialpadModel target, int number, long dataId) {
            this.mode = 1;
            this.target = target;
            this.number = number;
            this.dataId = dataId;
        }

        @Override
        public final Object call() {
            switch (this.mode) {
                case 0:
                    RecentSearchDataSource recentSearchDataSource = ((ContactsTaskHandler) this.target).helper;
                    // For example, data id 42 gives "_id = 42 AND type = " followed by the
                    // formatted type name.
                    String m = "_id = " + this.dataId + " AND type = " + StringFormatter.typeName(this.number);
                    ContentResolver contentResolver = recentSearchDataSource.contentResolver;
                    Uri uri = RecentSearchUri.CONTENT_URI;
                    int delete = contentResolver.delete(uri, m, null);
                    contentResolver.notifyChange(uri, null);
                    return delete;
                default:
                    DialpadModel dialpadModel = (DialpadModel) this.target;
                    int i = this.number;
                    long asInt = this.dataId;
                    ContentResolver contentResolver2 = dialpadModel.context.resolver;
                    Uri uri2 = Uri.parse("content://com.android.contacts/contacts/speeddial");
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("key_number", Integer.valueOf(i));
                    contentValues.put("speed_dial_data_id", Long.valueOf(asInt));
                    // Stays -1 when the delete, the insert or the parse throws, including when
                    // insert returns null and getLastPathSegment fails on it.
                    long j = -1;
                    // Replace any existing entry for this key, then insert the new one.
                    try {
                        // Key 3, for example, deletes the speed-dial URI with path segment 3
                        // appended.
                        contentResolver2.delete(uri2.buildUpon().appendPath(String.valueOf(i)).build(), null, null);
                        j = Long.parseLong(contentResolver2.insert(uri2, contentValues).getLastPathSegment());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return j;
            }
        }
}
