package contactdata;

/**
 * An item that carries the id of the contact it belongs to (ContactsContract.Contacts._ID), so
 * that a list of items can be filtered by contact.
 */
public class ContactIdHolder {
    public long contactId;

    public ContactIdHolder() {
    }

    public ContactIdHolder(long contactId) {
        this.contactId = contactId;
    }
}
