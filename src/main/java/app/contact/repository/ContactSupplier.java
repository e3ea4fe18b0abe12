/*
 * Supplies a CallLogCursor from a single no-argument get call.
 */
package app.contact.repository;

import com.samsung.android.dialtacts.model.data.CallLogCursor;

public interface ContactSupplier {
    CallLogCursor get();
}
