/*
 * Raw contact row that Gson fills from JSON, where "_id" sets the row id and "contact_id" sets the
 * linked contact id. Account name, account type and data set always read as null.
 */
package app.contacts.raw;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.runtime.gen.domain.RawContact;

import java.util.ArrayList;

public class ContactRawData extends RawContact {

    @SerializedName("_id")
    private Long rowId;

    @SerializedName("contact_id")
    private Long linkedContactId;

    public ContactRawData() {
        new ArrayList<>();
    }

    public final Long getId() {
        return rowId;
    }

    public final void setId(Long rowId) {
        this.rowId = rowId;
    }

    public final Long getContactId() {
        return linkedContactId;
    }

    /**
     * These overrides return null without reading any field, so the same holds for the two getters
     * below.
     */
    public final String getAccountName() {
        return null;
    }

    public final String getAccountType() {
        return null;
    }

    public final String getDataSet() {
        return null;
    }
}
