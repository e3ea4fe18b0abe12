/*
 * An RxJava Action that ties a phone data row to a speed-dial key. run first deletes the key's
 * current entry through the data source, then inserts a row linking keyNumber to dataId.
 */
package speeddial;

import android.content.ContentValues;
import android.net.Uri;

import app.contacts.speeddial.SpeedDialDataSource;

import io.reactivex.rxjava3.functions.Action;

public final class SpeedDialInsertTask implements Action {

    public final long dataId;
    public final int keyNumber;
    public final SpeedDialModel model;

    public SpeedDialInsertTask(SpeedDialModel model, int keyNumber, long dataId) {
        this.model = model;
        this.keyNumber = keyNumber;
        this.dataId = dataId;
    }

    @Override
    public void run() {
        SpeedDialDataSource dataSource = model.repository;
        int q = keyNumber;
        dataSource.deleteSpeedDial(q);
        // For key 3 and data id 42 the row is key_number=3, speed_dial_data_id=42. The delete runs
        // first so that this insert replaces what the key held.
        ContentValues values = new ContentValues();
        values.put("key_number", Integer.valueOf(q));
        values.put("speed_dial_data_id", Long.valueOf(dataId));
        dataSource.resolver.insert(
                Uri.parse("content://com.android.contacts/contacts/speeddial/"), values);
    }
}
