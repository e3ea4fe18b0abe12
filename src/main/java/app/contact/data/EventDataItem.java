/*
 * Reads an event row's start date from data1, cutting off any time part after the separator, and
 * reads its type and label from data2 and data3.
 */
package app.contact.data;

import android.content.ContentValues;
import android.text.TextUtils;

import app.Logger2;

public final class EventDataItem extends DataItem {
    public final String getStartDate() {
        String string = this.values.getAsString("data1");
        // Drops the time part of a date stored as "date T time"
        if (!TextUtils.isEmpty(string) && string.contains("T")) {
            String substring = string.substring(0, string.indexOf(84));
            Logger2.debug("EventDataItem", "fixDateFormat before:" + string + " ; after:" + substring);
            return substring;
        }
        return string;
    }

    public final int getType() {
        Integer asInteger = this.values.getAsInteger("data2");
        // A missing type is logged and returned as -1 rather than null.
        if (asInteger == null) {
            Logger2.error("EventDataItem", "invalid type");
            return -1;
        }
        return asInteger.intValue();
    }

    /** The custom label of an event (Event.LABEL, data3). */
    public final String getLabel() {
        return this.values.getAsString("data3");
    }

    public EventDataItem(ContentValues contentValues) {
        super(contentValues);
    }
}
