package profile;

import app.contact.load.ContactDataSource;
import app.contact.load.SaveResult;

/**
 * Each implementation saves to one target, and ContactSaver chooses which one is called.
 */
public interface ContactSaveStrategy {
    SaveResult saveContact(ContactDataSource contactDataSource);
}
