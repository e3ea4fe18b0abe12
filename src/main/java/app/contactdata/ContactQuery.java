/*
 * Fetches one contact cursor on demand for ContactRepository.queryContacts.
 */
package app.contactdata;

public interface ContactQuery {

    com.samsung.android.dialtacts.model.data.CallLogCursor fetch();
}
