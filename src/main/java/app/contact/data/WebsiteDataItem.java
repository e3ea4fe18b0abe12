package app.contact.data;

import android.content.ContentValues;

/**
 * Keeps all DataItem behavior unchanged and adds no website accessors.
 */
public final class WebsiteDataItem extends DataItem {
    public WebsiteDataItem(ContentValues contentValues) {
        super(contentValues);
    }
}
