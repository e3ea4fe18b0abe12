package app.contacts6;

/**
 * One contact data row as the call-history lookup reads it (ContactsContract.Data): its mime type,
 * its value (data1: the number or the address), its type (data2) and label (data3), and for a phone
 * row the extra value (data4, the normalized number).
 */
public final class ContactDataRow {

    public final String mimeType;
    public final String value;
    public final int typeId;
    public final String label;
    public final String extraValue;

    public ContactDataRow(String mimeType, String value, int typeId, String label, String extraValue) {
        this.mimeType = mimeType;
        this.value = value;
        this.typeId = typeId;
        this.label = label;
        this.extraValue = extraValue;
    }
}
