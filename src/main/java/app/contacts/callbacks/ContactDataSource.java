/*
 * Handles row deletion by id, Callee binding, and opening a session from two strings.
 */
package app.contacts.callbacks;

import app.columns.DataKind;
import app.contact.update.Callee;

public interface ContactDataSource {
    void onRowDeleted(long id);

    void bindRequest(Callee callee);

    DataKind openSession(String first, String second);
}
