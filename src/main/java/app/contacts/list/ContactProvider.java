/*
 * Single-method contract whose fetch returns a DataCursor of contacts.
 */
package app.contacts.list;

import com.samsung.android.dialtacts.model.data.DataCursor;

public interface ContactProvider {
    DataCursor fetch();
}
