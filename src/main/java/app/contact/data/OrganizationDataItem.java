package app.contact.data;

import android.content.ContentValues;

/**
 * Keeps all DataItem behavior unchanged.
 */
public final class OrganizationDataItem extends DataItem {
    /** The company name (Organization.COMPANY, data1). */
    public final String getCompany() {
        return this.values.getAsString("data1");
    }

    /** The job title (Organization.TITLE, data4). */
    public final String getTitle() {
        return this.values.getAsString("data4");
    }

    /** The department (Organization.DEPARTMENT, data5). */
    public final String getDepartment() {
        return this.values.getAsString("data5");
    }

    public OrganizationDataItem(ContentValues contentValues) {
        super(contentValues);
    }
}
