/*
 * Supplies one contact DataCursor per call, as ContactQuerySource does.
 */
package app.contacts.list;

import com.samsung.android.dialtacts.model.data.DataCursor;

public interface ContactSource {
    DataCursor queryContacts();
}
