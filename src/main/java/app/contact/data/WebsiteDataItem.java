package app.contact.data;

import android.content.ContentValues;

/**
 * Keeps all DataItem behavior unchanged and adds no website accessors.
 */
public final class WebsiteDataItem extends DataItem {
    /** The address of a website row (Website.URL, data1). */
    public final String getUrl() {
        return this.values.getAsString("data1");
    }

    public WebsiteDataItem(ContentValues contentValues) {
        super(contentValues);
    }
}
