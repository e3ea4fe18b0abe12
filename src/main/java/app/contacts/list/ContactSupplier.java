/*
 * Single-method contract whose fetch builds and returns a DataCursor of contacts.
 */
package app.contacts.list;

import com.samsung.android.dialtacts.model.data.DataCursor;

public interface ContactSupplier {
    DataCursor fetch();
}
