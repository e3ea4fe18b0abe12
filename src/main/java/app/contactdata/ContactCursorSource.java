/*
 * Lets any type produce a contact CallLogCursor on demand through loadContacts.
 */
package app.contactdata;

import com.samsung.android.dialtacts.model.data.CallLogCursor;

public interface ContactCursorSource {
    CallLogCursor loadContacts();
}
