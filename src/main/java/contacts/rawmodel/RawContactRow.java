/*
 * Same shape as RawContactEntry: Gson maps _id and contact_id, account type, name and data set
 * always read as null, and only id has a setter.
 */
package contacts.rawmodel;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.runtime.gen.domain.RawContact;

public class RawContactRow extends RawContact {
    @SerializedName("_id")
    private Long id;
    @SerializedName("contact_id")
    private Long contactId;

    public final String getAccountType() {
        return null;
    }

    public final String getAccountName() {
        return null;
    }

    public final String getDataSet() {
        return null;
    }

    public final Long getId() {
        return this.id;
    }

    public final void setId(Long l) {
        this.id = l;
    }

    public final Long getContactId() {
        return this.contactId;
    }
}
