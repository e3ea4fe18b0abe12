/*
 * One way to save the contact described by a ContactDataSource, returning the result of the save.
 */
package profile;

import app.contact.load.ContactDataSource;
import contacts.delta.ContactSaveResult;

public interface ContactSaveStrategy {
    ContactSaveResult saveContact(ContactDataSource contactDataSource);
}
