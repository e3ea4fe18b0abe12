package app.contacts.unlink;

/**
 * The unlink side of the contact list's data (ContactListDataSource.settings): the source that
 * separates a linked contact's raw contacts. UnlinkContactsDataSource is the implementation; its
 * readers reach the content resolver through it.
 */
public interface UnlinkModel {
}
