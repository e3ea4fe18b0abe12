package app.contact.data;

import android.content.ContentValues;

/**
 * An emergency information row (vnd.sec.cursor.item/emergency_info). Keeps all DataItem behavior
 * unchanged; its readers use the row's values directly.
 */
public final class EmergencyInfoDataItem extends DataItem {
    public EmergencyInfoDataItem(ContentValues contentValues) {
        super(contentValues);
    }
}
