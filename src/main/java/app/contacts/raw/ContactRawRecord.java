/*
 * Raw contact row that Gson fills from JSON, with the same "_id" and "contact_id" mapping and the
 * same null account getters as ContactRawData.
 */
package app.contacts.raw;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.runtime.gen.domain.RawContact;

public class ContactRawRecord extends RawContact {

    @SerializedName("_id")
    private Long rowId;

    @SerializedName("contact_id")
    private Long linkedContactId;

    public final Long getId() {
        return rowId;
    }

    public final String getAccountName() {
        return null;
    }

    public final String getAccountType() {
        return null;
    }

    public final Long getContactId() {
        return linkedContactId;
    }

    public final String getDataSet() {
        return null;
    }

    /**
     * Only the row id can be set; the linked contact id has no setter in this class.
     */
    public final void setId(Long aLong) {
        this.rowId = aLong;
    }
}
